/*
 * Draws a named sprite animation, optionally over a tile bitmap, in place of the image once
 * setAnimation or setAnimationWithBitmap is called. Both setters store the animation names,
 * recompute the fit of a 214x108 design area and start redrawing. Each frame scales the canvas,
 * draws the bitmap if it is still alive, then draws the sprite and keeps the frame number
 * SpriteCache returns for the next pass, about every 30 ms.
 */
package com.belleria.war2victory.layout.view;

import app.game.action.BitmapUtil;
import app.image.SpriteCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belleria.war2victory.activity.GameActivity;

public class NetAnimationView extends ImageView{
    public int viewWidth;
    public int viewHeight;

    public String animGroup;
    public String animName;
    /**
     * Passed to SpriteCache.draw and replaced by its return value each frame, which carries the
     * animation forward.
     */
    public int animFrame;

    public float scale;
    /** 绘制起点(X轴以绘制区域中心计算) **/
    public int offsetX;
    public int offsetY;

    public boolean animating = false;
    public Bitmap netBitmap;

    public NetAnimationView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public NetAnimationView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    
    public void drawNet(Canvas canvas) {

        // When isAlive is false nothing is drawn under the sprite.
        if (BitmapUtil.isAlive(netBitmap)) {
            canvas.drawBitmap(netBitmap, offsetX, offsetY, null);
        }
    }
    
    public void setAnimation(String animGroup, String animName){
        this.animGroup = animGroup;
        this.animName = animName;
        updateLayout();
        animating = true;
        invalidate();
    }

    public void setAnimationWithBitmap(String animGroup, String animName, int netWidth, int netHeight){
        this.animGroup = animGroup;
        this.animName = animName;
        // The bitmap is the 15002 detail's map tile, fetched now and kept for later frames.
        netBitmap = GameActivity.instance.getSceneHolder().getResourceManager().getHomeTileBitmap();
        updateLayout();
        animating = true;
        invalidate();
    }

    /**
     * 放限并居中绘制
     */
    public final void updateLayout() {
        scale = Math.min(viewWidth/214f, viewHeight/108f);
        // Offsets are in design units because drawing happens on the scaled canvas, e.g. a 214x216
        // view gives scale 1 and offsetY 54.
        offsetX = (int) ((viewWidth/scale - 214)/2f);
        offsetY = (int) ((viewHeight/scale - 108)/2f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(!animating) {
            super.onDraw(canvas);
            return;
        } 
        canvas.save();
        canvas.scale(scale, scale);
        drawNet(canvas);
        animFrame = SpriteCache.getInstance().draw(GameActivity.instance, canvas, null, offsetX, offsetY, animGroup, animName, animFrame);
        canvas.restore();
        postInvalidateDelayed(30);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Before an animation is set, layout waits for the setter, which computes it.
        if(animating)
            updateLayout();
    }
}

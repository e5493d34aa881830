/*
 * Draws a fire animation in place of the image once setAnimation is called, scaling a 214x108
 * design area to fit the view and centring it. Each frame advances the animation, draws it on the
 * scaled canvas and requests another pass 30 ms later.
 */
package com.belleria.war2victory.layout.view;

import app.battle.map.effect.FireAnimation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MapPlayerCityAnimationView extends ImageView{
    public int viewWidth;
    public int viewHeight;

    public float scale;
    /** 绘制起点(X轴以绘制区域中心计算) **/
    public int offsetX;
    public int offsetY;

    public boolean animating = false;
    public FireAnimation animation;
    public boolean mirrored;
    public Paint textPaint;

    public MapPlayerCityAnimationView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public MapPlayerCityAnimationView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * 放限并居中绘制
     */
    public final void updateLayout() {
        // Offsets are in design units because the canvas is scaled before drawing, e.g. a 428x108
        // view gives scale 1, offsetX 107 and offsetY 0.
        scale = Math.min(viewWidth/214f, viewHeight/108f);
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
        animation.advance();
        // 107 is half the design width and 108 the full design height, so the animation is
        // anchored at the bottom centre of the design area.
        animation.draw(canvas, textPaint, offsetX+107, offsetY+108, mirrored);
        canvas.restore();
        postInvalidateDelayed(30);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Before setAnimation the layout is not computed here, since setAnimation computes it
        // itself.
        if(animating)
            updateLayout();
    }
    
    public void setAnimation(boolean mirrored){
        if(textPaint==null){
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTypeface(Typeface.create("BOLD", Typeface.BOLD));
            textPaint.setTextSize(17);
        }
        this.mirrored = mirrored;
        animation = new FireAnimation();
        updateLayout();
        animating = true;
        invalidate();
    }
}

/*
 * Draws a reward overlay on top of the layout's normal content. While animating is true, each draw
 * pass adds drifting stars, two rotating light images clipped above the anchor view's bottom, and
 * a title background that steps through eight frames under centred text, then asks for the next
 * pass 30 ms later. Geometry comes from onLayout, which reads the screen position and size of
 * anchorView and the size of sizeView and passes them to layoutTitle and layoutLights; both views
 * must be set before it has any effect. init loads every bitmap, so it must run before any draw or
 * layout method reads them.
 */
package com.belleria.war2victory.layout.view;

import app.game.action.GameUtils;
import app.image.ImageLoader;
import app.ui.menu.DriftingSprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.belleria.war2victorylib.R;

/**
 * 物品奖励动画
 *
 */
public class ItemRewardAnimMask extends LinearLayout{
    /** 彩色背景 **/
    public static final int[] titleBackgrounds = new int[]{
        R.drawable.reward_title_bg1,
        R.drawable.reward_title_bg2,
        R.drawable.reward_title_bg3,
        R.drawable.reward_title_bg4,
        R.drawable.reward_title_bg5,
        R.drawable.reward_title_bg6,
        R.drawable.reward_title_bg7,
        R.drawable.reward_title_bg8,
    };
    
    /** 旋转的光圈 **/
    public Bitmap light1Bitmap;
    public Bitmap light2Bitmap;
    /** 星星 **/
    public Bitmap starBitmap;
    /**
     * Up to five stars, each created on first use in drawSparks; drawSparks relies on sparkTick/40
     * never exceeding this array's length.
     */
    public DriftingSprite[] sparks;
    /** 标题背景1到8 **/
    public Bitmap[] titleBitmaps;
    /** 标题文字 **/
    public String title;
    
    //动画状态
    /** 计时器 **/
    public int sparkTick=0;
    /**
     * Rotation angles in degrees, advanced in drawLights after each draw: light1 by 1 and light2
     * by 2 per frame, each wrapping to 0 at 360.
     */
    public int light1Angle=0;
    public int light2Angle=0;
    /**
     * Index into titleBitmaps; drawTitle advances it once per frame and then holds it at the last
     * image.
     */
    public int frameIndex;
    /**
     * Guards init so resources are loaded only once however many times init is called.
     */
    public boolean initialized = false;
    
    //运行中参数
    public Matrix light1Matrix;
    public Matrix light2Matrix;
    /** 标题绘制方式 **/
    public Rect titleSrcRect;
    public Rect titleDstRect;
    public Paint fillPaint;
    public Paint textPaint;
    
    //绘图参数
    public int width;
    public int height;
    /**
     * Factor that makes light1 exactly as wide as the anchor view; set by layoutLights and applied
     * to both lights.
     */
    public float scale;
    public int anchorX;
    public int anchorY;
    /**
     * Screen y of the anchor view's bottom edge: the clip limit for the lights, the height bound
     * for the title and the top of the star area.
     */
    public int anchorBottom;
    /**
     * Shared rotation centre for both lights, the anchor's horizontal middle on its bottom edge.
     */
    public int pivotX;
    public int pivotY;
    public int light1X;
    public int light1Y;
    public int light2X;
    public int light2Y;

    /** 背景位置 **/
    public View anchorView;
    /**
     * Its width and height give the size of the area below anchorBottom in which the stars drift.
     */
    public View sizeView;
    public int sizeViewWidth;
    public int sizeViewHeight;

    /** 逻辑状态 **/
    public boolean animating = false;

    public ItemRewardAnimMask(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }

    public ItemRewardAnimMask(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }
    
    public final void drawLights(Canvas canvas){
        canvas.save();
        // Clipping at anchorBottom hides the half of each rotating light that would fall below the
        // anchor view.
        canvas.clipRect(0, 0, width, anchorBottom);
        //光束transform
        //light1
        light1Matrix.reset();
        // The post calls apply in order: scale, then move to the light's spot, then rotate about
        // the shared pivot; another order would turn the light around a different point.
        light1Matrix.postScale(scale, scale);
        light1Matrix.postTranslate(light1X, light1Y);
        light1Matrix.postRotate(light1Angle, pivotX, pivotY);
        canvas.drawBitmap(light1Bitmap, light1Matrix, null);
        //light2
        light2Matrix.reset();
        light2Matrix.postScale(scale, scale);
        light2Matrix.postTranslate(light2X, light2Y);
        light2Matrix.postRotate(light2Angle, pivotX, pivotY);
        canvas.drawBitmap(light2Bitmap, light2Matrix, null);
        //旋转
        light2Angle+=2; if(light2Angle>=360)light2Angle=0;
        light1Angle++; if(light1Angle>=360)light1Angle=0;
        canvas.restore();
    }

    public final void drawSparks(Canvas canvas){
        //每40帧多出现一颗星星
        if(sparkTick<200) sparkTick++;
        // Because init sets sparkTick to 40, one star shows on the first frame; a new one joins
        // every 40 frames and the count stops at 200/40 = 5, the sparks array length.
        int num = sparkTick/40;
        for(int i=0; i<num; i++){
            if(sparks[i]==null){
                // Each star is created once, bounded horizontally from the anchor's left edge
                // across sizeView's width and vertically from anchorBottom down by sizeView's
                // height.
                sparks[i] = new DriftingSprite(anchorX, anchorX + sizeViewWidth,
                        anchorBottom, anchorBottom+sizeViewHeight,
                        starBitmap, fillPaint);
            }
            sparks[i].draw(canvas);
        }
    }

    public final void drawTitle(Canvas canvas){
        //clip bitmap
        canvas.drawBitmap(titleBitmaps[frameIndex], titleSrcRect, titleDstRect, null);
        // Text is centred horizontally in this view and vertically on the anchor view, e.g.
        // anchorY 100 and anchorBottom 180 give a baseline at y 140.
        if(!TextUtils.isEmpty(title))
            canvas.drawText(title, width/2, anchorY+(anchorBottom-anchorY)/2, textPaint);
        // The frame stops on the last background, index 7, instead of looping.
        if(frameIndex<titleBackgrounds.length-1) frameIndex++;
    }

    public final void init(){
        // In edit mode nothing is loaded and initialized stays false.
        if(initialized || isInEditMode()) return;
        initialized=true;
        frameIndex = 0;
        // Starting at 40 rather than 0 makes the first star appear at once.
        sparkTick = 40;
        starBitmap = ImageLoader.loadResource(R.drawable.reward_anim_star);
        fillPaint = new Paint(); fillPaint.setAntiAlias(true);
        textPaint = new Paint(); textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getContext().getResources().getColor(R.color.golden));
        textPaint.setTextSize(GameUtils.dpToPx(20));
        textPaint.setShadowLayer(1, 1, 1, Color.BLACK);
        titleDstRect = new Rect();
        light1Matrix = new Matrix();
        light2Matrix = new Matrix();
        sparks = new DriftingSprite[5];
        titleBitmaps = new Bitmap[titleBackgrounds.length];
        for(int i=0; i<titleBackgrounds.length; i++){
            titleBitmaps[i] = ImageLoader.loadResource(titleBackgrounds[i]);
        }
        // The source rect covers the whole first background, and all eight backgrounds are drawn
        // through this one rect.
        titleSrcRect = new Rect(0, 0, titleBitmaps[0].getWidth(), titleBitmaps[0].getHeight());
        light1Bitmap = ImageLoader.loadResource(R.drawable.reward_anim_light1);
        light2Bitmap = ImageLoader.loadResource(R.drawable.reward_anim_light2);
        // A LinearLayout is set not to draw itself by default, which would skip this class's draw
        // and the overlay with it.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas){
        // The flag is read once before the children draw, so the whole frame uses the value seen
        // at the start.
        boolean animating = this.animating;
        // Children draw first, so stars, lights and title appear above them, in that order.
        super.draw(canvas);
        if(animating){
            drawSparks(canvas);
            drawLights(canvas);
            drawTitle(canvas);
            // Keeps requesting frames about every 30 ms; once animating is false, no further frame
            // is requested.
            postInvalidateDelayed(30);
        }
    }

    /**
     * 物品标题背景放限
     */
    public final void layoutTitle(int width, int height){
        int w = titleBitmaps[0].getWidth();
        int h = titleBitmaps[0].getHeight();
        //放限标题,居中(有最小边界)
        int bounds = 50 * 2;
        // Fits the first background inside the width minus a 50 px margin on each side and inside
        // the height, e.g. width 600, height 300 and a 400x100 image give min(500/400, 3) = 1.25,
        // so 500x125.
        float scale = Math.min((width-bounds)/(float)w, height/(float)h);
        float _w = scale * w;
        float _h = scale * h;
        int x = (int)((width - _w)/2f) ;
        int y = (int)(height - _h);
        // The rect is shifted right by the anchor's x, ends on the given height and is moved 10 px
        // down.
        titleDstRect.set(anchorX+x, y+10, (int)(anchorX+x + _w), height+10);
    }

    /**
     * 光源放限
     */
    public final void layoutLights(int width, int height){
        int w1 = light1Bitmap.getWidth();
        int h1 = light1Bitmap.getHeight();
        int w2 = light2Bitmap.getWidth();
        int h2 = light2Bitmap.getHeight();
        // light1 spans the full width and light2 uses the same factor, centred, e.g. width 400, w1
        // 200 and w2 100 give scale 2 and light2X = anchorX + (400-200)/2 = anchorX + 100.
        scale = width/(float)w1;
        //light1
        light1X = anchorX;
        // Each light's top sits half its scaled height above the bottom line, so its vertical
        // middle lies on the pivot row.
        light1Y = (int) (height - h1*scale/2f);
        //light2
        light2X = (int) (anchorX + (width-w2*scale)/2f);
        light2Y = (int) (height - h2*scale/2f);//top
        //for rotate
        pivotX = anchorX + width/2;
        pivotY = height;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Until both views are set, layout leaves the drawing geometry unchanged.
        if(anchorView==null||sizeView==null) return;
        sizeViewWidth = sizeView.getWidth();
        sizeViewHeight = sizeView.getHeight();
        int w = anchorView.getWidth();
        int[] location = new int[2];
        // Screen coordinates are used directly as canvas coordinates for this view.
        anchorView.getLocationOnScreen(location);
        anchorX = location[0];
        anchorY = location[1];
        anchorBottom = anchorY+anchorView.getHeight();
        // The anchor's bottom edge is passed as the height, so both title and lights are laid out
        // to end on that line.
        layoutTitle(w, anchorBottom);
        layoutLights(w, anchorBottom);
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // width bounds the lights' clip and centres the title text.
        width = w;
        height = h;
    }

    public void setTitle(String title) {
        this.title=title;
    }
}

/*
 * Plays a staged title animation from onDraw, one step per frame, about every 60 ms. A background
 * image and a full-view image fade in while the background slides left. Once that fade ends, a
 * second image slides in from the right edge and fades in. When it arrives, the title image for
 * the current stage grows to three times its design size, and then a bullet image flies repeatedly
 * from three start points toward the upper left. Each phase records completion in phaseDone and
 * later phases wait for the earlier flags; onSizeChanged must run first because it sets the size
 * and scale every phase uses.
 */
package com.belleria.war2victory.layout.view;

import app.game.action.BitmapUtil;
import app.image.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.belleria.war2victorylib.R;

public class ItemRewardAnimNewTitle extends View{
    //装甲战车
    public final int tankResId = R.drawable.reward_title_tank;
    //子弹
    public final int bulletResId = R.drawable.reward_title_bullet;
    //潜艇
    public final int submarineResId = R.drawable.reward_title_submarine;
    //光电支援
    public final int photoelectricResId = R.drawable.reward_title_photoelectric;
    /**
     * Indexed by stage when the title image first loads, so stage must be 0 to 3.
     */
    public static final int[] titleResIds = new int[]{
        R.drawable.reward_title_text_1,
        R.drawable.reward_title_text_1,//2
        R.drawable.reward_title_text_1,//3
        R.drawable.reward_title_text_4,
    };

    public final int textResId = R.drawable.reward_title_text_1;

    /** 标题背景 **/
    public final int textDesignWidth = 1416;
    /**
     * Banner design size; onSizeChanged picks scale so this width fits the view.
     */
    public final int textDesignHeight = 309;

    //背景装饰
    public final int bgDesignWidth = 1391;
    public final int bgDesignHeight = 448;

    /** 装甲车战 **/
    public final int slideStep = 100;
    /**
     * Design size of the sliding image; slideStep moves both it and the banner 100 px per frame.
     */
    public final int slideDesignWidth = 611;
    public final int slideDesignHeight = 217;

    /** 子弹 **/
    public final int fastStep = 200;
    /**
     * Bullet design size; fastStep is its leftward move per frame, and it rises an eighth of that.
     */
    public final int bulletDesignWidth = 283;
    public final int bulletDesignHeight = 49;
    
    /**
     * Source size for the title image and the base size its growth multiplies.
     */
    public final int tankDesignWidth = 231;
    public final int tankDesignHeight = 39;
    
    public Bitmap titleBitmap;
    public Rect titleSrcRect;
    public Rect titleDstRect;

    /**
     * Selects the title image; isFinished reports true when it equals 3.
     */
    public byte stage;
    
    //控制
    public boolean ready = false;
    public float scale;
    public boolean bannerPlaced = false;
    public boolean viewRectReady = false;
    /**
     * Index 1 marks the fade-in done, 2 the slide's arrival and 3 the end of the title growth;
     * index 0, when true, stops the banner from drawing.
     */
    public boolean[] phaseDone = new boolean[4];
    /**
     * Rises by 40 per frame and is clamped to 255, so the fade takes seven frames: 40, 80 through
     * 240, then 255.
     */
    public int bannerAlpha = 0;
    public boolean slidePlaced = false;
    public int slideAlpha;
    public int viewWidth;
    public int viewHeight;
    public int bannerX;
    public int slideX;
    /**
     * Three bullet start points as x,y pairs, filled once when the bullet phase begins.
     */
    public int[][] sparkPositions = new int[3][2];
    public boolean bulletStarted;
    public int bulletHeight;
    public int bulletWidth;
    /**
     * Start point of the current flight; 3 means all three flights are done.
     */
    public int sparkIndex;
    public int bulletX;
    public int bulletY;
    /**
     * True when the bullet must be placed at the next start point rather than moved.
     */
    public boolean sparkReset = true;

    //背景
    /** 潜艇 **/
    public Bitmap submarineBitmap;
    public Rect bannerSrcRect;
    public Rect bannerDstRect;
    /** 装甲车战 **/
    public Bitmap tankBitmap;
    public Rect slideSrcRect;
    public Rect slideDstRect;
    /** 光电支援 **/
    public Bitmap photoelectricBitmap;
    public Rect textSrcRect;
    public Rect viewRect;
    public Paint fadePaint;
    public Paint slidePaint;
    
    /** 标题显示逻辑 **/
    public float titleProgress;
    
    /** 子弹 **/
    public Bitmap bulletBitmap;
    public Rect bulletSrcRect;
    public Rect bulletDstRect;
    
    public ItemRewardAnimNewTitle(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public ItemRewardAnimNewTitle(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void recycleBitmaps(){
        // The fields keep their references after recycling, so onDraw's load-once checks will not
        // reload them; drawing must stop before this is called.
        BitmapUtil.recycleBitmap(bulletBitmap);
        BitmapUtil.recycleBitmap(submarineBitmap);
        BitmapUtil.recycleBitmap(photoelectricBitmap);
        BitmapUtil.recycleBitmap(tankBitmap);
        BitmapUtil.recycleBitmap(titleBitmap);
        System.gc();
    }

    public void setStage(byte stage){
        this.stage = stage;
    }

    public boolean isFinished(){
        return stage==3;
    }

    public final void initViewRect(){
        // Runs once; later size changes do not update viewRect.
        if(viewRectReady) return;
        if(viewRect==null) {
            viewRect = new Rect();
        }
        if(textSrcRect==null) {
            textSrcRect = new Rect();
            textSrcRect.set(0, 0, bgDesignWidth, bgDesignHeight);
        }
        viewRect.set(0, 0, viewWidth, viewHeight);
        viewRectReady = true;
    }

    /**
     * 标题背景左移-直到达到画布正中间
     */
    public final void layoutBanner(){
        // The banner's left edge starts at mid-view and moves 100 px left per call until it
        // reaches the centring position, e.g. view 1000 and dw 700 give 500, 400, 300, 200, then
        // 150 held.
        int dh = (int) (textDesignHeight * scale);
        int dw = (int) (textDesignWidth * scale);
        if(bannerDstRect==null) bannerDstRect = new Rect();
        if(bannerSrcRect==null) {
            bannerSrcRect = new Rect();
            bannerSrcRect.set(0, 0, textDesignWidth, textDesignHeight);
        }
        if(!bannerPlaced){
            bannerX = viewWidth/2;
            bannerPlaced = true;
        }else{
            bannerX -= slideStep;
            if(bannerX < (viewWidth-dw)/2)
                bannerX = (viewWidth-dw)/2;
        }
        bannerDstRect.set(bannerX, 0, bannerX+dw, dh);
    }

    /**
     * 装甲车战位置
     */
    public final void layoutSlide(){
        // The image starts just past the right edge and moves 100 px left per call until its right
        // edge meets the view's right edge; its top stays at a third of the view height.
        int slideWidth = (int) (slideDesignWidth * scale);
        int slideHeight = (int) (slideDesignHeight * scale);
        if(slideDstRect==null) slideDstRect = new Rect();
        if(!slidePlaced){
            slideX = viewWidth;
            slidePlaced = true;
        }else{
            slideX -= slideStep;
            if(slideX < viewWidth-slideWidth) slideX = viewWidth-slideWidth;
        }
        if(slideSrcRect==null){
            slideSrcRect = new Rect();
            slideSrcRect.set(0, 0, slideDesignWidth, slideDesignHeight);
        }
        slideDstRect.set(slideX, viewHeight/3, slideX+slideWidth, viewHeight/3+slideHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /** 背景一覧 **/
        if(!phaseDone[0]){
            // Setup and fade run only until the banner is opaque; after that the banner is still
            // laid out and drawn each frame at full alpha.
            if(!phaseDone[1]){
                if(submarineBitmap==null)
                    submarineBitmap = ImageLoader.loadResource(submarineResId);
                if(photoelectricBitmap==null)
                    photoelectricBitmap = ImageLoader.loadResource(photoelectricResId);
                if(fadePaint==null) {
                    fadePaint = new Paint();
                }
                initViewRect();
                // The second if sits outside the first, so the clamp to 255 runs every frame.
                if(bannerAlpha<255) bannerAlpha+=40; if(bannerAlpha>255) bannerAlpha=255;
                fadePaint.setAlpha(bannerAlpha);
                //淡入完成
                if(bannerAlpha>=255){
                    phaseDone[1]=true;
                }
            }
            layoutBanner();
            canvas.drawBitmap(submarineBitmap, bannerSrcRect, bannerDstRect, fadePaint);
            canvas.drawBitmap(photoelectricBitmap, textSrcRect, viewRect, fadePaint);
        }

        /** 装甲车战 **/
        if(phaseDone[1]){
            if(!phaseDone[2]){
                if(slidePaint==null){
                    slidePaint = new Paint();
                }
                if(tankBitmap==null){
                    tankBitmap = ImageLoader.loadResource(tankResId);
                }
                layoutSlide();
                //完成，背景到达
                if(slideX-1 <= (int) (viewWidth - scale * slideDesignWidth)){
                    phaseDone[2] = true;
                }
            }
            // The slide keeps fading in after it arrives, until its alpha reaches 255.
            if(slideAlpha<255) slideAlpha+=40; if(slideAlpha >255) slideAlpha=255;
            //渐变
            slidePaint.setAlpha(slideAlpha);
            canvas.drawBitmap(tankBitmap, slideSrcRect, slideDstRect, slidePaint);
        }

        /** 标题文字放大 **/
        if(phaseDone[2]){
            if(!phaseDone[3]){
                if(titleBitmap==null){
                    titleBitmap = ImageLoader.loadResource(titleResIds[stage]);
                }
                if(titleSrcRect==null)
                    titleSrcRect = new Rect(0, 0, tankDesignWidth, tankDesignHeight);
                if(titleDstRect==null) titleDstRect = new Rect();
                //放大
                titleProgress+=.5;
                float width = (scale * tankDesignWidth) * titleProgress;
                float height = (scale * tankDesignHeight) * titleProgress;
                // x centres the title within the left half of the view; y centres it vertically.
                int x = (int) ((viewWidth/2-width)/2);
                int y = (int) ((viewHeight-height)/2);
                titleDstRect.set(x, y, (int) (x+width), (int) (y+height));
                if(titleProgress>=3){
                    phaseDone[3]=true;
                }
            }
            canvas.drawBitmap(titleBitmap, titleSrcRect, titleDstRect, null);
        }

        /** 子弹斜飞 **/
        if(phaseDone[3]){
            // Start points are fixed once: the slide's current x at two thirds height, mid-width
            // at one third, and mid-width at half height.
            if(!bulletStarted){
                if(bulletBitmap==null)
                    bulletBitmap = ImageLoader.loadResource(bulletResId);
                if(bulletSrcRect==null){
                    bulletSrcRect = new Rect(0, 0, bulletDesignWidth, bulletDesignHeight);
                }
                if(bulletDstRect==null){
                    bulletDstRect = new Rect();
                    bulletWidth = (int) (scale * bulletDesignWidth);
                    bulletHeight = (int) (scale * bulletDesignHeight);
                }
                int[] p0 = sparkPositions[0];
                p0[0] = slideX;
                p0[1] = viewHeight * 2/3;
                int[] p1 = sparkPositions[1];
                p1[0] = viewWidth/2;
                p1[1] = viewHeight * 1/3;
                sparkPositions[2][0] = viewWidth/2;
                sparkPositions[2][1] = viewHeight/2;
                bulletStarted = true;
            }else{
                //循环
                if(sparkIndex >= 3 && sparkReset){
                    postInvalidateDelayed(3000);
                    sparkIndex=0;
                    return;
                }
                if(sparkReset){
                    bulletX = sparkPositions[sparkIndex][0];
                    bulletY = sparkPositions[sparkIndex][1];
                    sparkReset=false;
                }else{
                    // Each frame the bullet moves 200 px left and 25 px up.
                    bulletX -= fastStep;
                    bulletY -= fastStep/8;
                }
                // Reaching the left or top edge ends the flight; the bullet is still drawn there
                // this frame, and the next frame places it at the next start point.
                if(bulletX<=0 || bulletY<=0){
                    sparkReset = true;
                    sparkIndex++;
                }
            }
            bulletDstRect.set(bulletX, bulletY, bulletX+bulletWidth, bulletY+bulletHeight);
            canvas.drawBitmap(bulletBitmap, bulletSrcRect, bulletDstRect, null);
        }
        // Frames continue after every phase is done, which keeps the bullet loop running.
        postInvalidateDelayed(60);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // One scale for every image keeps the banner width and background height inside the view,
        // e.g. 708x448 gives min(0.5, 1.0) = 0.5.
        scale = Math.min(w / (float)textDesignWidth, h / (float)bgDesignHeight);
    }
}

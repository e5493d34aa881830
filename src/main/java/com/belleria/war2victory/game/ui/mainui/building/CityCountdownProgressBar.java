/*
 * Draws a countdown bar whose filled width is view width × elapsedTime / totalTime, using a bitmap
 * chosen by setColor. setCountdown stores a new target in remainingTime, and onDraw moves
 * elapsedTime toward it by step per frame, reposting invalidateTask every 20 ms until it arrives.
 * When a later call raises the target by more than 60000 over the shown value, the climb is spread
 * over about ten frames and followed by a shine overlay that fades in and out. Nothing is drawn
 * until setColor has chosen 0, 1 or 3, because onDraw needs color ≥ 0 and a progressBitmap.
 */
package com.belleria.war2victory.game.ui.mainui.building;

import app.image.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.belleria.war2victorylib.R;

public class CityCountdownProgressBar extends View {
   public Bitmap pinkBitmap;
   public Bitmap yellowBitmap;
   public Bitmap grayBitmap;
   public Bitmap progressBitmap;
   public Bitmap shineBitmap;
   /**
    * -1 means no colour chosen yet; setColor stores any other value, including 2 and unknown
    * values that load no bitmap.
    */
   public int color = -1;
   public long elapsedTime;
   /**
    * Target that onDraw moves elapsedTime toward; setCountdown sets it to endTime - currentTime.
    */
   public long remainingTime = -1L;
   public Rect srcRect = new Rect();
   public Rect dstRect = new Rect();
   /**
    * The endTime of the last setCountdown call, used as the full-bar denominator; it is 0 until
    * the first call.
    */
   public long totalTime;
   /**
    * Amount added to elapsedTime per animation frame; it keeps the value from the last jump,
    * otherwise 200.
    */
   public int step = 200;
   public boolean jumped = false;
   public int alpha = 0;
   public boolean shining = false;
   public boolean shineReversing = false;
   public Handler handler = new Handler();
   public Runnable invalidateTask = new Runnable() {
      @Override
      public void run() {
         CityCountdownProgressBar.this.invalidate();
      }
   };
   public Paint paint = new Paint();

   public CityCountdownProgressBar(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public CityCountdownProgressBar(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   /**
    * Each call moves alpha one step of 30 in the current direction, then draws the shine over the
    * same rectangles as the bar.
    */
   public void drawShine(Canvas canvas) {
      if(this.shineReversing) {
         this.decreaseAlpha();
      } else {
         this.increaseAlpha();
      }

      this.paint.setAlpha(this.alpha);
      canvas.drawBitmap(this.shineBitmap, this.srcRect, this.dstRect, this.paint);
   }

   /**
    * From 0, nine calls reach 255 (270 is clamped), and the shine switches to fading.
    */
   public void increaseAlpha() {
      this.alpha += 30;
      if(this.alpha > 255) {
         this.alpha = 255;
         this.shineReversing = true;
      }

   }

   /**
    * From 255, nine calls go down to 15 and then clamp at 0, which ends the shine so onDraw stops
    * reposting for it.
    */
   public void decreaseAlpha() {
      this.alpha -= 30;
      if(this.alpha < 0) {
         this.alpha = 0;
         this.shineReversing = false;
         this.shining = false;
      }

   }

   public void setCountdown(long currentTime, long endTime) {
      if(endTime > 0L) {
         long newRemainingTime = endTime - currentTime;
         this.remainingTime = newRemainingTime;
         if(this.totalTime > 0L) {
            // A large jump is animated in steps and ends with a shine
            if(newRemainingTime - this.elapsedTime > 60000L) {
               this.jumped = true;
               // Example: shown 30000 and new 120000 leave a 90000 gap, so step is 9000 and the
               // bar arrives in ten 20 ms frames.
               int newStep = (int)((newRemainingTime - this.elapsedTime) / 10L);
               this.step = newStep;
               this.step = newStep > 100?this.step:100;
            } else {
               // Small increases, and any decrease, snap straight to the new value with no
               // animation.
               this.elapsedTime = newRemainingTime;
            }
         } else {
            // First call: there is nothing to animate from, so the bar starts at the target.
            this.elapsedTime = newRemainingTime;
         }

         this.totalTime = endTime;
         this.updateRect();
         this.invalidate();
      }
   }

   /**
    * After setCountdown, totalTime is already positive, so only the bottom edge changes; the
    * height is read at call time.
    */
   public final void updateRect() {
      if(this.totalTime <= 0L) {
         this.dstRect.right = 0;
      }

      this.dstRect.bottom = this.getHeight();
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if(this.color < 0 || this.progressBitmap == null) {
         return;
      }

      if(this.totalTime != 0L) {
         // Multiplies in long so width × elapsed cannot overflow int; for example, width 300,
         // elapsed 30000 and total 90000 give right 100. This uses the value from before this
         // frame's step.
         this.dstRect.right = (int)((long)this.getWidth() * this.elapsedTime / this.totalTime);
      }

      if(this.elapsedTime < this.remainingTime) {
         // Advances one step and clamps, so the last frame lands exactly on the target.
         this.elapsedTime += (long)this.step;
         if(this.elapsedTime > this.remainingTime) {
            this.elapsedTime = this.remainingTime;
         }

         this.handler.postDelayed(this.invalidateTask, 20L);
      }

      // The shine starts only after a jumped climb has fully arrived.
      if(this.jumped && this.elapsedTime >= this.remainingTime) {
         this.jumped = false;
         this.shining = true;
      }

      canvas.drawBitmap(this.progressBitmap, this.srcRect, this.dstRect, (Paint)null);
      if(this.shining) {
         this.drawShine(canvas);
         this.handler.postDelayed(this.invalidateTask, 20L);
      }

   }

   public void setColor(int color) {
      if(this.color != color) {
         switch(color) {
         case 0:
            // Each colour's bitmap is loaded once and cached, and shineBitmap is replaced only on
            // that first load, so it holds the shine of the most recently loaded colour.
            if(this.pinkBitmap == null) {
               this.pinkBitmap = ImageLoader.loadResource(R.drawable.building_progress_pink);
               this.shineBitmap = ImageLoader.loadResource(R.drawable.building_progress_pink_shine);
            }

            this.srcRect.set(0, 0, this.pinkBitmap.getWidth(), this.pinkBitmap.getHeight());
            this.progressBitmap = this.pinkBitmap;
            break;
         case 1:
            if(this.yellowBitmap == null) {
               this.yellowBitmap = ImageLoader.loadResource(R.drawable.building_progress_yellow);
               this.shineBitmap = ImageLoader.loadResource(R.drawable.building_progress_yellow_shine);
            }

            this.srcRect.set(0, 0, this.yellowBitmap.getWidth(), this.yellowBitmap.getHeight());
            this.progressBitmap = this.yellowBitmap;
            break;
         case 2:
         default:
            break;
         case 3:
            if(this.grayBitmap == null) {
               this.grayBitmap = ImageLoader.loadResource(R.drawable.building_progress_gray);
               this.shineBitmap = ImageLoader.loadResource(R.drawable.building_progress_gray_shine);
            }

            this.srcRect.set(0, 0, this.grayBitmap.getWidth(), this.grayBitmap.getHeight());
            this.progressBitmap = this.grayBitmap;
         }

         // The colour is recorded even for 2 or unknown values, which leave progressBitmap as it
         // was.
         this.color = color;
         this.invalidate();
      }

   }
}

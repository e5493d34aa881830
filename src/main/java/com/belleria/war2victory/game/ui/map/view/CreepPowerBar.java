/*
 * Draws a horizontal bar from two nine-patch images: a background stretched to a given width and a
 * fill covering a percentage of it. Both images are loaded once in the constructors. setPower only
 * stores the rectangles and the next draw shows them; until it is called, both rectangles are
 * empty.
 */
package com.belleria.war2victory.game.ui.map.view;

import app.image.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belleria.war2victorylib.R;

public class CreepPowerBar extends ImageView {
   public final int maxPower = 100;
   public NinePatch progressPatch;
   public NinePatch backgroundPatch;
   public Rect progressRect;
   public Rect backgroundRect = new Rect();
   public Bitmap progressBitmap;
   public Bitmap backgroundBitmap;

   public CreepPowerBar(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.progressRect = new Rect();
      this.loadImages();
   }

   public CreepPowerBar(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.progressRect = new Rect();
      this.loadImages();
   }

   public void loadImages() {
      if(this.backgroundPatch == null) {
         this.backgroundBitmap = ImageLoader.loadResource(R.drawable.hp_bg);
         this.backgroundPatch = new NinePatch(this.backgroundBitmap, this.backgroundBitmap.getNinePatchChunk(), null);
      }

      if(this.progressPatch == null) {
         this.progressBitmap = ImageLoader.loadResource(R.drawable.hp_pro);
         this.progressPatch = new NinePatch(this.progressBitmap, this.progressBitmap.getNinePatchChunk(), null);
      }

   }

   public void setPower(int totalWidth, int percent) {
      // Integer math multiplies before dividing, so totalWidth 250 at 40 percent gives 100. Both
      // rectangles take the background patch's height.
      this.backgroundRect.set(0, 0, totalWidth, this.backgroundPatch.getHeight());
      this.progressRect.set(0, 0, totalWidth * percent / 100, this.backgroundPatch.getHeight());
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // In the layout editor the images are not drawn.
      if(this.isInEditMode()) {
         return;
      }

      // The background is drawn first so the fill is painted over it.
      this.backgroundPatch.draw(canvas, this.backgroundRect);
      this.progressPatch.draw(canvas, this.progressRect);
   }

   @Override
   public void setImageBitmap(Bitmap bitmap) {
      super.setImageBitmap(bitmap);
   }
}

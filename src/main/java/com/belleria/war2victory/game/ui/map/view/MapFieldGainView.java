/*
 * Draws a stock track with item icons placed above it at the positions of their amounts, a green
 * fill up to the current stock, and a lock or available mark on each icon. setItem builds
 * FieldItem entries, setLimit sets maxStock and stock, and onMeasure derives itemSize and both
 * margins as one eighth of the width. layoutItems turns these values into rectangles on every
 * resize and every invalidate. A touch presses the topmost icon under the finger, and lifting on
 * it opens a detail window for that item. FieldItem reads the outer view's sizes directly, so its
 * positions depend on measurement having run.
 */
package com.belleria.war2victory.game.ui.map.view;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.message.config.ArmyEntry;
import app.ui.dialog.TabWindow;
import app.map.dialog.TreasureItemPanel2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class MapFieldGainView extends View {
   public boolean initialized = false;
   public ArrayList<MapFieldGainView.FieldItem> items;
   public Rect progressBgRect;
   public Rect progressGreenRect;
   public NinePatch progressBgPatch;
   public NinePatch progressGreenPatch;
   public NinePatch contentPatch;
   public Rect contentRect;
   public Bitmap progressBgBitmap;
   public Bitmap progressGreenBitmap;
   public Bitmap arrowBitmap;
   public Bitmap valueBitmap;
   public Bitmap contentBitmap;
   public Bitmap lockBitmap;
   public Bitmap availableIcon;
   public float textSize;
   public Rect valueRect;
   public Paint textPaint;
   public int arrowHeight;
   public int arrowWidth;
   public int textHeight;
   public int progressBgHeight;
   public int valueWidth;
   public int valueHeight;
   public int lockHeight;
   public int itemSize;
   public int margin;
   /**
    * Width from onSizeChanged; the track and items use it, while contentRect uses measuredWidth.
    */
   public int width;
   public int stock;
   public int maxStock;
   /**
    * Set only by setLimit with a positive stock; nothing here sets it back to false.
    */
   public boolean hasLimit = false;
   public int measuredWidth;
   public int measuredHeight;
   public TabWindow parentWindow;
   public int horizontalMargin;
   public int greenColor;

   public MapFieldGainView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }

   public MapFieldGainView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.init();
   }

   public int getItemSize() {
      return this.itemSize;
   }

   public int getMaxStock() {
      return this.maxStock;
   }

   @Override
   public void invalidate() {
      // Every invalidate, including those from touches and icon loads, recomputes all rectangles
      // before the redraw.
      this.layoutItems();
      super.invalidate();
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // Drawn back to front: panel, empty track, green fill, then items in list order, so later
      // items cover earlier ones.
      this.contentPatch.draw(canvas, this.contentRect);
      this.progressBgPatch.draw(canvas, this.progressBgRect);
      if(this.hasLimit) {
         this.progressGreenPatch.draw(canvas, this.progressGreenRect);
      }

      int size = this.items.size();

      for(int i = 0; i < size; ++i) {
         this.items.get(i).drawItem(canvas);
      }

   }

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      this.measuredWidth = this.measureWidth(widthMeasureSpec);
      this.measuredHeight = this.measureHeight(heightMeasureSpec);
      // Example: width 800 gives itemSize, margin and horizontalMargin of 100. This runs after
      // measureHeight, so that call uses the itemSize from the previous measure pass, which is 0
      // on the first.
      this.horizontalMargin = this.margin = this.itemSize = this.measuredWidth / 8;
      this.setMeasuredDimension(this.measuredWidth, this.measuredHeight);
   }

   @Override
   public void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      this.width = w;
      this.layoutItems();
   }

   public final int measureWidth(int measureSpec) {
      return View.MeasureSpec.getSize(measureSpec);
   }

   public final int measureHeight(int measureSpec) {
      int result;
      int specMode = View.MeasureSpec.getMode(measureSpec);
      int specSize = View.MeasureSpec.getSize(measureSpec);
      // 1073741824 is MeasureSpec.EXACTLY and Integer.MIN_VALUE is AT_MOST. In other modes the
      // wanted height stacks the text, two arrows, the track and one item row, and an AT_MOST size
      // caps it.
      if(specMode == 1073741824) {
         result = specSize;
      } else {
         result = this.textHeight + this.arrowHeight + this.progressBgHeight + this.arrowHeight + this.itemSize;
         if(specMode == Integer.MIN_VALUE) {
            result = Math.min(result, specSize);
         }
      }

      return result;
   }

   public int touchX = -1;
   public int touchY = -1;

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      this.touchX = (int)event.getX();
      this.touchY = (int)event.getY();
      // Every event is consumed and triggers a redraw.
      switch(event.getAction()) {
      case MotionEvent.ACTION_DOWN:
         this.updateHover();
         break;
      case MotionEvent.ACTION_UP:
         // Scans from the last item, which is drawn on top, and opens only the first one still
         // pressed; if the finger left it, nothing opens.
         int itempressed = this.items.size() - 1;

         while(itempressed >= 0) {
            MapFieldGainView.FieldItem item2 = this.items.get(itempressed);
            if(item2.isPressed()) {
               item2.setPressed(false);
               item2.openDetail();
               break;
            }

            --itempressed;
         }

         // Clearing the flag lets the next touch press a new item.
         this.itemPressed = false;
         this.touchX = -1;
         this.touchY = -1;
         break;
      case MotionEvent.ACTION_MOVE:
         this.updateHover();
      }

      this.invalidate();
      return true;
   }

   public boolean itemPressed = false;

   /**
    * Until an item is pressed, the first item from the top that contains the touch gets pressed
    * and sets itemPressed. After that, no new item is pressed during this touch, and items only
    * lose their pressed state when the touch leaves them.
    */
   public final void updateHover() {
      int i = this.items.size() - 1;

      while(true) {
         while(true) {
            if(i < 0) {
               return;
            }

            MapFieldGainView.FieldItem item;
            if(this.itemPressed) {
               item = this.items.get(i);
               if(!item.contains(this.touchX, this.touchY)) {
                  item.setPressed(false);
               }
            } else {
               item = this.items.get(i);
               if(item.contains(this.touchX, this.touchY)) {
                  this.itemPressed = true;
                  item.setPressed(true);
               } else {
                  item.setPressed(false);
               }
            }

            --i;
         }
      }
   }

   public final void init() {
      if(!this.initialized) {
         this.initialized = true;
         // Resources come from GameActivity.instance, so that activity must exist before this view
         // is built.
         Resources res = GameActivity.instance.getResources();
         this.textSize = res.getDimension(R.dimen.font_win_text_content_size);
         this.items = new ArrayList<>();
         this.greenColor = res.getColor(R.color.green);
         this.textPaint = new Paint();
         this.textPaint.setAntiAlias(true);
         this.textPaint.setTextSize(this.textSize);
         this.textPaint.setTextAlign(Paint.Align.CENTER);
         this.textPaint.setTypeface(Typeface.DEFAULT);
         this.textPaint.setColor(this.greenColor);
         Paint.FontMetrics fm = this.textPaint.getFontMetrics();
         // fm.top is negative, so descent - top is the full line height; two pixels are added to
         // it.
         this.textHeight = (int)Math.ceil((double)(fm.descent - fm.top)) + 2;
         this.arrowBitmap = ImageLoader.loadResource(R.drawable.top_arrow);
         this.arrowWidth = this.arrowBitmap.getWidth();
         this.arrowHeight = this.arrowBitmap.getHeight();
         this.lockBitmap = ImageLoader.loadResource(R.drawable.field_item_lock);
         this.availableIcon = ImageLoader.loadResource(R.drawable.icon_available);
         this.lockHeight = this.lockBitmap.getHeight();
         this.progressBgBitmap = ImageLoader.loadResource(R.drawable.field_progress_bg);
         this.progressBgHeight = this.progressBgBitmap.getHeight();
         this.progressBgPatch = new NinePatch(this.progressBgBitmap, this.progressBgBitmap.getNinePatchChunk(), null);
         this.progressBgRect = new Rect();
         this.progressGreenBitmap = ImageLoader.loadResource(R.drawable.field_progress_green);
         this.progressGreenPatch = new NinePatch(this.progressGreenBitmap, this.progressGreenBitmap.getNinePatchChunk(), null);
         this.progressGreenRect = new Rect();
         this.valueBitmap = ImageLoader.loadResource(R.drawable.game_progress_value);
         this.valueWidth = this.valueBitmap.getWidth();
         // The value label is drawn three times as tall as its bitmap, stretched over labelRect.
         this.valueHeight = this.valueBitmap.getHeight() * 3;
         this.valueRect = new Rect(0, 0, this.valueWidth, this.valueHeight);
         this.contentBitmap = ImageLoader.loadResource(R.drawable.content_bg);
         this.contentPatch = new NinePatch(this.contentBitmap, this.contentBitmap.getNinePatchChunk(), null);
         this.contentRect = new Rect();
      }
   }

   public void setParentWindow(TabWindow parentWindow) {
      this.parentWindow = parentWindow;
   }

   /**
    * gain.armyId becomes both the item's amount and the next item's slot. gain.level becomes its
    * itemId, ownerName its type, iconName its name, state its level and extra its special flag.
    */
   public void setItem(ArrayList<ArmyEntry> gains) {
      this.items.clear();
      int size = gains.size();
      int slot = 0;

      for(int i = 0; i < size; ++i) {
         ArmyEntry gain = gains.get(i);
         MapFieldGainView.FieldItem item = new MapFieldGainView.FieldItem(this, gain.armyId, slot, gain.level, gain.ownerName, gain.iconName, gain.state, gain.extra);
         // slot carries the previous distinct amount, so each item spans from the prior amount to
         // its own. Example: amounts 100, 300, 300 get slots 0, 100, 300 before the duplicate
         // check.
         if(slot != gain.armyId) {
            slot = gain.armyId;
         }

         // Two items at the same amount are shifted apart so both stay visible
         for(int j = i - 1; j >= 0; --j) {
            MapFieldGainView.FieldItem item2 = this.items.get(j);
            // Only an item still at direction 0 qualifies, so each earlier item is paired once. In
            // the example, the second 300 takes slot 100, and the two 300s are pushed left and
            // right.
            if(item2.direction == 0 && item2.amount == item.amount) {
               item.slot = item2.slot;
               item2.setDirection(-1);
               item.setDirection(1);
               break;
            }
         }

         this.items.add(item);
      }

   }

   public void setLimit(int maxStock, int stock) {
      // A maxStock of 0 or less is ignored, and the old limit stays.
      if(maxStock > 0) {
         this.maxStock = maxStock;
         this.stock = stock;
         if(stock > 0) {
            this.hasLimit = true;
         }
      }

   }

   public final void layoutItems() {
      int margin = this.horizontalMargin;
      // The track sits below one item row and one arrow, inset by horizontalMargin on both sides.
      int top = this.itemSize + this.arrowHeight;
      int right = this.width - margin;
      int bottom = top + this.progressBgHeight;
      int width = right - margin;

      this.progressBgRect.set(margin, top, right, bottom);
      // The background panel starts a third of an item below the top and fills the measured size.
      this.contentRect.set(0, this.itemSize / 3, this.measuredWidth, this.measuredHeight);
      if(this.hasLimit) {
         // Example: width 800, margin 100, maxStock 1000 and stock 250 give a 600 px track and a
         // fill ending at x 250.
         right = (int)((double)width / (double)this.maxStock * (double)this.stock + (double)margin);
         this.progressGreenRect.set(margin, top, right, bottom);
      } else {
         // With no limit, the fill has zero width.
         this.progressGreenRect.set(margin, top, margin, bottom);
      }

      int itemNum = this.items.size();

      for(int i = 0; i < itemNum; ++i) {
         this.items.get(i).layout();
      }

   }

   /**
    * One icon on the track. Its amount fixes its label's x, its slot and amount fix the icon's
    * centre, and direction shifts it half a margin left or right when it shares an amount with
    * another item. It loads its icon asynchronously and redraws the owner when the image arrives.
    */
   public class FieldItem implements ImageLoader.LoadCallback {
      public int slot;
      public int amount;
      public Rect dstRect;
      public Rect srcRect;
      public Bitmap icon;
      public Rect labelRect;
      public Paint paint;
      public int itemId;
      public String itemName;
      public String itemType;
      public int itemLevel;
      public MapFieldGainView owner;
      /**
       * -1, 0 or 1; setItem sets it for duplicate amounts.
       */
      public int direction = 0;
      public boolean pressed;
      public boolean special;

      public FieldItem(MapFieldGainView owner, int amount, int slot, int itemId, String type, String name, int level, boolean special) {
         this(owner, amount, slot, itemId, type, name, level);
         this.special = special;
      }

      public FieldItem(MapFieldGainView owner, int amount, int slot, int itemId, String type, String name, int level) {
         this.owner = owner;
         this.amount = amount;
         this.slot = slot;
         this.itemId = itemId;
         this.itemType = type;
         this.itemName = name;
         this.itemLevel = level;
         this.dstRect = new Rect();
         this.labelRect = new Rect();
         // Runs once here with whatever sizes the owner has now; layoutItems repeats it on each
         // resize and invalidate.
         this.layout();
         this.icon = ImageLoader.loadByIdAsync(itemId, SpriteType.cimelia, this);
      }

      public void drawItem(Canvas canvas) {
         int itemSize = this.owner.getItemSize();
         // The icon is skipped until it has loaded; special items get an overlay drawn over it.
         if(this.icon != null) {
            canvas.drawBitmap(this.icon, this.srcRect, this.dstRect, this.paint);
            if(this.special) {
               canvas.drawBitmap(ImageLoader.loadResource(R.drawable.special_item_bg), this.srcRect, this.dstRect, this.paint);
            }
         }

         // The value label is hidden for an item at or above maxStock.
         if(this.amount < MapFieldGainView.this.maxStock) {
            canvas.drawBitmap(MapFieldGainView.this.valueBitmap, MapFieldGainView.this.valueRect, this.labelRect, this.paint);
         }

         // dstRect.left already includes the offset, so subtracting it again keeps the arrow at
         // the unshifted centre while the icon itself moves.
         canvas.drawBitmap(MapFieldGainView.this.arrowBitmap, (float)(this.dstRect.left + itemSize / 2 - MapFieldGainView.this.arrowWidth / 2 - this.getOffset()), (float)this.dstRect.bottom, this.paint);
         // The lock shows while stock is below the amount; otherwise the available icon shows.
         Bitmap stateIcon = MapFieldGainView.this.stock < this.amount?MapFieldGainView.this.lockBitmap:MapFieldGainView.this.availableIcon;
         // The state icon sits 50 px in from the icon's right edge and 15 px above its bottom.
         canvas.drawBitmap(stateIcon, (float)(this.dstRect.right - 50), (float)(this.dstRect.bottom - 15 - MapFieldGainView.this.lockHeight), this.paint);
         Paint paint = new Paint();
         paint.setAntiAlias(true);
         paint.setTypeface(Typeface.create("BOLD", Typeface.BOLD));
         paint.setTextSize(MapFieldGainView.this.textSize);
         paint.setTextAlign(Paint.Align.CENTER);
         paint.setColor(MapFieldGainView.this.getResources().getColor(R.color.window_content_system_yellow));
         // The amount is centred on the label's right edge, which is the amount's own point on the
         // track, and drawn below the track.
         canvas.drawText(Integer.toString(this.amount), (float)this.labelRect.right, (float)(this.dstRect.bottom + MapFieldGainView.this.progressBgHeight + MapFieldGainView.this.textHeight + MapFieldGainView.this.progressBgHeight + 12), paint);
      }

      /**
       * Example: margin 100 gives -50, 0 or 50 for directions -1, 0 and 1; any other direction
       * gives 0.
       */
      public final int getOffset() {
         int offset = 0;
         switch(this.direction) {
         case -1:
            offset = -MapFieldGainView.this.margin;
            break;
         case 0:
            offset = 0;
            break;
         case 1:
            offset = MapFieldGainView.this.margin;
         }

         return offset / 2;
      }

      /**
       * Points on the edges count as inside.
       */
      public boolean contains(int x, int y) {
         return x >= this.dstRect.left && x <= this.dstRect.right && y >= this.dstRect.top && y <= this.dstRect.bottom;
      }

      public boolean isPressed() {
         return this.pressed;
      }

      /**
       * Opens the detail window, using the parentWindow set by setParentWindow.
       */
      public void openDetail() {
         TreasureItemPanel2 w = new TreasureItemPanel2(MapFieldGainView.this.parentWindow, this.itemType, this.itemLevel, this.itemId, this.itemName);
         GameActivity.instance.windowManager.showWindow(w);
      }

      public void setDirection(int direction) {
         this.direction = direction;
      }

      public void setPressed(boolean pressed) {
         this.pressed = pressed;
      }

      public void layout() {
         int maxStock = this.owner.getMaxStock();
         int itemSize = this.owner.getItemSize();
         int width = MapFieldGainView.this.width - 2 * MapFieldGainView.this.horizontalMargin;
         // right is the amount's x on the track. Example: width 800 and margin 100 leave a 600 px
         // track, so amount 500 of maxStock 1000 gives right 400.
         int right = (int)((double)this.amount / (double)maxStock * (double)width + (double)MapFieldGainView.this.horizontalMargin);
         // Centres the label vertically on the track, whose top is itemSize + arrowHeight.
         int top = MapFieldGainView.this.itemSize + MapFieldGainView.this.arrowHeight + (MapFieldGainView.this.progressBgHeight - MapFieldGainView.this.valueHeight) / 2;
         int bottom = top + MapFieldGainView.this.valueHeight;
         this.labelRect.set(right - MapFieldGainView.this.valueWidth, top, right, bottom);
         // itemX is halfway between the slot's x and the amount's x: slot 300 and amount 500 give
         // 400 - 60 = 340.
         int itemX = right - (int)((double)(this.amount - this.slot) / 2.0D / (double)maxStock * (double)width);
         // Icons sit in the top row as itemSize squares, centred on itemX plus the direction
         // offset.
         this.dstRect.top = 0;
         this.dstRect.bottom = this.dstRect.top + MapFieldGainView.this.itemSize;
         this.dstRect.left = itemX - itemSize / 2 + this.getOffset();
         this.dstRect.right = itemX + itemSize / 2 + this.getOffset();
      }

      @Override
      public void onImageLoaded(Bitmap bitmap, String uri) {
         // The source rectangle covers the whole loaded bitmap; invalidating the owner lays out
         // and redraws every item.
         this.srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
         this.icon = bitmap;
         this.owner.invalidate();
      }
   }
}

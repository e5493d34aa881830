/*
 * Shows five BarracksBuilding buttons over a lazily loaded background, using the same 954x768
 * cover-scaling and clamped scrolling as the legion building scene. open() receives the building
 * id and a type, rebuilds the buttons for them, and asks the activity to show this scene. The
 * boolean passed there is true only for types 0 and 2. Pointer and tap callbacks divide by the
 * scale before hit-testing, and draw paints the background and then the buttons at the current
 * scroll offset.
 */
package app.legion.scene;

import app.game.client.input.gesture.GestureHandler;
import app.game.client.input.gesture.ScaleGesture;
import app.game.action.GameUtils;
import app.game.action.Logger;
import app.game.action.ScreenScale;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.scene.Scene;
import app.tutorial.step.NewbieGuideView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.belleria.war2victory.activity.GameActivity;

public class LegionSuburbsScene implements Scene {
    public MapSprite selected;
    public int suburbType;
    public boolean active = false;
    public Bitmap background = null;
    public BarracksBuilding[] buttons = null;
    public int buildingId = 0;
    public int minX = 0;
    public int maxX = 0;
    public int minY = 0;
    public int maxY = 0;
    public int scrollX = 0;
    public int scrollY = 0;
    public int offsetX = 0;
    public int offsetY = 0;
    public boolean scaled = false;
    public float scale = 1.0f;
    public final GestureHandler touchHandler;

    public LegionSuburbsScene() {
        Logger.logDebug("LegionSuburbsScene", "LegionSuburbsScene()");
        // Scale the 954x768 scene up when the screen is larger than it
        if (ScreenScale.screenLongSide + ScreenScale.cellWidth > 954 || ScreenScale.screenShortSide + ScreenScale.cellHeight > 768) {
            this.scaled = true;
            float tempWidth = (ScreenScale.screenLongSide + ScreenScale.cellWidth) / 954.0f;
            float tempHeight = (ScreenScale.screenShortSide + ScreenScale.cellHeight) / 768.0f;
            // The larger ratio is kept so the scaled scene covers both screen sides.
            if (tempWidth > tempHeight) {
                this.scale = tempWidth;
            } else {
                this.scale = tempHeight;
            }
        }
        this.touchHandler = new GestureHandler(this);
        // Runs after the scale is chosen, because the scaled bounds divide by it.
        computeBounds();
    }

    public static final int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    @Override
    public boolean onScaleBegin(ScaleGesture detector) {
        return false;
    }

    @Override
    public boolean onScale(ScaleGesture detector) {
        return false;
    }

    @Override
    public void onPointerDown(int rx, int ry) {
        int x;
        int y;
        int x2 = rx;
        int y2 = ry;
        // At scale 1.5, a press at (300, 450) is tested at (200, 300).
        if (this.scaled) {
            x = (int) (x2 / this.scale);
            y = (int) (y2 / this.scale);
        } else {
            x = x2;
            y = y2;
        }
        // Indexes all five buttons, so open() must already have created them. The search stops at
        // the first hit, and only buttons checked up to that hit lose their highlight.
        for (int i = 0; i < 5; i++) {
            this.buttons[i].setHighlighted(false);
            if (this.buttons[i].hitTest(x, y)) {
                this.selected = this.buttons[i];
                this.selected.setHighlighted(true);
                return;
            }
        }
    }

    public void drawBackground(Canvas canvas, Paint paint) {
        // Loads only when the field is null. onExit nulls it after recycling, so the next draw
        // reloads it.
        if (this.background == null) {
            this.background = ImageLoader.loadAssetWithExt("ls_bg", SpriteType.legionbuilding, ".jpg");
        }
        canvas.drawBitmap(this.background, this.offsetX, this.offsetY, paint);
    }

    @Override
    public void tick() {
    }

    @Override
    public void onExit() {
        this.active = false;
        // Recycles the background and releases each button's image. The buttons themselves are
        // kept until the next createButtons().
        GameUtils.recycleBitmap(this.background);
        this.background = null;
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.length; i++) {
                this.buttons[i].releaseImage();
            }
        }
    }

    @Override
    public void onScaleEnd(ScaleGesture detector) {
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public void onEnter() {
        this.active = true;
    }

    @Override
    public void onScroll(int dx, int dy) {
        if (!NewbieGuideView.isGuideActive()) {
            // Keeps the scroll inside [minX, 0] and [minY, 0], and freezes it while a guide is
            // active.
            this.scrollX = clamp(this.scrollX + dx, this.minX, this.maxX);
            this.scrollY = clamp(this.scrollY + dy, this.minY, this.maxY);
        }
        if (this.selected != null) {
            this.selected.setHighlighted(false);
        }
    }

    @Override
    public void updateEveryFrame() {
    }

    @Override
    public void onTap(int rx, int ry) {
        int x;
        int y;
        int x2 = rx;
        int y2 = ry;
        if (this.scaled) {
            x = (int) (x2 / this.scale);
            y = (int) (y2 / this.scale);
        } else {
            x = x2;
            y = y2;
        }
        // Activation stops at the first button hit. Unlike onPointerDown, it leaves highlights
        // unchanged.
        for (int i = 0; i < 5; i++) {
            if (this.buttons[i].hitTest(x, y)) {
                this.selected = this.buttons[i];
                this.selected.reset();
                return;
            }
        }
    }

    @Override
    public void onPointerUp(int rx, int ry) {
        // Releasing the pointer clears the highlight on all five buttons, whichever one was
        // pressed.
        for (int i = 0; i < 5; i++) {
            this.buttons[i].setHighlighted(false);
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Does nothing until onEnter sets active. The canvas scale applies to the background and
        // the buttons alike.
        if (this.active) {
            if (this.scaled) {
                canvas.scale(this.scale, this.scale);
            }
            syncOffset();
            drawBackground(canvas, paint);
            // The button count is fixed at 5 and must match the size of the array created by
            // createButtons.
            int numButtons = getButtonCount();
            for (int i = 0; i < numButtons; i++) {
                if (this.buttons[i] != null) {
                    this.buttons[i].draw(canvas, paint, this.offsetX, this.offsetY);
                }
            }
        }
    }

    public void open(int buildingId, int suburbType) {
        // The loading indicator was shown by the caller before it sent its requests. It is hidden
        // here before the scene switch.
        GameActivity.instance.hideLoading();
        this.suburbType = suburbType;
        this.buildingId = buildingId;
        createButtons();
        // Passes true for types 0 and 2 and false for any other type.
        GameActivity.instance.showReconnectScene(suburbType == 0 || suburbType == 2);
    }

    public int getButtonCount() {
        return 5;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.touchHandler.onTouchEvent(event);
    }

    public void createButtons() {
        // Each button gets the current building id, the type and its own index, so buildingId and
        // suburbType must be set before this call.
        this.buttons = new BarracksBuilding[5];
        for (int i = 0; i < 5; i++) {
            this.buttons[i] = new BarracksBuilding(this.buildingId, this.suburbType, i);
        }
    }

    public void computeBounds() {
        if (!this.scaled) {
            // Without scaling, a sum of 800 gives minX = 800 - 954 = -154.
            this.minX = (ScreenScale.screenLongSide + ScreenScale.cellWidth) - 954;
            this.minY = (ScreenScale.screenShortSide + ScreenScale.cellHeight) - 768;
        } else {
            this.minX = (int) ((((ScreenScale.screenLongSide + ScreenScale.cellWidth) / this.scale) - 954.0f) + 0.0f);
            this.minY = (int) ((((ScreenScale.screenShortSide + ScreenScale.cellHeight) / this.scale) - 768.0f) + 0.0f);
        }
        // A maximum of 0 keeps the scene's top-left corner from moving past the screen origin.
        this.maxX = 0;
        this.maxY = 0;
    }

    public final void syncOffset() {
        this.offsetX = this.scrollX;
        this.offsetY = this.scrollY;
    }
}

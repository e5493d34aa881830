/*
 * Draws a building progress widget: an icon box, a fill bar sized from total and current, a
 * speed-up highlight and a countdown text. show sets the values and swaps the fill and icon
 * bitmaps when the progress type changes. speedup starts an animated catch-up of the fill. draw
 * advances that animation one step per call through Normal, Speedup, SpeedupFinished1 and
 * SpeedupFinished2, then back to Normal, and it also calls the completion listener.
 */
package app.battle.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.game.action.GameUtils;
import app.game.action.ScreenScale;
import app.image.ImageLoader;
import app.image.SpriteType;

public class BuildingProgressBar {

    public interface CompletionListener {
        void onFinish();
    }

    public enum SpeedupState {
        Normal,
        Speedup,
        SpeedupFinished1,
        SpeedupFinished2
    }

    public enum ProgressType {
        Hide,
        Building,
        Destroying,
        FactroyCreating,
        TechCreating
    }

    /**
     * These are shared across instances; each constructor call reloads and replaces them.
     */
    public static Bitmap iconBg;
    public static Bitmap textBg;
    public static Bitmap progressBg;
    public static Bitmap speed1;
    public static Bitmap speed2;

    public Paint paint;
    public Resources resources;

    // Progress fields
    public ProgressType type = ProgressType.Hide;
    public long total;
    /**
     * The fill width is computed from this value. It follows remaining directly in Normal state
     * and climbs by speedupStep per draw during Speedup.
     */
    public long displayed = 0;
    public long current;
    public Bitmap icon;
    public Bitmap fill;
    public CompletionListener listener;

    // Sizes
    public int barWidth;
    public int barHeight;

    // Speedup state
    public long speedupTarget;
    public SpeedupState state = SpeedupState.Normal;
    public long speedupStep;
    public int fadeAlpha = 0;

    public BuildingProgressBar() {
        resources = GameActivity.instance.getResources();

        SpriteType building = SpriteType.building;
        iconBg = ImageLoader.loadImageFile("building_progress_icon_bg", building);
        textBg = ImageLoader.loadImageFile("building_progress_text_bg", building);
        progressBg = ImageLoader.loadImageFile("building_progress_bg", building);
        speed1 = ImageLoader.loadImageFile("building_progress_speed1", building);
        speed2 = ImageLoader.loadImageFile("building_progress_speed2", building);

        int textSize;
        // Text size is picked by scale level: 1 or 2 give 20, 3 gives 16, and any other level
        // gives 14.
        switch (ScreenScale.scaleLevel) {
            case 1:
            case 2:
                textSize = 20;
                break;
            case 3:
                textSize = 16;
                break;
            default:
                textSize = 14;
                break;
        }
        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        // Seventy percent of the icon background, e.g. a 100-pixel-wide background gives 70.
        barWidth = iconBg.getWidth() * 7 / 10;
        barHeight = iconBg.getHeight() * 7 / 10;
    }

    public void draw(Canvas canvas, int x, int y) {
        if (type == ProgressType.Hide) {
            return;
        }

        int left = x - iconBg.getWidth() / 2;
        int top = y - iconBg.getHeight() / 2;
        canvas.drawBitmap(iconBg, left, top, paint);
        if (icon != null) {
            Rect src = new Rect(0, 0, icon.getWidth(), icon.getHeight());
            Rect dst = new Rect(left, top, left + iconBg.getWidth(), top + iconBg.getHeight());
            canvas.drawBitmap(icon, src, dst, paint);
        }

        int barLeft = left + iconBg.getWidth();
        int barTop = top + iconBg.getWidth() / 2 + 3;
        canvas.drawBitmap(progressBg, barLeft, barTop, paint);

        long remaining = total - current;
        // When current is below 1000, remaining counts as the full total. The bar is then full and
        // displayed can reach total, which is the completion condition at the end of draw.
        if (current < 1000) {
            remaining = total;
        }

        if (state == SpeedupState.Normal) {
            displayed = remaining;
        } else if (state == SpeedupState.Speedup) {
            displayed += speedupStep;
            if (displayed >= remaining) {
                displayed = remaining;
                speedupStep = 0;
                state = SpeedupState.SpeedupFinished1;
            }
        }

        // Draw fill bar
        int fillWidth = (total != 0) ? (int) (displayed * fill.getWidth() / total) : 1;
        Rect fillSrc = new Rect(0, 0, fillWidth, fill.getHeight());
        Rect fillDst = new Rect(barLeft, barTop, barLeft + fillWidth, barTop + fill.getHeight());
        canvas.drawBitmap(fill, fillSrc, fillDst, paint);

        // Speedup overlays
        if (state == SpeedupState.Speedup) {
            Rect speedSrc = new Rect(0, 0, fillWidth, speed1.getHeight());
            Rect speedDst = new Rect(barLeft, barTop, barLeft + fillWidth, barTop + speed1.getHeight());
            canvas.drawBitmap(speed1, speedSrc, speedDst, paint);
        }

        if (state == SpeedupState.SpeedupFinished1) {
            // Fades the second overlay in by 30 per draw. Nine draws take alpha from 0 past 255,
            // where it clamps and the fade-out state starts.
            fadeAlpha += 30;
            if (fadeAlpha > 255) {
                fadeAlpha = 255;
                state = SpeedupState.SpeedupFinished2;
            }
            // The paint is shared with the text, so alpha is restored to 255 after the overlay is
            // drawn.
            paint.setAlpha(fadeAlpha);
            Rect speedSrc = new Rect(0, 0, fillWidth, speed2.getHeight());
            Rect speedDst = new Rect(barLeft, barTop, barLeft + fillWidth, barTop + speed2.getHeight());
            canvas.drawBitmap(speed2, speedSrc, speedDst, paint);
            paint.setAlpha(255);
        }

        if (state == SpeedupState.SpeedupFinished2) {
            // Fades back out by 30 per draw until alpha drops below 0, then returns to Normal so a
            // new speedup can start.
            fadeAlpha -= 30;
            if (fadeAlpha < 0) {
                fadeAlpha = 0;
                state = SpeedupState.Normal;
            }
            paint.setAlpha(fadeAlpha);
            Rect speedSrc = new Rect(0, 0, fillWidth, speed2.getHeight());
            Rect speedDst = new Rect(barLeft, barTop, barLeft + fillWidth, barTop + speed2.getHeight());
            canvas.drawBitmap(speed2, speedSrc, speedDst, paint);
            paint.setAlpha(255);
        }

        // Draw text background and countdown
        int textBgTop = barTop - textBg.getHeight() - 2;
        canvas.drawBitmap(textBg, barLeft, textBgTop, paint);

        int textX = barLeft + 5;
        // The baseline is set to the background's middle plus half the text size, less one pixel,
        // so the text sits roughly centred vertically.
        int textY = textBgTop
                + textBg.getHeight() / 2
                + (int) (paint.getTextSize() / 2.0f) - 1;
        canvas.drawText(GameUtils.formatCountdown(current), textX, textY, paint);

        // This is checked on every draw, so the listener is called on each frame while the bar
        // stays full in Normal state.
        if (displayed == total && state == SpeedupState.Normal && listener != null) {
            listener.onFinish();
        }
    }

    public int getIconHeight() {
        return iconBg.getHeight();
    }

    public int getTotalWidth() {
        return iconBg.getWidth() + progressBg.getWidth();
    }

    /**
     * current and total update on every call, but bitmaps are reloaded only when the type changes.
     * Any type other than the four listed becomes Hide.
     */
    public void show(ProgressType nextType, long current, long total, String iconKey) {
        this.current = current;
        this.total = total;

        if (type == nextType) return;

        if (nextType == ProgressType.Building) {
            fill = ImageLoader.loadImageFile("building_progress_constust", SpriteType.building);
            icon = BitmapFactory.decodeResource(resources, R.drawable.building_progress_constust_icon);
        } else if (nextType == ProgressType.Destroying) {
            fill = ImageLoader.loadImageFile("building_progress_destory", SpriteType.building);
            icon = BitmapFactory.decodeResource(resources, R.drawable.building_progress_destory_icon);
        } else if (nextType == ProgressType.FactroyCreating) {
            fill = ImageLoader.loadImageFile("building_progress_factory", SpriteType.building);
            if (iconKey != "") {
                icon = ImageLoader.loadImageFile(iconKey, SpriteType.uiarmy);
            }
        } else if (nextType == ProgressType.TechCreating) {
            fill = ImageLoader.loadImageFile("building_progress_tech", SpriteType.building);
            if (iconKey != "") {
                icon = ImageLoader.loadImageFile(iconKey, SpriteType.uitech);
            }
        } else {
            nextType = ProgressType.Hide;
        }
        type = nextType;
    }

    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    /**
     * A second call during Speedup first jumps displayed to the earlier target. The step is a
     * twentieth of remainingTime with a floor of 1, so 5000 gives 250 per draw. draw then climbs
     * until displayed reaches the remaining-based value.
     */
    public void speedup(long remainingTime) {
        if (state == SpeedupState.Speedup) {
            displayed = speedupTarget;
        }
        state = SpeedupState.Speedup;
        speedupTarget = displayed + remainingTime;
        speedupStep = Math.max(1L, remainingTime / 20L);
    }
}

/*
 * Draws a small status marker at (x, y) whose look depends on state. State 0 fills a progress bar
 * in tenths, state 1 shows an icon with the formatted remaining timer, state 2 shows a bouncing
 * timer-over icon, and -1 draws nothing. update() moves state 0 to state 1 once progress passes 10
 * and animates state 2. draw() switches to state 2 as soon as the timer goes negative. Each icon
 * is loaded on its first draw and then kept.
 */
package app.legion.scene;

import app.game.action.GameUtils;
import app.image.ImageLoader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.belleria.war2victorylib.R;

public class StatusBadge {
    public Bitmap creepIcon;
    public int frameIndex = 0;
    public int frameTick = 0;
    public Bitmap nuclearIcon0;
    public Bitmap nuclearIcon1;
    public Paint paint;
    public int state = -1;
    public long timer = 0;
    public Bitmap timerOverIcon;
    public int bounceOffset = 0;
    public int x = 0;
    public int y = 0;
    public int progress = 0;

    public StatusBadge() {
        this.paint = new Paint();
        this.paint.setColor(-2949375);
        this.paint.setFakeBoldText(true);
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(20.0f);
    }

    public final void animateBounce() {
        // Each call adds 30 to frameTick, so the frame advances on every seventh call, when the
        // tick reaches 210.
        this.frameTick += 30;
        if (this.frameTick >= 200) {
            this.frameTick = 0;
            this.frameIndex++;
            if (this.frameIndex >= 10) {
                this.frameIndex = 0;
            }
            // Over the ten frames the offsets run 0, 2, 4, 6, 8, 9, 8, 6, 4, 2, rising and falling
            // back.
            switch (this.frameIndex) {
                case 1:
                case 9:
                    this.bounceOffset = 2;
                    return;
                case 2:
                case 8:
                    this.bounceOffset = 4;
                    return;
                case 3:
                case 7:
                    this.bounceOffset = 6;
                    return;
                case 4:
                case 6:
                    this.bounceOffset = 8;
                    return;
                case 5:
                    this.bounceOffset = 9;
                    return;
                default:
                    this.bounceOffset = 0;
                    return;
            }
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        // Any state other than 0, 1 or 2 draws nothing here, but the expiry check below still
        // runs.
        switch (this.state) {
            case 0:
                if (this.nuclearIcon0 == null) {
                    this.nuclearIcon0 = ImageLoader.loadResource(R.drawable.nuclear_per_0);
                }
                if (this.nuclearIcon1 == null) {
                    this.nuclearIcon1 = ImageLoader.loadResource(R.drawable.nuclear_per_1);
                }
                canvas.drawBitmap(this.nuclearIcon0, this.x + 18, this.y + 8, paint);
                int width = this.nuclearIcon1.getWidth();
                int height = this.nuclearIcon1.getHeight();
                // Shows progress tenths of the fill width. With progress 4 and a width of 50,
                // offset is 20, so the left 20 px of nuclearIcon1 cover nuclearIcon0.
                int offset = (this.progress * width) / 10;
                Rect source = new Rect(0, 0, offset, height);
                Rect dest = new Rect(this.x + 18, this.y + 8, this.x + 18 + offset, this.y + 8 + height);
                canvas.drawBitmap(this.nuclearIcon1, source, dest, paint);
                break;
            case 1:
                if (this.creepIcon == null) {
                    this.creepIcon = ImageLoader.loadResource(R.drawable.creep_mass);
                }
                canvas.drawBitmap(this.creepIcon, this.x - 15, this.y + 2, paint);
                String text = GameUtils.formatDuration(this.timer);
                // The baseline at y + 22 puts the text below the top of the icon, which is drawn
                // at y + 2.
                canvas.drawText(text, this.x - 1, this.y + 2 + 18 + 2, this.paint);
                break;
            case 2:
                if (this.timerOverIcon == null) {
                    this.timerOverIcon = ImageLoader.loadResource(R.drawable.timer_over);
                }
                canvas.drawBitmap(this.timerOverIcon, this.x + 23, (this.y - 3) + this.bounceOffset, paint);
                break;
        }
        // Expiry is checked after drawing, so a negative timer first shows the timer-over icon on
        // the next draw.
        checkExpired();
    }

    public int getState() {
        return this.state;
    }

    public long getTimer() {
        return this.timer;
    }

    public void update() {
        switch (this.state) {
            case 0:
                // Progress counts up from 0, so the eleventh update, at progress 11, moves the
                // badge into state 1 and resets progress to 0.
                this.progress++;
                if (this.progress > 10) {
                    this.state = 1;
                    this.progress = 0;
                    return;
                }
                return;
            case 1:
            default:
                return;
            case 2:
                animateBounce();
                return;
        }
    }

    public void checkExpired() {
        if (this.timer < 0) {
            this.state = 2;
        }
    }

    public void setState(int state) {
        // Ignores a request to go straight from state 0 to state 1, so that change only happens
        // through update() once the progress bar has filled. Every other change is applied.
        if (this.state != 0 || state != 1) {
            this.state = state;
        }
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setTimer(long ms) {
        this.timer = ms;
    }
}

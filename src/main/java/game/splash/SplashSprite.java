/*
 * A bitmap drawn at a fixed y whose x is moved by tweens. It acts as its own PropertyAccessor, so
 * animations read and write posX, and keeps them in an AnimationManager that onTick() advances.
 * animateTo() places the sprite and starts its motion, and release() stops the animations and
 * recycles the bitmap.
 */
package game.splash;

import app.core.game.motion.AnimationCallback;
import app.core.game.motion.AnimationManager;
import app.core.game.motion.BaseAnimation;
import app.core.game.motion.PropertyAccessor;
import app.core.game.motion.PropertyAnimation;
import app.core.game.motion.easing.CurveEase;
import app.anim.easing.LinearEase;
import app.timer.ticker.TickListener;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class SplashSprite implements TickListener, PropertyAccessor<Object> {

    public Bitmap bitmap;
    public int posX, posY;
    public AnimationManager tween;

    public SplashSprite(Bitmap bitmap) {
        this.bitmap = bitmap;
        tween = new AnimationManager();

        // Registered for Object targets; the accessors below ignore target and tweenType and
        // expose posX as their one value.
        PropertyAnimation.registerAccessor(Object.class, this);
    }

    @Override
    public int getValues(Object target, int tweenType, float[] returnValues) {
        returnValues[0] = posX;
        return 1;
    }

    @Override
    public void setValues(Object target, int tweenType, float[] newValues) {
        posX = (int) newValues[0];
    }

    @Override
    public void onTick(int deltaTime) {
        tween.update(deltaTime);
    }

    public void release() {
        tween.killAll();

        bitmap.recycle();
        bitmap = null;
    }

    public void draw(Canvas canvas, Paint paint) {
        canvas.drawBitmap(bitmap, posX, posY, paint);
    }

    /**
     * Places the sprite at the scaled offsets (xs[0], y) from (cx, cy). One x leaves it still; two
     * move it linearly to xs[1] over 100 per pixel with setRepeat(-1, 0); three ease it to xs[1]
     * over 500, then make the same linear move to xs[2]. For example, at scale 1 and origin 0,
     * (85, 2, 10) puts it at (2, 85) and moves it 8 px over 800.
     */
    public void animateTo(float scale, int cx, int cy, int y, int... xs) {
        posY = (int)(cy + y * scale);
        posX = (int)(cx + xs[0] * scale);

        PropertyAnimation timeline = null;

        switch (xs.length) {
        case 2:
            int startPosX = (int)(cx + xs[1] * scale);
            timeline = PropertyAnimation.animate(this, 1, Math.abs(startPosX - posX) * 100)
                .setEasing(LinearEase.in)
                .setTarget(startPosX)
                .setRepeat(-1, 0)
                ;
            break;
        case 3:
            final int startX = (int)(cx + xs[1] * scale);

            timeline = PropertyAnimation.animate(this, 1, 500)
                .setEasing(CurveEase.out)
                .setTarget(startX)
                .setCallback(new AnimationCallback() {
                    @Override
                    public void onEvent(int type, BaseAnimation<?> source) {
                        if (type == AnimationCallback.COMPLETE) {
                            // Runs when the first move completes, so the duration is measured from
                            // where the sprite stopped.
                            final int endX = (int)(cx + xs[2] * scale);
                            PropertyAnimation.animate(SplashSprite.this, 1, Math.abs(endX - SplashSprite.this.posX) * 100)
                                .setEasing(LinearEase.in)
                                .setTarget(endX)
                                .setRepeat(-1, 0f)
                                .start(tween);
                        }
                    }
                }
                )
                ;
            break;
        }

        if (timeline != null) {
            timeline.start(tween);
        }
    }
}

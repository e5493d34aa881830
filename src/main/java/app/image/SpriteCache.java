/*
 * Keeps one FrameAnimation per data file name and forwards draw calls to it. getSprite creates the
 * animation on first request, which starts its background load, and returns the same object on
 * later requests. draw and drawFrame look up the animation and return the next frame index from
 * FrameAnimation.draw. release frees an animation and removes it, so the next request loads the
 * file again.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.HashMap;

public class SpriteCache {
    public static SpriteCache instance;
    public final HashMap<String, FrameAnimation> sprites = new HashMap<String, FrameAnimation>();

    public static SpriteCache getInstance() {
        if (instance == null) {
            synchronized (SpriteCache.class) {
                if (instance == null) {
                    instance = new SpriteCache();
                }
            }
        }

        return instance;
    }

    /**
     * Names that are not cached are ignored.
     */
    public void release(String fileName) {
        if (sprites.containsKey(fileName)) {
            sprites.get(fileName).release();
            sprites.remove(fileName);
        }
    }

    public int draw(Context context, Canvas canvas, Paint outerPaint, int offsetX, int offsetY,
                    String fileName, String state, int frameIndex) {
        // Passes outerPaint as both paints and no fallback bitmap, so nothing is drawn until the
        // animation has loaded.
        return drawFrame(context, canvas, outerPaint, outerPaint, null, 0, 0, offsetX, offsetY,
                fileName, state, frameIndex);
    }

    public int drawFrame(Context context, Canvas canvas, Paint localPaint, Paint outerPaint,
                         Bitmap bitmap, int bitmapOffsetX, int bitmapOffsetY,
                         int renderX, int renderY, String fileName, String state, int frameIndex) {
        FrameAnimation sprite = getSprite(context, fileName);
        return sprite.draw(canvas, localPaint, outerPaint, bitmap, bitmapOffsetX, bitmapOffsetY,
                        renderX, renderY, state, frameIndex);
    }

    /**
     * The context is used only when a new animation has to be created for this name.
     */
    public FrameAnimation getSprite(Context context, String fileName) {
        if (sprites.containsKey(fileName)) {
            return sprites.get(fileName);
        }

        FrameAnimation sprite = new FrameAnimation(fileName, context);
        sprites.put(fileName, sprite);
        return sprite;
    }
}

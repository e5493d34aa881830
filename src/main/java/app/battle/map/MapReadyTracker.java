package app.battle.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.image.SpriteCache;

/**
 * Keeps the progress count of the "map_ready" drawing.
 */
public class MapReadyTracker {

    /**
     * The last count returned by SpriteCache, passed back on the next call as the previous value.
     */
    public int readyCount;

    /**
     * Draws the "map_ready" entry and stores the returned count.
     *
     * @return false if the returned count fell below the stored one, which resets it
     */
    public boolean checkReady(Context context, Canvas canvas, Paint paint, int x, int y) {
        String assetType = "map_ready";
        int checkResult = SpriteCache.getInstance().draw(context, canvas, paint, x, y, assetType, "1", readyCount);
        // A drop clears the stored count to 0, so the next call starts over.
        if (checkResult < readyCount) {
            reset();
            return false;
        }
        readyCount = checkResult;
        return true;
    }

    public void reset() {
        readyCount = 0;
    }
}

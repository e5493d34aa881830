/*
 * Loads up to six frames chosen by the owning building's type and plays them as a repeating
 * forward-and-back sequence. The constructor picks the frames and pixel offsets. tick advances a
 * frame counter after a random start delay, and draw maps that counter through getFrame to a
 * bitmap. Type 7 instead draws its single frame at two offset positions on each call.
 */
package app.battle.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

import app.game.action.GameUtils;
import app.image.ImageLoader;
import app.image.SpriteType;

public class BuildingAnimation {

    public Bitmap[] frames;
    public int altOffsetX;
    public int altOffsetY;
    public int offsetX;
    public int offsetY;
    public int extraOffsetX;
    public int extraOffsetY;

    public int delay = 0;
    public int frame = 0;
    public boolean paused = false;
    public BuildingSprite owner;

    public BuildingAnimation(BuildingSprite owner) {
        this.owner = owner;
        // A random delay of 0–39 ticks keeps animations built at the same moment from running in
        // step.
        delay = new Random().nextInt(40);
        frames = new Bitmap[6];

        if (owner.buildingData.type == 1) {
            frames[0] = ImageLoader.loadImageFile("s_building_anim1", SpriteType.anim);
            frames[1] = ImageLoader.loadImageFile("s_building_anim2", SpriteType.anim);
            frames[2] = ImageLoader.loadImageFile("s_building_anim3", SpriteType.anim);
            frames[3] = ImageLoader.loadImageFile("s_building_anim4", SpriteType.anim);
            frames[4] = ImageLoader.loadImageFile("s_building_anim5", SpriteType.anim);
            frames[5] = ImageLoader.loadImageFile("s_building_anim6", SpriteType.anim);
            offsetX = GameUtils.getShiftFirst(1);
            offsetY = GameUtils.getShiftSecond(1);
        } else if (owner.buildingData.type == 7) {
            // Only slot 0 is filled for type 7; draw for this type never asks for another index.
            frames[0] = ImageLoader.loadImageFile("c_building_anim", SpriteType.anim);
            altOffsetX = GameUtils.getShiftFirst(2);
            altOffsetY = GameUtils.getShiftSecond(2);
            extraOffsetX = GameUtils.getShiftFirst(3);
            extraOffsetY = GameUtils.getShiftSecond(3);
        } else {
            frames[0] = ImageLoader.loadImageFile("building_anim1", SpriteType.anim);
            frames[1] = ImageLoader.loadImageFile("building_anim2", SpriteType.anim);
            frames[2] = ImageLoader.loadImageFile("building_anim3", SpriteType.anim);
            frames[3] = ImageLoader.loadImageFile("building_anim4", SpriteType.anim);
            frames[4] = ImageLoader.loadImageFile("building_anim5", SpriteType.anim);
            frames[5] = ImageLoader.loadImageFile("building_anim6", SpriteType.anim);
            offsetX = GameUtils.getShiftFirst(0);
            offsetY = GameUtils.getShiftSecond(0);
        }
    }

    public void draw(Canvas canvas, int x, int y) {
        // Paused only skips drawing; tick still advances the counter.
        if (paused) return;

        if (owner.buildingData.type != 7) {
            x -= offsetX;
            y -= offsetY;
            // Dividing by 3 shows each frame for three ticks.
            Bitmap frameBmp = getFrame(frame / 3);
            canvas.drawBitmap(frameBmp, x, y, null);
        } else {
            int x1 = x - altOffsetX;
            int y1 = y - altOffsetY;
            canvas.drawBitmap(getFrame(0), x1, y1, null);
            int x2 = x - extraOffsetX;
            int y2 = y - extraOffsetY;
            canvas.drawBitmap(getFrame(0), x2, y2, null);
        }
    }

    /**
     * Maps a frame/3 index to a bitmap. Indexes 0–5 step forward, 6–8 hold frame 5, 9–14 step back
     * to 0 (index 12 gives frames[2]), and 15–49 hold frame 0. At 50 or more it resets the frame
     * counter as a side effect, so a full cycle lasts 150 ticks.
     */
    public final Bitmap getFrame(int frameIndex) {
        if (frameIndex < 6) {
            return frames[frameIndex];
        }
        if (frameIndex < 9) {
            return frames[5];
        }
        if (frameIndex < 15) {
            return frames[5 - (frameIndex - 9)];
        }
        if (frameIndex < 50) {
            return frames[0];
        }
        frame = 0;
        return getFrame(0);
    }

    public void tick() {
        if (delay > 0) {
            delay--;
        } else {
            frame++;
        }
    }
}

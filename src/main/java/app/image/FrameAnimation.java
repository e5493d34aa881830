/*
 * Loads and draws a frame animation described by a binary .dat file. The constructor runs loadData
 * on BackgroundExecutor. loadData gets the file through openStream (assets first, then the
 * files-directory cache, then an HTTP download into that cache), parses the image, sprite,
 * frame-set and state tables, and posts 1 or 0 to LoadHandler on the main looper. handleMessage
 * then requests every image from ImageLoader, and state becomes 2 once all of them have arrived.
 * draw renders frames only in state 2 and draws a fallback bitmap before that. release can be
 * called during loading; handleMessage then finishes it.
 */
package app.image;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import app.game.action.BitmapUtil;
import app.net.ServerConfig;

import com.belleria.war2victory.activity.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class FrameAnimation {
    /**
     * The same relative directory is used as the asset path prefix, the path under the files
     * directory and the path under ServerConfig.resourceUrl.
     */
    public static final String FRAME_DIR =
            "image" + File.separatorChar + "frame_anim" + File.separatorChar;
    public final String fileName;
    public final Context context;
    public final LoadHandler loadHandler;
    /**
     * Checked by draw, by handleMessage and by BitmapCallback, so work that arrives after release
     * stops.
     */
    public boolean released = false;
    /**
     * Set when LoadHandler gets the parse result; release frees the collections only after that
     * point.
     */
    private boolean loadFinished = false;
    public int version;
    public int imageCount;
    public int spriteCount;
    public int frameSetCount;
    public int stateCount;
    /**
     * Keyed by the image index from the data file, which is also SpriteInfo.bitmapIndex; filled as
     * images arrive.
     */
    public SparseArray<Bitmap> bitmaps;
    public SparseArray<String> imageNames;
    /**
     * Keyed by sprite id; FrameSet parts refer to sprites by this id.
     */
    public SparseArray<SpriteInfo> sprites;
    /**
     * Keyed by frame-set id; FrameRef.frameSetIndex refers to this key.
     */
    public SparseArray<FrameSet> frameSets;
    /**
     * Keyed by the state name that callers pass to draw.
     */
    public HashMap<String, AnimState> animStates;
    // 0: loading failed, 1: data file parsed, 2: all frame images loaded
    public int state;

    public FrameAnimation(String name, Context context) {
        fileName = name;
        this.context = context;

        Looper looper = context.getMainLooper();
        // Binding the handler to the main looper makes handleMessage and the image requests run on
        // the main thread while parsing runs in the background.
        this.loadHandler = new LoadHandler(looper);
        bitmaps = new SparseArray<Bitmap>();
        imageNames = new SparseArray<String>();
        sprites = new SparseArray<SpriteInfo>();
        frameSets = new SparseArray<FrameSet>();
        animStates = new HashMap<String, AnimState>();

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    /**
     * If the parse message has not been handled yet, this only sets the flag, and
     * LoadHandler.handleMessage calls release again once loadFinished is true. Otherwise it evicts
     * each image name from ImageLoader and sets every collection to null; draw returns early from
     * then on.
     */
    public void release() {
        released = true;
        if (!loadFinished) {
            return;
        }
        for (int i = 0; i < imageNames.size(); i++) {
            ImageLoader.evict(imageNames.valueAt(i));
        }

        bitmaps.clear();
        bitmaps = null;

        imageNames.clear();
        imageNames = null;

        sprites.clear();
        sprites = null;

        frameSets.clear();
        frameSets = null;

        animStates.clear();
        animStates = null;
    }

    /**
     * Returns the frame index the caller should pass on the next call. It finds the FrameRef whose
     * range from startIndex to startIndex + duration contains frameIndex. For example, with
     * durations 3 and 2 the starts are 0 and 3 and cycleLength is 5, so frameIndex 4 draws the
     * second frame and returns 0.
     */
    public int draw(Canvas canvas, Paint localPaint, Paint outerPaint, Bitmap bitmap,
                    int bitmapOffsetX, int bitmapOffsetY, int renderX, int renderY,
                    String state, int frameIndex) {
        if (released) {
            return 0;
        }

        // Until every image has loaded, this draws the optional fallback bitmap and returns 0, so
        // the animation starts at its first frame once it is ready.
        if (this.state != 2) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, bitmapOffsetX, bitmapOffsetY, localPaint);
            }

            return 0;
        }

        AnimState animState = animStates.get(state);
        FrameRef currentFrame = null;

        for (int i = 0; i < animState.frameCount; i++) {
            FrameRef frame = animState.frames.get(i);
            if (frameIndex >= frame.startIndex &&
                    frameIndex < frame.startIndex + frame.duration) {
                currentFrame = frame;
                break;
            }
        }

        // An index outside every range, such as one that is negative or at least cycleLength,
        // draws the first frame and counts from 0, so the call returns 1.
        if (currentFrame == null) {
            currentFrame = animState.frames.get(0);
            frameIndex = 0;
        }

        frameIndex++;
        if (frameIndex >= animState.cycleLength) {
            frameIndex = 0;
        }

        FrameSet frameSet = frameSets.get(currentFrame.frameSetIndex);
        // Parts are drawn in file order, so a later part covers an earlier one.
        for (int partIndex = 0; partIndex < frameSet.partCount; partIndex++) {
            SpritePlacement placement = frameSet.parts.get(partIndex);
            SpriteInfo sprite = sprites.get(placement.spriteId);
            Bitmap spriteBitmap = bitmaps.get(sprite.bitmapIndex);

            // src is the sprite's rectangle in its sheet; dst has the same size at the render
            // point plus the part's offset, so nothing is scaled.
            Rect src = new Rect(sprite.x, sprite.y, sprite.x + sprite.width,
                    sprite.y + sprite.height);
            Rect dst = new Rect(renderX + placement.x, renderY + placement.y,
                    renderX + placement.x + sprite.width, renderY + placement.y + sprite.height);

            // Parts whose bitmap BitmapUtil.isAlive rejects are skipped, so a frame can show with
            // some parts missing while the others draw.
            if (BitmapUtil.isAlive(spriteBitmap)) {
                canvas.drawBitmap(spriteBitmap, src, dst, outerPaint);
            }
        }

        return frameIndex;
    }

    /**
     * Reads, in this order, the version, the image table, the sprite table, the frame-set table
     * and the state table, using DataInputStream's big-endian ints and modified-UTF strings. Each
     * later table refers to entries in an earlier one, so the order of the reads must match the
     * file.
     */
    public final void loadData() {
        DataInputStream input = null;
        int message = 0;
        try {
            InputStream dataStream = openStream(fileName);
            if (dataStream == null) {
                // When openStream finds nothing, this returns before posting, so no message
                // reaches LoadHandler and state stays at 0.
                return;
            }

            input = new DataInputStream(dataStream);

            version = input.readInt();
            imageCount = input.readInt();
            for (int i = 0; i < imageCount; i++) {
                String imageName = input.readUTF();
                // Image names are stored without ".png", and handleMessage passes them to
                // ImageLoader in that form.
                imageName = imageName.replace(".png", "");
                int imageIndex = input.readInt();
                imageNames.append(imageIndex, imageName);
            }

            spriteCount = input.readInt();
            for (int i = 0; i < spriteCount; i++) {
                SpriteInfo sprite = new SpriteInfo();
                sprite.x = input.readInt();
                sprite.y = input.readInt();
                sprite.width = input.readInt();
                sprite.height = input.readInt();
                int spriteId = input.readInt();
                sprite.bitmapIndex = input.readInt();
                sprites.append(spriteId, sprite);
            }

            frameSetCount = input.readInt();
            for (int i = 0; i < frameSetCount; i++) {
                FrameSet frameSet = new FrameSet();
                int frameSetId = input.readInt();
                frameSet.partCount = input.readInt();

                // The box starts at 0, so it always includes the frame's origin. For example,
                // parts at x -10 with width 20 and at x 5 with width 30 give minX -10, maxRight 35
                // and width 45.
                int minX = 0;
                int maxRight = 0;
                int minY = 0;
                int maxBottom = 0;

                for (int j = 0; j < frameSet.partCount; j++) {
                    SpritePlacement placement = new SpritePlacement();
                    placement.spriteId = input.readInt();
                    placement.x = input.readInt();
                    placement.y = input.readInt();

                    if (placement.x < minX) {
                        minX = placement.x;
                    }
                    if (placement.y < minY) {
                        minY = placement.y;
                    }

                    // Relies on the sprite table already being read; the placement's spriteId must
                    // exist there.
                    SpriteInfo sprite = sprites.get(placement.spriteId);
                    int right = placement.x + sprite.width;
                    int bottom = placement.y + sprite.height;

                    if (right > maxRight) {
                        maxRight = right;
                    }
                    if (bottom > maxBottom) {
                        maxBottom = bottom;
                    }

                    frameSet.parts.add(placement);
                }

                frameSet.originX = minX;
                frameSet.originY = minY;
                frameSet.width = maxRight - minX;
                frameSet.height = maxBottom - minY;
                frameSets.put(frameSetId, frameSet);
            }

            stateCount = input.readInt();
            for (int i = 0; i < stateCount; i++) {
                AnimState animState = new AnimState();
                String stateName = input.readUTF();
                animState.frameCount = input.readInt();

                // startIndex is the running sum of the earlier durations. Durations 2, 3 and 1
                // give starts 0, 2 and 5 and a cycleLength of 6.
                int totalDuration = 0;
                int minX = 0;
                int maxRight = 0;
                int minY = 0;
                int maxBottom = 0;

                for (int j = 0; j < animState.frameCount; j++) {
                    FrameRef frameRef = new FrameRef();
                    frameRef.frameSetIndex = input.readInt();
                    frameRef.duration = input.readInt();
                    frameRef.startIndex = totalDuration;
                    totalDuration += frameRef.duration;

                    // The bounds of a state are the union of its frame sets' boxes, which were
                    // computed in the loop above.
                    FrameSet frameSet = frameSets.get(frameRef.frameSetIndex);
                    int frameX = frameSet.originX;
                    int frameRight = frameX + frameSet.width;
                    int frameY = frameSet.originY;
                    int frameBottom = frameY + frameSet.height;

                    if (frameX < minX) {
                        minX = frameX;
                    }
                    if (frameY < minY) {
                        minY = frameY;
                    }
                    if (frameRight > maxRight) {
                        maxRight = frameRight;
                    }
                    if (frameBottom > maxBottom) {
                        maxBottom = frameBottom;
                    }

                    // These are rewritten on each pass, so after the last frame they cover all
                    // frames. A state with no frames keeps all of them at 0.
                    animState.minX = minX;
                    animState.minY = minY;
                    animState.width = maxRight - minX;
                    animState.height = maxBottom - minY;

                    animState.frames.add(frameRef);
                }

                animState.cycleLength = totalDuration;
                animStates.put(stateName, animState);
            }

            // Set only after the whole file has parsed; an IOException leaves 0, and 0 is posted
            // as a failed load.
            message = 1;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Posts to the main-looper handler; the parsed tables are read there only after this
        // point.
        loadHandler.sendEmptyMessage(message);
    }

    /**
     * Returns null on any failure, so openStream can fall back to the cache or a download.
     */
    public final InputStream openAsset(String path) {
        AssetManager manager = context.getAssets();
        InputStream stream = null;

        try {
            stream = manager.open(path);
        } catch (Exception e) {
            stream = null;
        }

        return stream;
    }

    // Looks in the assets, then in the local cache, else downloads the file into the cache.
    public final InputStream openStream(String fileName) {
        InputStream inputStream = null;
        InputStream remoteInput = null;
        FileOutputStream output = null;
        ByteArrayOutputStream buffer = null;

        try {
            // For a name "hero" this gives image/frame_anim/hero.dat; the same string is looked up
            // in assets, appended to the files directory and appended to the resource URL.
            String relativePath = FRAME_DIR + fileName + ".dat";
            inputStream = openAsset(relativePath);

            if (inputStream == null) {
                File cacheFile = new File(GameActivity.instance.getFilesDir() + File.separator +
                        relativePath);
                if (cacheFile.exists()) {
                    inputStream = new FileInputStream(cacheFile);
                } else {
                    URL targetUrl = new URL(ServerConfig.resourceUrl + File.separatorChar + relativePath);
                    HttpURLConnection connection = (HttpURLConnection) targetUrl.openConnection();
                    connection.setRequestMethod("GET");
                    // Connecting and reading each time out after 6000 milliseconds; a timeout is
                    // caught below and yields null.
                    connection.setConnectTimeout(6000);
                    connection.setReadTimeout(6000);

                    // Any status other than 200 leaves inputStream null, and nothing is cached.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // The whole response is held in memory before the cache file is written,
                        // so a failed read writes no file.
                        buffer = new ByteArrayOutputStream();
                        remoteInput = connection.getInputStream();

                        byte[] chunk = new byte[1024];
                        int length;
                        while ((length = remoteInput.read(chunk)) != -1) {
                            buffer.write(chunk, 0, length);
                        }

                        remoteInput.close();
                        remoteInput = null;

                        File parentDir = new File(cacheFile.getParent());
                        if (!parentDir.exists()) {
                            parentDir.mkdirs();
                        }

                        cacheFile.createNewFile();
                        output = new FileOutputStream(cacheFile);
                        output.write(buffer.toByteArray());
                        output.flush();

                        buffer.close();
                        buffer = null;

                        output.close();
                        output = null;

                        // The returned stream is always a file or asset stream; the caller closes
                        // it.
                        inputStream = new FileInputStream(cacheFile);
                    }
                }
            }
        } catch (IOException e) {
            // Every failure returns null rather than throwing.
            inputStream = null;
        } catch (Exception e) {
            inputStream = null;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                }
            }
            if (remoteInput != null) {
                try {
                    remoteInput.close();
                } catch (Exception e) {
                }
            }
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (Exception e) {
                }
            }
        }

        return inputStream;
    }

    /**
     * Source rectangle of a sprite inside the bitmap at bitmapIndex.
     */
    public class SpriteInfo {
        public int x, y;
        public int width, height;
        public int bitmapIndex;
    }

    /**
     * A composed frame: parts are drawn in list order. originX, originY, width and height form a
     * box relative to the render point that always contains that point.
     */
    public class FrameSet {
        public int partCount;
        public ArrayList<SpritePlacement> parts = new ArrayList<SpritePlacement>();
        public int originX;
        public int originY;
        public int width;
        public int height;
    }

    /**
     * Offset of one sprite from the render point passed to draw.
     */
    public class SpritePlacement {
        public int spriteId;
        public int x;
        public int y;
    }

    /**
     * A named sequence of frames; cycleLength is the sum of its frame durations and the box is the
     * union of its frames' boxes.
     */
    public class AnimState {
        public int frameCount;
        public ArrayList<FrameRef> frames;
        public int cycleLength;
        public int minX;
        public int minY;
        public int width;
        public int height;

        public AnimState() {
            frames = new ArrayList<FrameRef>();
        }
    }

    /**
     * startIndex is the first tick at which this frame shows within its state's cycle.
     */
    public class FrameRef {
        public int frameSetIndex;
        public int duration;
        public int startIndex;
    }

    public class LoadHandler extends Handler {
        public int loadedCount;

        public LoadHandler(Looper looper) {
            super(looper);
        }

        /**
         * Counts images that arrive on either path; state changes to 2 only when the count reaches
         * imageCount.
         */
        public final void onBitmapLoaded() {
            loadedCount++;
            if (loadedCount == imageCount) {
                state = 2;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Set before the released check so that the release call below frees the collections
            // instead of only setting the flag again.
            loadFinished = true;
            if (released) {
                release();
                return;
            }

            state = msg.what;
            if (state == 1) {
                // A non-null return is stored and counted right away; otherwise BitmapCallback
                // stores and counts the image when it arrives.
                for (int i = 0; i < imageCount; i++) {
                    String imageName = imageNames.valueAt(i);
                    int index = imageNames.keyAt(i);
                    Bitmap bitmap = ImageLoader.loadImageAsync(imageName, SpriteType.frame_anim,
                            new BitmapCallback(index));
                    if (bitmap != null) {
                        bitmaps.put(index, bitmap);
                        onBitmapLoaded();
                    }
                }
            }
        }

        /**
         * Keeps the image index so that a bitmap arriving later goes into the right slot of
         * bitmaps.
         */
        public class BitmapCallback implements ImageLoader.LoadCallback {
            public int index;

            public BitmapCallback(int index) {
                this.index = index;
            }

            @Override
            public void onImageLoaded(Bitmap bitmap, String imageName) {
                // After a full release, bitmaps is null, so a late image is dropped.
                if (released && bitmaps == null) {
                    return;
                }

                bitmaps.put(index, bitmap);
                onBitmapLoaded();
            }
        }
    }
}

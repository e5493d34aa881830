/*
 * Shows the launch sequence, in which a centred logo fades in, holds and fades out, followed by a
 * background with ten tweened sprites, a looping loader, a status line and an age notice button
 * until the game is ready. The host calls init() to enter the logo state and onEnter() to load and
 * place the images that draw(), tick() and setState() depend on. tick() is a wall-clock state
 * machine from logo through splash show and hide to game show, while the RepeatingTimer feeds
 * onTick() to move the sprites. onExit() stops the timer and frees the bitmaps.
 */
package game.splash;

import app.game.engine.graphics.BitmapScaler;
import app.engine.state.Dismissable;
import app.image.ImageLoader;
import app.timer.ticker.RepeatingTimer;
import app.timer.ticker.TickListener;
import app.game.action.BitmapUtil;
import app.game.action.GameUtils;
import app.game.action.ScreenScale;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.view.MotionEvent;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.io.IOException;
import java.io.InputStream;

public class SplashScreen extends BaseScreen implements TickListener {
    public static AssetManager assets;

    /**
     * State codes shared by tick(), draw(), setState() and onTouchEvent(); 0 is only the value
     * init() clears to before entering the logo state.
     */
    private static final int STATE_LOGO_SHOW = 1;
    private static final int STATE_SPLASH_SHOW = 3;
    private static final int STATE_SPLASH_HIDE = 4;
    private static final int STATE_GAME_SHOW = 5;

    /**
     * Milliseconds from holdStartTime in the hide state: alpha stays full for the first 50, drops
     * until 550, and the game is shown after that.
     */
    private static final int TICK_HOLD = 50;
    private static final int TICK_FADE_OUT = 550;

    /**
     * alpha is an opacity 0..255; the two times are wall-clock millis where 0 means the next tick
     * records the start.
     */
    public int state, alpha;
    public long stateStartTime, holdStartTime;
    public Bitmap logo, background;
    public Bitmap title;
    public SplashSprite[] sprites;

    public RepeatingTimer animator;
    public int originX, originY;    // 背景图像在画布上的位置

    public final Handler handler;

    public String errorMessage;
    public float rotation;

    public Paint paint;
    public boolean hidden;
    public Bitmap ageTip;
    /**
     * -1 marks the loader and text positions as not yet computed; drawLoading() fills them on its
     * first call.
     */
    public int textX = -1, textY = -1;
    public int loadingX, loadingY;
    /**
     * Fits 1280x720 layout values to the screen without stretching: on 2400x1080 this is
     * min(1.875, 1.5) = 1.5.
     */
    public final float scale;

    public SplashScreen(Dismissable host) {
        super(host);

        assets = GameActivity.instance.getAssets();
        // Created on the constructing thread, so switchToGame() runs dismiss() on that thread's
        // looper.
        handler = new Handler();

        rotation = 0;

        scale = Math.min((float)ScreenScale.screenLongSide / 1280.0F,
                (float)ScreenScale.screenShortSide / 720.0F);
    }

    @Override
    public void init() {
        paint = new Paint();
        paint.setAntiAlias(true); // 字不走样
        paint.setTypeface(Typeface.create("SANS_SERIF", Typeface.ITALIC));
        paint.setColor(0xffd9f4e7);
        paint.setTextSize(35f * scale);

        state = 0;
        // Zero makes the first logo tick record the start time.
        stateStartTime = 0;

        hidden = false;

        setState(STATE_LOGO_SHOW);
    }

    @Override
    public void onEnter() {
        // Must run before centerOrigin(), which reads the background size, and before any frame or
        // state change that uses the sprites.
        loadResources();
        centerOrigin();
    }

    @Override
    public void onExit() {

        animator.stop();

        GameUtils.recycleBitmap(logo);

        GameUtils.recycleBitmap(background);

        GameUtils.recycleBitmaps(loadingFrames);
        loadingFrames = null;

        if (sprites != null) {
            for (int i = 0; i < sprites.length; ++i) {
                sprites[i].release();
            }
            sprites = null;
        }
    }

    @Override
    public void onTick(int deltaTime) {
        // Guards ticks that arrive before loadResources() or after onExit() nulls the array.
        if (sprites == null) {
            return;
        }

        for (int i = 0; i < sprites.length; ++i) {
            sprites[i].onTick(deltaTime);
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        GameActivity activity = GameActivity.instance;
        // Reset each frame because drawLogo() lowers it for the fade.
        this.paint.setAlpha(255);
        canvas.drawColor(Color.BLACK);
        if (hidden) {
            return;
        }

        // Limits all later drawing this frame to the background rectangle, so the background must
        // already be loaded.
        canvas.clipRect(originX, originY, originX + background.getWidth(), originY + background.getHeight());
        switch (state) {
        case STATE_LOGO_SHOW:
            drawLogo(canvas);
            break;
        case STATE_SPLASH_SHOW:
        case STATE_SPLASH_HIDE:
        case STATE_GAME_SHOW:

            drawBackground(canvas);

            for (int i = 0; i < sprites.length; ++i) {
                sprites[i].draw(canvas, this.paint);
            }

            // 需要显示读取条
            if (!activity.windowManager.hasOpenWindow()) {
                drawLoading(canvas);
                drawStatusText(canvas, activity);
            }

            // Loaded lazily on the first splash frame, then placed 32*scale down and one cell
            // width plus 32*scale right of the origin.
            if (title == null) {
                title = loadImage("title");
            }

            canvas.drawBitmap(title, originX + (32f * scale) + ScreenScale.cellWidth, (32f * scale), this.paint);
            break;
        }

        // Footer lines go bottom-up: the last sits 10 px above the screen bottom and each earlier
        // one 20*scale higher, so three lines at scale 1 land at H-50, H-30 and H-10.
        String[] lines = activity.getResources().getString(R.string.nv01s686).split("\n");
        this.paint.setColor(Color.WHITE);
        this.paint.setTextSize(15f * scale);
        this.paint.setTextAlign(Paint.Align.CENTER);
        for (int i = lines.length - 1; i >= 0; i--) {
            canvas.drawText(lines[i], ScreenScale.screenLongSide / 2, ScreenScale.screenShortSide - 10 - (20f * scale) * (lines.length - 1 - i), this.paint);
        }

        this.paint.setTextSize(35f * scale);
        if (state != STATE_LOGO_SHOW) {
            // The age tip sits 100 px left of the background's right edge with its bottom 102 px
            // above the background height; onTouchEvent() tests the same rectangle.
            canvas.drawBitmap(ageTip, originX + background.getWidth() - 100 - ageTip.getWidth(), background.getHeight() - 102 - ageTip.getHeight(), this.paint);
        }
    }

    @Override
    public void onScroll(int pointerCount, int pointerId) {
    }

    public void onBackPressed() {

    }

    @Override
    public void onPointerUp(int pointerCount, int pointerId) {
    }

    @Override
    public void tick() {
        long now;
        switch (state) {
            case STATE_LOGO_SHOW:
                now = System.currentTimeMillis();

                // The first call only records the start time; the early return also skips the
                // rotation step.
                if (stateStartTime == 0) {
                    stateStartTime = now;
                    return;
                }

                // Phases follow the clock but alpha moves a fixed step per call: under 1000 ms it
                // adds 25 (full after 11 calls), until 2500 ms it holds, until 3000 ms it
                // subtracts 50, then the splash starts.
                long interval = now - stateStartTime;
                if (interval < 1000) {
                    alpha += 25;
                    if (alpha > 255) {
                        alpha = 255;
                    }
                } else if (interval < 2500) {
                    alpha = 255;
                } else if (interval < 3000) {
                    alpha -= 50;
                    if (alpha < 0) {
                        alpha = 0;
                    }
                } else {
                    alpha = 255;
                    setState(STATE_SPLASH_SHOW);
                }
                break;
            case STATE_SPLASH_HIDE:
                now = System.currentTimeMillis();

                // The splash-show branch cleared holdStartTime, so the first hide tick records it.
                if (holdStartTime == 0) {
                    holdStartTime = now;
                    return;
                }

                long duration = now - holdStartTime;
                if (duration < TICK_HOLD) {
                    alpha = 255;
                } else if (duration < TICK_FADE_OUT) {
                    // Fades 20 per call but never below 180, e.g. 255, 235, 215, 195, then 180.
                    alpha -= 20;
                    if (alpha < 180) {
                        alpha = 180;
                    }
                } else {
                    GameActivity.instance.showGameWithTip();
                    // Set directly, since setState() does not store STATE_GAME_SHOW.
                    state = STATE_GAME_SHOW;
                }
                break;
            case STATE_SPLASH_SHOW: {
                // Waits here until the activity flag is raised, then restarts the hold timer and
                // moves to the hide fade.
                if (GameActivity.sendPauseResume) {
                    alpha = 255;
                    holdStartTime = 0;
                    setState(STATE_SPLASH_HIDE);
                }
                break;
            }
        }

        rotation += 10;
        if (rotation >= 360) {
            rotation = 0;
        }
    }

    public void switchToGame() {
        // Posting defers dismiss() to a later message instead of running it inside setState().
        handler.post(new Runnable() {
            @Override
            public void run() {
                host.dismiss();
            }
        });
    }

    @Override
    public void updateEveryFrame() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored during the logo; afterwards a touch inside the age tip rectangle,
        // edges included, opens the notice in a browser view, and the method always returns false.
        switch (state) {
            case STATE_LOGO_SHOW:
                return false;
            default:

                int touchX = (int) event.getX();
                int touchY = (int) event.getY();

                int left = originX + background.getWidth() - 100 - ageTip.getWidth();
                int right = originX + background.getWidth() - 100;
                int top = background.getHeight() - 102 - ageTip.getHeight();
                int bottom = background.getHeight() - 102;

                if (touchX >= left && touchX <= right && touchY >= top && touchY <= bottom) {
                    Uri uri = Uri.parse("http://game.example/about/age_notice.html");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    GameActivity.instance.startActivity(intent);
                }

                break;
        }
        return false;
    }

    public void setState(int state) {
        switch (state) {
            case STATE_SPLASH_SHOW:
            case STATE_SPLASH_HIDE:
            case STATE_GAME_SHOW:

                // Only the move out of the logo starts the sprite tweens and the timer. Each call
                // passes a y offset and one to three x offsets from the background origin, scaled
                // inside SplashSprite.animateTo().
                if (this.state == STATE_LOGO_SHOW) {
                    sprites[0].animateTo(scale, originX, originY, 52, 45, 105);
                    sprites[1].animateTo(scale, originX, originY, 67, 170, 156, 223);
                    sprites[2].animateTo(scale, originX, originY, -9, 153, 92, 122);
                    sprites[3].animateTo(scale, originX, originY, 292, 0, -34);
                    sprites[4].animateTo(scale, originX, originY, 351, 578, 498);
                    sprites[5].animateTo(scale, originX, originY, 276, 0);
                    sprites[6].animateTo(scale, originX, originY, 297, 700, 715);
                    sprites[7].animateTo(scale, originX, originY, 0, 0);
                    sprites[8].animateTo(scale, originX, originY, 172, 69, 599, 679);
                    sprites[9].animateTo(scale, originX, originY, 85, 2, 10);

                    animator.start();
                }

                if (state == STATE_SPLASH_SHOW) {
                    this.state = state;
                    // Entering the splash stores the state and at once posts the host's dismissal.
                    switchToGame();
                    return;
                }

                // only the hide state is stored from here on
                if (state != STATE_SPLASH_HIDE) {
                    // STATE_GAME_SHOW returns here unstored, while STATE_SPLASH_HIDE falls through
                    // to the store below.
                    return;
                }

            case STATE_LOGO_SHOW:
                this.state = state;
                break;
        }
    }

    /********************************************************
     *
     *                    下面是图像绘制
     *
     ********************************************************/

    public final void drawBackground(Canvas canvas) {
        canvas.drawBitmap(background, originX, originY, this.paint);
    }

    public Bitmap[] loadingFrames;
    public int frameIndex;

    public void drawLoading(Canvas canvas) {
        // frameIndex runs 0..15, so each of the 8 frames shows for two draws.
        Bitmap frame = loadingFrames[frameIndex / 2];

        // Computed once: the loader sits 32*scale in from the background's left and bottom edges,
        // and the text starts two frame widths to its right, lowered by half the text size.
        if (textX == -1) {
            loadingX = (int) (originX + (32f * scale));
            loadingY = (int) (originY + background.getHeight() - frame.getHeight() - (32f * scale));

            textX = loadingX + frame.getWidth() * 2;
            textY = loadingY + frame.getHeight() / 2 + (int) paint.getTextSize() / 2;
        }

        canvas.drawBitmap(frame, loadingX, loadingY, this.paint);

        if (++frameIndex >= 16) {
            frameIndex = 0;
        }
    }

    public void drawLogo(Canvas canvas) {
        if (!BitmapUtil.isAlive(logo)) {
            return;
        }

        this.paint.setAlpha(alpha);

        // Scales the canvas about the screen centre by longSide/1280, on top of the scale applied
        // at load time, then centres the logo by its bitmap size.
        float fScale = (float)ScreenScale.screenLongSide / 1280.0F;
        canvas.scale(fScale, fScale, ScreenScale.screenLongSide >> 1, ScreenScale.screenShortSide >> 1);

        int left = (ScreenScale.screenLongSide - logo.getWidth()) >> 1;
        int top = (ScreenScale.screenShortSide - logo.getHeight()) >> 1;

        canvas.drawBitmap(logo, left, top, this.paint);
    }

    public void drawText(Canvas canvas, Paint paint, String string, int x, int y) {
        // Set on every call because draw() turns the shared paint white for the footer; it equals
        // the colour set in init().
        paint.setColor(Color.rgb(217, 244, 231));
        canvas.drawText(string, x, y, paint);
    }

    public final void drawStatusText(Canvas canvas, GameActivity activity) {
        String text;

        // Shows one message while the activity flag is set and otherwise the network error text,
        // which is also kept in errorMessage.
        if (GameActivity.sendPauseResume) {
            text = activity.getResources().getString(R.string.S09918);
        } else {
            text = activity.getString(R.string.net_error_tip0);
            errorMessage = text;
        }

        drawText(canvas, paint, text, textX, textY);
    }

    /********************************************************
     *
     *               下面是图像加载函数
     *
     ********************************************************/

    public final Bitmap loadImage(String fileName) {

        // Reads splash/<fileName>.png; when scale is not 1 the decoded bitmap is swapped for a
        // scaled copy and recycled, and an IOException yields null.
        try {
            InputStream is = assets.open("splash" + '/' + fileName + ".png");

            if (scale != 1.0f) {
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, BitmapUtil.getDecodeOptions(false));
                Bitmap scaleBitmap = BitmapScaler.scale(bitmap, scale, scale);

                bitmap.recycle();
                return scaleBitmap;
            }

            return BitmapFactory.decodeStream(is, null, BitmapUtil.getDecodeOptions(false));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public final void centerOrigin() {
        // For example a 1920x1080 background on a 2400x1080 screen gives origin (240, 0).
        originX = (ScreenScale.screenLongSide - background.getWidth()) / 2;
        originY = (ScreenScale.screenShortSide - background.getHeight()) / 2;
    }

    public void loadResources() {
        logo = loadImage("belleria");
        background = loadImage("bg");

        loadingFrames = new Bitmap[8];
        for (int i = 0; i < 8; ++i) {
            if (scale != 1.0f) {
                // Frame ids are taken as consecutive from loading1, so the 8 drawables must be
                // declared in order.
                Bitmap bitmap = ImageLoader.loadResource(R.drawable.loading1 + i);
                loadingFrames[i] = BitmapScaler.scale(bitmap, scale, scale);
                bitmap.recycle();
            } else {
                loadingFrames[i] = ImageLoader.loadResource(R.drawable.loading1 + i);
            }
        }

        sprites = new SplashSprite[10];
        for (int i = 0; i < sprites.length; ++i) {
            // Sprite i uses splash/(i+1).png, matching the indexes setState() animates.
            sprites[i] = new SplashSprite(loadImage(Integer.toString((i + 1))));
        }

        // Given this screen as listener; setState() starts it when the logo ends and onExit()
        // stops it.
        animator = new RepeatingTimer(20, this);
        ageTip = ImageLoader.loadResource(R.drawable.age_tip);
    }
}

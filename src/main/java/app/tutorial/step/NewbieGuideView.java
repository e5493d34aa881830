/*
 * Singleton overlay that shows one tutorial step at a time: an intro panel with the step's text
 * and a start button, then a tip bubble, pointer animation and masked highlight over the step's
 * target. showStep binds the step and registers the view with FastTicker. On each tick, update
 * asks checkStep; a positive result makes showTipBubble lock the view until a touch inside the
 * step's bounds advances it. A negative result releases the view, and a finished step gets onEnd,
 * then hideIfFinished stops the ticker once per shown step. Shown guide ids persist in the
 * "setting" preferences.
 */
package app.tutorial.step;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.timer.FastTicker;
import app.ui.alert.AlertManager;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.newbieguide.NewbieGuideMaskView;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

public class NewbieGuideView implements Observer {

    public static NewbieGuideView instance;
    /**
     * Set by showStep and cleared only by hideIfFinished; GuideStepManager.tryAdvanceGuide does
     * nothing while it is true.
     */
    public static boolean guideActive;
    public final TextView guideText;
    public final ImageButton skipButton;
    public final ImageButton startButton;
    public final View maskOverlay;
    public NewbieGuideMaskView maskView;
    public View tipBackground; //提示文本背景大图
    public String startText;
    public String skipText;
    public String confirmText;
    public ViewGroup rootView;
    public GuideStep currentStep;
    public ImageView roleImage;
    /**
     * True while a tip bubble waits for a touch on the target; update skips checkStep meanwhile,
     * and resetTipState clears it.
     */
    public boolean stepLocked;
    public ImageView tipImage;
    public AnimationDrawable tipAnimation;
    public TextView stepTipText;
    /**
     * Set by the teardown in hideIfFinished and reset by showStep, so teardown runs once per shown
     * step.
     */
    public boolean dismissed;
    /**
     * Looked up during field initialization, before the constructor body runs, so
     * GameActivity.instance must already hold the activity layout.
     */
    public FrameLayout containerLayout = (FrameLayout) (GameActivity.instance
            .findViewById(R.id.newbie_guide_view_contanier));

    public NewbieGuideView() {
        rootView = (ViewGroup) LayoutInflater.from(GameActivity.instance).inflate(
                R.layout.newbie_guide_layout, null);
        containerLayout.addView(rootView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

        roleImage = (ImageView) rootView.findViewById(R.id.imageview_guide_role);
        maskView = (NewbieGuideMaskView) rootView.findViewById(R.id.newbie_tip_mask);
        tipBackground = rootView.findViewById(R.id.newbieguide_tip_bg_view);
        guideText = (TextView) rootView.findViewById(R.id.textview_start_guide);
        guideText.setMovementMethod(ScrollingMovementMethod.getInstance());
        skipButton = (ImageButton) rootView.findViewById(R.id.button_skip_guide);
        startButton = (ImageButton) rootView.findViewById(R.id.button_start_guide);

        maskOverlay = rootView.findViewById(R.id.view_newbieguide_mask);
        tipImage = (ImageView) rootView.findViewById(R.id.imageview_newbieguide_tip_animation);
        // The tip image's background must be an animation drawable, or this cast fails.
        tipAnimation = (AnimationDrawable) tipImage.getBackground();
        stepTipText = (TextView) rootView.findViewById(R.id.textview_step_tip);
        stepTipText.setMovementMethod(ScrollingMovementMethod.getInstance());

        startText = GameActivity.instance.getString(R.string.G011002);
        skipText = GameActivity.instance.getString(R.string.G011001);
        confirmText = GameActivity.instance.getString(R.string.G011003);

        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 新手指引按钮音效
                SoundPlayer.playButtonSound((byte) 1);
                skipStep();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                // 新手指引按钮音效
                SoundPlayer.playButtonSound((byte) 1);
                if (currentStep == null) {
                    hideIfFinished();
                    return;
                }

                // Steps with maxStep 0 keep alerts and windows open.
                if (currentStep.getMaxStep() > 0) {
                    AlertManager.hide();
                    GameActivity.instance.windowManager.dismissAll();
                }

                final int guideId = currentStep.getGuideId();
                // Saved before advancing, so a guide left halfway is not offered again by
                // createStep.
                saveShownFlag(guideId);
                if (currentStep.enabled) {
                    hideTipViews();
                }
                currentStep.advance();
            }
        });

        maskOverlay.setOnTouchListener(new MaskTouchListener());
        // Consumes every key event reaching the mask overlay.
        maskOverlay.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(android.view.View view, int keyCode, KeyEvent event) {
                return true;
            }
        });

        // The intro panel and tip bubble stay hidden until showStep runs.
        hideTipViews();
        resetTipState();
    }

    public static NewbieGuideView getInstance() {
        if (instance == null) {
            instance = new NewbieGuideView();
        }
        return instance;
    }

    /**
     * The key is "5" followed by the id, e.g. guide 30 reads "530", defaulting to false.
     */
    public static boolean isStepShown(int currentStep) {
        final SharedPreferences sp = GameActivity.instance.getSharedPreferences(
                "setting", Context.MODE_PRIVATE);
        return sp.getBoolean("5" + currentStep, false);
    }

    public static boolean isGuideActive() {
        return guideActive;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (!stepLocked) {
            if (currentStep != null) {
                int result;
                result = currentStep.checkStep();
                // Positive means the target was located; 0 changes nothing; negative abandons the
                // guide.
                if (result > 0) {
                    if (!currentStep.isFinished()) {
                        showTipBubble();
                    }
                } else if (result < 0) {
                    // release skips the step and drops the singleton, so the rest of update is
                    // skipped.
                    this.release();
                    return;
                }

                // Finished steps get onEnd before teardown; onEnd may itself release the view, as
                // GuideStepResearch does.
                if (currentStep != null && currentStep.isFinished()) {
                    currentStep.onEnd();
                    hideIfFinished();
                }
            }
        }

        this.raiseGuideViews();
    }

    public final void raiseGuideViews() {
        // Leaves the z-order unchanged while an alert is showing.
        if (AlertManager.isVisible()) {
            return;
        }

        containerLayout.bringToFront();
        rootView.bringToFront();
        guideText.bringToFront();
        roleImage.bringToFront();
        tipBackground.bringToFront();
        guideText.bringToFront();
        startButton.bringToFront();
        skipButton.bringToFront();
    }

    public void raiseTipViews() {
        containerLayout.bringToFront();
        rootView.bringToFront();
        if (currentStep != null){
            // The bubble and pointer are raised only for steps that have a hint.
            if(currentStep.hintRes > 0){
                stepTipText.bringToFront();
                tipImage.bringToFront();
            }
        }
    }

    public void showStep(GuideStep s, boolean again) {
        // Clears any lock left by a previous bubble; a null step stops here with the view's step
        // cleared.
        stepLocked = false;
        currentStep = null;
        currentStep = s;
        if (s == null) {
            return;
        }
        guideActive = true;
        // With again false and a step that has sub-steps, alerts and open windows are closed
        // first.
        if (!again && s.getMaxStep() != 0) {
            AlertManager.hide();
            GameActivity.instance.windowManager.dismissAll();
        }

        bindStepText(again);
        containerLayout.setVisibility(android.view.View.VISIBLE);
        rootView.setVisibility(android.view.View.VISIBLE);

        containerLayout.bringToFront();
        rootView.bringToFront();

        // The ticker drives update; hideIfFinished stops it and removes the observer.
        FastTicker.getInstance().start();
        FastTicker.getInstance().addObserver(this);

        // Zero-size highlight until showTipBubble sets the step's bounds.
        maskView.setHighlightRect(0, 0, 0, 0);
        maskView.setMaskVisible(true);
        maskView.setVisibility(View.VISIBLE);
        dismissed = false;
    }

    public void release() {
        if (currentStep != null) {
            currentStep.skip();
        }
        hideIfFinished();
        // The next getInstance inflates a new layout into the container.
        instance = null;
    }

    public void resetTipState() {
        // Unlocks the view and hides the mask, bubble and pointer animation; the intro panel is
        // handled separately by hideTipViews.
        stepLocked = false;
        maskView.setMaskVisible(false);
        stepTipText.setVisibility(View.GONE);

        tipAnimation.setVisible(false, false);
        if (tipAnimation.isRunning()) {
            tipAnimation.stop();
        }
        tipImage.setVisibility(View.GONE);
    }

    public final void hideIfFinished() {
        // Tears down only a finished step, and only once until the next showStep.
        if (dismissed) {
            return;
        }
        if (currentStep != null && currentStep.isFinished()) {
            FastTicker.getInstance().stop();
            FastTicker.getInstance().deleteObserver(this);

            hideTipViews();
            resetTipState();
            rootView.setVisibility(View.INVISIBLE);
            containerLayout.setVisibility(View.INVISIBLE);
            maskView.setMaskVisible(false);
            maskView.setVisibility(View.GONE);
            guideActive = false;
            currentStep = null;
            dismissed = true;
        }
    }

    public final void hideTipViews() {
        roleImage.setVisibility(View.GONE);
        tipBackground.setVisibility(View.GONE);
        guideText.setVisibility(View.GONE);

        startButton.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);
    }

    public final void saveShownFlag(int guideId) {
        final SharedPreferences.Editor editor = GameActivity.instance.getSharedPreferences(
                "setting", Context.MODE_PRIVATE).edit();
        editor.putBoolean("5" + guideId, true);
        // commit writes synchronously, so the flag is stored before the step advances.
        editor.commit();
    }

    public void bindStepText(boolean again) {
        if (currentStep != null) {
            String text = GameActivity.instance.getString(currentStep.textRes);
            if (text != null) {
                // Color tags are replaced before HTML parsing; the scroll reset below keeps a long
                // earlier text from opening partway down.
                text = GameUtils.replaceColorTags(text);
                guideText.setText(Html.fromHtml(text));
            }
        }

        roleImage.setVisibility(View.VISIBLE);
        tipBackground.setVisibility(View.VISIBLE);
        guideText.scrollTo(0, 0);
        guideText.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);

        // The skip button is hidden every time text is bound.
        skipButton.setVisibility(View.GONE);
    }

    public final void showTipBubble() {
        if (currentStep == null) {
            return;
        }
        // A completed step is advanced at once without a bubble; otherwise a bubble appears only
        // when hintRes is positive.
        if (!currentStep.isCompleted()) {
            int stepTextId = currentStep.hintRes;
            if (stepTextId > 0) {
                stepLocked = true;
                stepTipText.setVisibility(View.VISIBLE);

                stepTipText.setText(stepTextId);
                // The bubble sits at the step's arrow point with height 90. The 187 x 257 pointer
                // image is offset from the target, e.g. a target at (300, 400) puts its corner at
                // (190, 330).
                AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT, 90, currentStep.arrowX,
                        currentStep.arrowY);
                stepTipText.setLayoutParams(lp);

                tipImage.setVisibility(View.VISIBLE);
                lp = new AbsoluteLayout.LayoutParams(187, 257, currentStep.targetX - 110,
                        currentStep.targetY - 70);
                tipImage.setLayoutParams(lp);

                // The mask highlights exactly the rectangle that MaskTouchListener tests for
                // touches.
                Rect bounds = currentStep.bounds;
                maskView.setHighlightRect(bounds.left, bounds.top,
                        bounds.right, bounds.bottom);
                maskView.setMaskVisible(true);

                if (!tipAnimation.isRunning()) {
                    tipAnimation.start();
                }
                stepTipText.scrollTo(0, 0);

                stepTipText.bringToFront();
                tipImage.bringToFront();
            }
        } else {
            currentStep.advance();
        }
    }

    public void skipStep() {
        if (currentStep != null) {
            // Marks the guide shown, then calls the step's start before attempting teardown.
            saveShownFlag(currentStep.getGuideId());
            currentStep.start();
        }
        hideIfFinished();
    }

    public class MaskTouchListener implements android.view.View.OnTouchListener {
        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            // While loading is visible, returns false so touches pass through. Otherwise every
            // touch is consumed, and only an ACTION_DOWN inside the step's bounds while locked
            // unlocks the view and advances the step.
            if (GameActivity.instance.isLoadingVisible()) {
                return false;
            }
            int x = (int) event.getX();
            int y = (int) event.getY();

            if (stepLocked && currentStep != null) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && currentStep.bounds.contains(x, y)) {
                    resetTipState();
                    currentStep.advance();
                }
            }
            return true;
        }
    }
}

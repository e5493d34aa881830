/*
 * Stacks short text messages inside a content group; each fades out while sliding upward, then
 * removes itself. showToast inflates an item, places it at the bottom and pins the previous newest
 * item above it by view id, so older messages are pushed up. Each item's animation waits 2000 ms,
 * then fades and moves upward for 1000 ms. When it ends, the item's ItemAnimationListener posts
 * the removal and hides the whole view once the group is empty. onSizeChanged sets the slide
 * distance and a bottom padding of half the height, and contentGroup is available only after
 * onFinishInflate, so the view must be inflated from XML before messages are shown.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class AnimToast extends FrameLayout {

    /**
     * The container that holds the live toast items, newest first at index 0; it is set in
     * onFinishInflate.
     */
    public ViewGroup contentGroup;
    /**
     * Source of the ids given to items; the ABOVE rule in showToast needs the newest item's id to
     * place the previous one.
     */
    public int toastId = 1;
    /**
     * Half of the view's height, set in onSizeChanged; it is 0 until the first layout, so toasts
     * shown earlier fade without moving.
     */
    public int translatePixels = 0;

    public AnimToast(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ViewGroup getContentGroup(AnimToast animToast) {
        return animToast.contentGroup;
    }

    public void removeAllToasts() {
        View child;
        // Clearing each child's animation before removal keeps its animation from running on after
        // the child is detached.
        while (contentGroup.getChildCount() > 0) {
            child = contentGroup.getChildAt(0);
            child.clearAnimation();
            contentGroup.removeView(child);
        }
    }

    public void showToast(int strId) {
        showToast(GameActivity.instance.getString(strId));
    }

    public void showToast(String str) {
        // Null or empty text shows nothing and leaves the view's visibility unchanged.
        if (TextUtils.isEmpty(str))
            return;
        View toast = View.inflate(getContext(), R.layout.anim_toast_item, null);
        // view ids stay positive; wrap around on overflow
        toastId++;
        if (toastId >= Integer.MAX_VALUE || toastId < 1) {
            toastId = 1;
        }
        toast.setId(toastId);
        TextView textView = (TextView) toast.findViewById(R.id.text);
        textView.setText(str);
        // false means each child animation keeps its own interpolator instead of sharing one from
        // the set.
        AnimationSet anim = new AnimationSet(false);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -translatePixels);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0);
        anim.addAnimation(alphaAnimation);
        anim.addAnimation(translateAnimation);
        anim.setAnimationListener(new ItemAnimationListener(toast));
        anim.setDuration(1000);
        anim.setStartOffset(2000);
        // Index 0 keeps the newest item first, which the check below relies on to find the
        // previous newest at index 1.
        contentGroup.addView(toast, 0);
        RelativeLayout.LayoutParams toastParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        toastParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        toastParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        toast.setLayoutParams(toastParams);
        // Only the item directly below is re-anchored; older items are already anchored to it, so
        // the whole stack moves up by one item.
        if (contentGroup.getChildCount() > 1) {
            View lastToast = contentGroup.getChildAt(1);
            RelativeLayout.LayoutParams lastToastParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lastToastParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lastToastParams.addRule(RelativeLayout.ABOVE, toast.getId());
            lastToast.setLayoutParams(lastToastParams);
        }
        toast.startAnimation(anim);
        // The whole view is made visible on every call, because the last finished animation may
        // have hidden it.
        setVisibility(View.VISIBLE);
        bringToFront();
    }

    /** The names callers use for removeAllToasts and showToast. */
    public void reset() { removeAllToasts(); }
    public void show(int strId) { showToast(strId); }
    public void show(String str) { showToast(str); }
    public void showMessage(int strId) { showToast(strId); }
    public void showMessage(String str) { showToast(str); }
    public void showText(int strId) { showToast(strId); }
    public void showText(String str) { showToast(str); }
    public void showError(String str) { showToast(str); }
    public void showTextToast(String str) { showToast(str); }
    public void showTipText(String str) { showToast(str); }
    public void showMessageRes(int strId) { showToast(strId); }
    public void showRes(int strId) { showToast(strId); }
    public void showResource(int strId) { showToast(strId); }
    public void showTextRes(int strId) { showToast(strId); }
    public void showTip(int strId) { showToast(strId); }
    public void showToastById(int strId) { showToast(strId); }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.anim_toast, this);
        contentGroup = (ViewGroup) findViewById(R.id.content_group);
        // In the layout editor it stops after inflation and leaves the clickable flag untouched.
        if (isInEditMode()) {
            return;
        }
        setClickable(false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a height of 600 gives 300 of bottom padding, so toasts sit at the middle and
        // slide up by 300 pixels as they fade.
        int padding = h / 2;
        setPadding(0, 0, 0, padding);
        translatePixels = padding;
    }

    /**
     * One instance per toast item; it removes its own item when the fade ends.
     */
    public class ItemAnimationListener implements Animation.AnimationListener {

        public View view;

        public ItemAnimationListener(View view) {
            this.view = view;
        }

        public static View getView(ItemAnimationListener listener) {
            return listener.view;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The removal is posted to the current thread's looper so the view tree changes after
            // the animation callback has returned, not during it.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    getView(ItemAnimationListener.this).setVisibility(View.GONE);
                    getView(ItemAnimationListener.this).clearAnimation();
                    getContentGroup(AnimToast.this).removeView(getView(ItemAnimationListener.this));
                    // Hiding only when the group is empty keeps the view visible while other
                    // toasts are still animating.
                    if (getContentGroup(AnimToast.this).getChildCount() <= 0) {
                        AnimToast.this.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

    }
}

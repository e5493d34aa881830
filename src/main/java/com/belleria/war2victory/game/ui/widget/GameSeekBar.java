/*
 * A compound slider widget for choosing a whole number between a minimum and a maximum. It
 * inflates a layout holding min and max labels, a number-entry button, a SeekBar and two optional
 * rows of top labels, then adds that layout to itself. The SeekBar's progress is an offset from
 * minValue, so every value reported outward is minValue plus progress. Dragging reports each
 * change through SeekListener.onValueChanged and the release through onTrackingStopped. A number
 * typed into the input dialog goes through setProgress, which clamps it to the range and then
 * calls onTrackingStopped. The layout must be inflated, which every constructor does first, before
 * setRange or any label setter runs.
 */
package com.belleria.war2victory.game.ui.widget;

import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.ui.alert.AlertManager;
import app.ui.dialog2.NumberInputDialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class GameSeekBar extends LinearLayout {

    public ImageView inputButton;
    /**
     * Upper bound after negatives are clamped to 0; setProgress clamps to it and the input dialog
     * falls back to it when parsing fails.
     */
    public int maxValue;
    public TextView maxCountText;
    /**
     * Lower bound after negatives are clamped to 0; it is added to the raw SeekBar progress to
     * give the reported value.
     */
    public int minValue;
    public TextView minCountText;
    public SeekBar seekBar;
    /**
     * May be null; each callback site checks for null before calling it.
     */
    public SeekListener listener;
    public TextView topLabelLeft1;
    public TextView topLabelLeft2;
    public TextView topLabelLeft2Right;
    public TextView topLabelRight1;
    public TextView topLabelRight2;
    public ViewGroup topLabelView1;
    public ViewGroup topLabelView2;
    public ImageView topLabelImage2;

    public GameSeekBar(Context context, int min, int max) {
        this(context, null, min, max);
    }

    /**
     * Sets no range, so minValue and maxValue stay 0 until setRange is called.
     */
    public GameSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * initViews must run before setRange, because setRange writes into the text views and the
     * SeekBar that initViews looks up.
     */
    public GameSeekBar(Context context, SeekListener listener, int min, int max) {
        super(context);
        initViews();
        setRange(min, max);
        this.listener = listener;
    }

    /**
     * The cast requires the button's layout params to be LinearLayout params, which depends on the
     * inflated layout's structure.
     */
    public void resetInputButtonMargin() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputButton.getLayoutParams();
        params.rightMargin = 0;
        inputButton.setLayoutParams(params);
    }

    public final void initViews() {
        // With a null root, the layout_ attributes of the inflated root are not applied, so
        // addView at the end gives it this LinearLayout's default params.
        View view = LinearLayout.inflate(getContext(), R.layout.common_seekbar_layout, null);
        minCountText = (TextView) view.findViewById(R.id.min_count);
        maxCountText = (TextView) view.findViewById(R.id.max_count);
        inputButton = (ImageView) view.findViewById(R.id.input_button);
        seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        topLabelLeft1 = (TextView) view.findViewById(R.id.top_label_left1);
        topLabelRight1 = (TextView) view.findViewById(R.id.top_label_right1);
        topLabelView1 = (ViewGroup) view.findViewById(R.id.top_label_view1);
        topLabelLeft2 = (TextView) view.findViewById(R.id.top_label_left2);
        topLabelRight2 = (TextView) view.findViewById(R.id.top_label_right2);
        topLabelView2 = (ViewGroup) view.findViewById(R.id.top_label_view2);
        topLabelImage2 = (ImageView) view.findViewById(R.id.top_label_image2);
        topLabelLeft2Right = (TextView) view.findViewById(R.id.top_label_left2_right);
        inputButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                NumberInputDialog dialog = new NumberInputDialog(
                        new GameActivity.StringCallback() {

                            @Override
                            public void onResult(String result) {
                                // Trimming lets input with surrounding spaces still parse.
                                result = result.trim();
                                try {
                                    // Any parse failure, including empty text or a number outside
                                    // the int range, lands in the catch and selects the maximum
                                    // instead.
                                    int number = Integer.parseInt(result);
                                    setProgress(number);
                                } catch (Exception e) {
                                    setProgress(readMax(GameSeekBar.this));
                                }
                            }
                        });
                AlertManager.show(GameActivity.instance, dialog);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The secondary progress follows the thumb while it moves; it is cleared again on
                // release and after setProgress.
                seekBar.setSecondaryProgress(progress);
                if (getListener(GameSeekBar.this) != null) {
                    // Example: with minValue 5 and raw progress 3, the listener receives 8.
                    getListener(GameSeekBar.this).onValueChanged(getMinValue(GameSeekBar.this) + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBar.setSecondaryProgress(seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // onValueChanged fires for every change, but onTrackingStopped only on release, so
                // listeners can defer costly work until then.
                seekBar.setSecondaryProgress(0);
                if (getListener(GameSeekBar.this) != null) {
                    getListener(GameSeekBar.this).onTrackingStopped(seekBar);
                }
            }
        });
        seekBar.setSecondaryProgress(0);
        addView(view);
    }

    public void hideInputButton() {
        if (this.inputButton != null) {
            this.inputButton.setVisibility(View.GONE);
        }
    }

    /**
     * Negative bounds are raised to 0 for the stored values and labels. Example: setRange(5, 20)
     * stores 5 and 20 and gives the SeekBar a max of 15, so progress 0 reports 5 and progress 15
     * reports 20.
     */
    public void setRange(int min, int max) {
        int start = min;
        if (start < 0)
            start = 0;
        this.minValue = start;
        this.maxValue = max < 0 ? 0 : max;
        minCountText.setText(GameUtils.formatNumber(start));
        maxCountText.setText(GameUtils.formatNumber(maxValue));
        // the seek bar range uses the bounds as passed in
        seekBar.setMax(max - min);
        seekBar.setSecondaryProgress(0);
    }

    /**
     * Returns the clamped maximum, not the SeekBar's own max.
     */
    public int getMax() {
        return maxValue;
    }

    /**
     * Adds the offset back, so the result is in the caller's units.
     */
    public int getProgress() {
        return seekBar.getProgress() + minValue;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setInputOnClickListener(OnClickListener l) {
        inputButton.setOnClickListener(l);
    }

    /**
     * Passing true enables the bar and the input button with the normal drawable; false disables
     * both with the grey drawable. Each branch runs only when the enabled state actually changes,
     * so repeated calls do not reload the drawable.
     */
    public void setIsProhibitSeekBar(boolean isProbibit) {
        if (isProbibit && !seekBar.isEnabled()) {
            seekBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.seekbar_style));
            seekBar.setEnabled(true);
            inputButton.setEnabled(true);
        } else if (!isProbibit && seekBar.isEnabled()) {
            seekBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.seekbar_grey));
            seekBar.setEnabled(false);
            inputButton.setEnabled(false);
        }
    }

    /**
     * Uses the resource as the background and makes the image visible; nothing here hides it
     * again.
     */
    public void setLabelImageView2(int resId) {
        topLabelImage2.setBackgroundResource(resId);
        topLabelImage2.setVisibility(View.VISIBLE);
    }

    public void setLabelLeft2Right(String label) {
        topLabelLeft2Right.setText(label);
        topLabelLeft2Right.setVisibility(View.VISIBLE);
    }

    public void setLeftLabel1Color(int color) {
        topLabelLeft1.setTextColor(color);
    }

    /**
     * Setting either text of a row makes that row's container visible; row 2 works the same way.
     */
    public void setLeftLabel1Text(String text) {
        if (topLabelView1.getVisibility() != View.VISIBLE) {
            topLabelView1.setVisibility(View.VISIBLE);
        }
        topLabelLeft1.setText(text);
    }

    public void setLeftLabel2Color(int color) {
        topLabelLeft2.setTextColor(color);
    }

    public void setLeftLabel2Text(String text) {
        if (topLabelView2.getVisibility() != View.VISIBLE) {
            topLabelView2.setVisibility(View.VISIBLE);
        }
        topLabelLeft2.setText(text);
    }

    /**
     * Replaces the formatted label only until the next setRange rewrites it; setMinText behaves
     * the same way.
     */
    public void setMaxText(String maxText) {
        maxCountText.setText(maxText);
    }

    public void setMinMaxVisible(boolean visible) {
        minCountText.setVisibility(visible ? VISIBLE : GONE);
        maxCountText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMinText(String minText) {
        minCountText.setText(minText);
    }

    /**
     * The max check runs before the min check, so when maxValue is below minValue the result ends
     * at minValue. Example: range 10..50 and input 70 give 50, which is SeekBar progress 40.
     */
    public void setProgress(int value) {
        if (value >= maxValue) {
            value = maxValue;
        }
        if (value <= minValue) {
            value = minValue;
        }
        // SeekBar calls onProgressChanged only when the progress really changes, so onValueChanged
        // may fire here before the onTrackingStopped call below.
        seekBar.setProgress(value - minValue);
        seekBar.setSecondaryProgress(0);
        // onTrackingStopped is called even though no drag happened, so code setting values
        // directly gets the same final notification as a drag.
        if (listener != null) {
            listener.onTrackingStopped(seekBar);
        }
    }

    public void setRightLabel1Color(int color) {
        topLabelRight1.setTextColor(color);
    }

    public void setRightLabel1Text(String text) {
        if (topLabelView1.getVisibility() != View.VISIBLE) {
            topLabelView1.setVisibility(View.VISIBLE);
        }
        topLabelRight1.setText(text);
    }

    public void setRightLabel2Color(int color) {
        topLabelRight2.setTextColor(color);
    }

    public void setRightLabel2Text(String text) {
        if (topLabelView2.getVisibility() != View.VISIBLE) {
            topLabelView2.setVisibility(View.VISIBLE);
        }
        topLabelRight2.setText(text);
    }

    public void setSeekBarChangeListener(SeekListener listener) {
        this.listener = listener;
    }

    /**
     * Static accessors that the anonymous listeners in initViews use to read the outer instance's
     * state.
     */
    public static SeekListener getListener(GameSeekBar window) {
        return window.listener;
    }

    public static int getMinValue(GameSeekBar window) {
        return window.minValue;
    }

    public static int readMax(GameSeekBar window) {
        return window.maxValue;
    }

    public interface SeekListener {

        /**
         * Called with the current value (minimum plus seek bar progress) when the progress changes.
         */
        void onValueChanged(long value);

        /**
         * Called when the user stops dragging or the progress is set directly.
         */
        void onTrackingStopped(SeekBar seekBar);
    }
}

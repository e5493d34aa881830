/*
 * Animates an image button out of view and back by sliding it down its own height while fading it.
 * A shown flag makes repeated hide or show calls do nothing, and the animation-end handler sets
 * the final visibility from that flag. A click plays the button sound and starts a
 * ProgressWaitStep.
 */
package app.ui.menu;

import app.game.action.SoundPlayer;
import app.battle.step.ProgressWaitStep;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import com.belleria.war2victorylib.R;

/**
 * 可滑入滑出的按钮
 */
public class SlidingButton implements Animation.AnimationListener, View.OnClickListener {

	// -------------------------------
	// Fields
	// -------------------------------
	public boolean shown = true;
	public ImageButton button;
	
	// -------------------------------
	// Constructor
	// -------------------------------
	
	public SlidingButton(ImageButton btn) {
		button = btn;
		btn.setOnClickListener(this);
	}
	
	// -------------------------------
	// Public
	// -------------------------------
	
	/**
	 * 隐藏按钮
	 * @param duration 动画时间（毫秒）
	 */
	public void hide(int duration) {
		if (!shown) {
			return;
		}
		// The flag flips before the animation starts so that onAnimationEnd knows the target
		// state.
		shown = false;
		
		AnimationSet set = new AnimationSet(true);
		
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		// Slides from the resting spot down by the button's height.
		TranslateAnimation moves = new TranslateAnimation(0.0f, 0.0f, 0.0f,
			button.getHeight());

		set.addAnimation(alpha);
		set.addAnimation(moves);
		set.setAnimationListener(this);
		set.setDuration(duration);

		button.startAnimation(set);
		// The button stays visible while the animation plays, and onAnimationEnd makes it
		// invisible afterwards.
		button.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 显示按钮
	 * @param duration 动画时间（毫秒）
	 */
	public void show(int duration) {
		if (shown) {
			return;
		}
		shown = true;

		AnimationSet set = new AnimationSet(true);

		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		TranslateAnimation moves = new TranslateAnimation(0.0f, 0.0f, 
			button.getHeight(), 0.0f);

		set.addAnimation(alpha);
		set.addAnimation(moves);
		set.setAnimationListener(this);
		set.setDuration(duration);

		button.startAnimation(set);
		button.setBackgroundResource(R.drawable.button_menu_item_selector);
		button.setVisibility(View.VISIBLE);
	}
	
	// The game menu's neighbours make way while it is open.
	public void onMenuOpened(int duration) {
		// hide returns at once when the button is already hidden, so repeated menu opens start no
		// new animation.
		hide(duration);
	}

	public void onMenuClosed(int duration) {
		show(duration);
	}
	
	// -------------------------------
	// AnimationListener members
	// -------------------------------
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Applies the state chosen by the last hide or show call, so a finished hide leaves the
		// button invisible while it still takes its space.
		button.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
		button.clearAnimation();
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	// -------------------------------
	// OnClickListener members
	// -------------------------------
	
	@Override
	public void onClick(View v) {
		SoundPlayer.playButtonSound((byte) 0);

		// Reapplies the menu background selector, as show also does.
		button.setBackgroundResource(R.drawable.button_menu_item_selector);
		
		new ProgressWaitStep().execute();
	}
}

/*
 * Shows rule bulletins as a stack of toasts inside content_group. Each new toast is inserted as
 * child 0 and pinned bottom-centre. The previous newest is placed above it, so older toasts climb
 * upward. A toast fades in over 1 s, holds for 10 s and fades out over 1 s, then a posted task
 * removes it. The whole bulletin turns GONE once the group is empty. From the fifth toast on, the
 * oldest is faded out early. Tapping a toast whose mode is not 5 closes all game windows and
 * starts an AllianceArmyTask for the rule's timeValue.
 */
package com.belleria.war2victory.game.ui.fightshow;

import app.core.request.ActionRequest;
import app.army.task.AllianceArmyTask;
import app.game.action.SoundPlayer;
import app.net.packet.RuleItem;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class FightBulletin extends FrameLayout
{
	public FightBulletin(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ViewGroup contentGroup;

	/**
	 * Supplies view ids for the RelativeLayout ABOVE rule, kept at 1 or more.
	 */
	public int toastIdCounter;

	/**
	 * Html.fromHtml renders these tags so the inserted values show highlighted.
	 */
	public final String highlightStartTag = "<font color=#FFFF00>";
	public final String highlightEndTag = "</font>";

	public final RelativeLayout.LayoutParams bottomCenterParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();

		LayoutInflater.from(this.getContext()).inflate(R.layout.fight_toast, this);

		this.contentGroup = (ViewGroup)findViewById(R.id.content_group);

		if (isInEditMode())
		{
		}
	}

	/**
	 * New toasts go in at index 0, so the last child is the oldest. An empty group gives null and
	 * returns.
	 */
	public void fadeOutOldestToast()
	{
		View	  view = null;
		ViewGroup group = this.contentGroup;

		view = group.getChildAt(group.getChildCount() - 1);

		if (view == null)
			return;

		// Cancels any pending delayed fade so this fade starts at once.
		view.clearAnimation();

		AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setDuration(1000);
		animation.setAnimationListener(new FadeOutEndListener(view));
		view.startAnimation(animation);
	}

	/** The name the menu button shows a rule by. */
	public void addMessage(RuleItem info)
	{
		showToast(info);
	}

	/** Drops every bulletin at once, when the menu hides. */
	public void clear()
	{
		// Leaves the bulletin's visibility as it is.
		contentGroup.removeAllViews();
	}

	public void showToast(RuleItem info)
	{
		String label = null;
		View toast = View.inflate(this.getContext(), R.layout.fight_toast_item, null);

		++this.toastIdCounter;

		// Example: a counter at MAX_VALUE - 1 increments to MAX_VALUE and resets to 1. A wrapped
		// negative value also resets.
		if (this.toastIdCounter >= Integer.MAX_VALUE  || this.toastIdCounter < 1)
			this.toastIdCounter = 1;

		toast.setId(this.toastIdCounter);

		switch (info.kind)
		{
			case 1:
				label = getContext().getString(R.string.nv01s619, highlightStartTag + info.label + highlightEndTag, highlightStartTag + "[" + info.startValue + "," + info.endValue + "]" + highlightEndTag);
				break;
			case 2:
				label = getContext().getString(R.string.nv01s620, highlightStartTag + info.label + highlightEndTag);
				break;
			case 3:
				String typeString = null;

				// Mode 2 names only the rule. Modes 0 and 1 pick a type string, and other modes
				// leave it null. flag 1 adds the highlighted range; any other flag shows only the
				// type.
				if (info.mode == 2)
				{
					label = getContext().getString(R.string.nv01s621, highlightStartTag + info.label + highlightEndTag);
				}
				else
				{
					if (info.mode == 0)
						typeString = getContext().getString(R.string.S10278);
					else if (info.mode == 1)
						typeString = getContext().getString(R.string.S10279);

					if (info.flag == 1)
						label = getContext().getString(R.string.nv01s622, highlightStartTag + info.label + highlightEndTag, highlightStartTag + "[" + info.startValue + "," + info.endValue + "]" + highlightEndTag, typeString);
					else
						label = getContext().getString(R.string.nv01s623, typeString);
				}

				break;
		}

		((TextView)toast.findViewById(R.id.text)).setText(Html.fromHtml(label));
		toast.setOnClickListener(new ToastClickListener(info));

		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setAnimationListener(new FadeInEndListener(toast));
		animation.setDuration(1000);

		ViewGroup contentGroup = this.contentGroup;
		// Index 0 is the newest toast.
		contentGroup.addView(toast, 0);

		// The bottom params object is a shared field reused for every newest toast. addRule
		// overwrites the same verb, so repeating it is harmless.
		this.bottomCenterParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.bottomCenterParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		toast.setLayoutParams(this.bottomCenterParams);

		int count = contentGroup.getChildCount();

		if (count > 1)
		{
			// Child 1 is the previous newest. It is re-anchored above the new toast's id, while
			// older toasts keep their anchors. Example: A (id 1), then B (id 2): B sits at the
			// bottom, and A goes above id 2.
			View firstToast = contentGroup.getChildAt(1);

			RelativeLayout.LayoutParams aboveParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			aboveParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			aboveParams.addRule(RelativeLayout.ABOVE, toast.getId());

			firstToast.setLayoutParams(aboveParams);

			// Fires on the fifth toast and after, fading the last child.
			if (count > 4)
				fadeOutOldestToast();
		}

		toast.startAnimation(animation);

		// Each new toast makes the bulletin visible and lifts it above sibling views.
		setVisibility(View.VISIBLE);
		bringToFront();
	}

	public class FadeInEndListener implements Animation.AnimationListener
	{
		public View view = null;

		public FadeInEndListener(View view)
		{
			this.view = view;
		}

		@Override
		public void onAnimationEnd(Animation animation)
		{
			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
			alphaAnimation.setDuration(1000);
			// The fade-out waits 10000 ms after the fade-in ends.
			alphaAnimation.setStartOffset(10000);
			alphaAnimation.setAnimationListener(new FadeOutEndListener(this.view));
			view.startAnimation(alphaAnimation);
		}

		@Override
		public void onAnimationRepeat(Animation animation)
		{
		}

		@Override
		public void onAnimationStart(Animation animation)
		{
		}
	}

	public class FadeOutEndListener implements Animation.AnimationListener
	{
		public View view = null;

		public FadeOutEndListener(View view)
		{
			this.view = view;
		}

		@Override
		public void onAnimationEnd(Animation animation)
		{
			// Removal is posted to run later rather than inside the animation callback, so the
			// view tree is not changed mid-callback.
			new Handler().post(new Runnable()
			{
				public void run()
				{
					FadeOutEndListener.this.view.setVisibility(View.GONE);
					FadeOutEndListener.this.view.clearAnimation();

					FightBulletin.this.contentGroup.removeView(FadeOutEndListener.this.view);

					if (FightBulletin.this.contentGroup.getChildCount() <= 0)
						setVisibility(View.GONE);
				}
			});
		}

		@Override
		public void onAnimationRepeat(Animation animation)
		{
		}

		@Override
		public void onAnimationStart(Animation animation)
		{
		}
	}

	public class ToastClickListener implements OnClickListener
	{
		public RuleItem info;

		public ToastClickListener(RuleItem info)
		{
			this.info = info;
		}

		@Override
		public void onClick(View view)
		{
			SoundPlayer.playButtonSound((byte) 1);

			// Mode 5 toasts only play the click sound.
			if (this.info.mode != 5)
			{
				ActionRequest request = new ActionRequest();
				// The rule's timeValue is passed as the battle id for the task.
				request.battleId = this.info.timeValue;

				GameActivity.instance.windowManager.closeAllWindows();

				AllianceArmyTask task = new AllianceArmyTask(request);
				task.execute();
			}
		}
	}
}

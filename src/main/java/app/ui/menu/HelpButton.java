/*
 * Controls the help button, whose visibility follows server state and which moves out of the way
 * while the game menu is open. The static button, visible and unlocked fields are shared by every
 * instance, and the constructor reapplies the stored visibility to the new button. Protocol 26004
 * with state 1 shows it flashing and state 0 hides it; protocol 26006 clears alliance chat, leaves
 * scene types 5 and 6 for the city scene, empties the 5062 records and hides it. Slides run only
 * while visible, and onAnimationEnd shows it only when visible and expanded.
 */
package app.ui.menu;

import app.battle.step.MarchRetryStep;
import app.game.action.SoundPlayer;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.building.HelpStateData;
import app.net.building.TaskStateData;
import app.net.message.data.RecordMap;
import app.ui.mainscene.MainSceneUi;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class HelpButton implements ProtocolListener, Animation.AnimationListener
{
	public static boolean unlocked=false;
	public static boolean visible=false;
	/**
	 * Static, so each new HelpButton replaces the button that all instances and listeners act on.
	 */
	public static ImageButton button=null;
	/**
	 * False while slid away for the open menu; together with visible it decides the final state in
	 * onAnimationEnd.
	 */
	public boolean expanded =true;
	public HelpButton(ImageButton button)
	{
		HelpButton.button =button;
		HelpButton.button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SoundPlayer.playButtonSound((byte) 0);
				HelpButton.button.setBackgroundResource(R.drawable.button_menu_item_selector);
				// Clicking resets the flashing background to the normal selector before running
				// the step.
				new MarchRetryStep(0, true, true).execute();
			}
		});
		HelpButton.button.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
		((HelpStateData)GameData.getInstance().createProtocol(26004)).setListener(this);
		((TaskStateData)GameData.getInstance().createProtocol(26006)).setListener(this);
	}

	public void hide()
	{
		visible=false;
		HelpButton.button.setVisibility(View.INVISIBLE);
	}
	// The game menu's neighbours make way while it is open.
	public void onMenuOpened(int duration)
	{
		slideOut(duration);
	}
	public void onMenuClosed(int duration)
	{
		slideIn(duration);
	}
	/**
	 * Asks the server for the help state again.
	 */
	public void update()
	{
		// Passes this instance as listener, so the 26004 reply is handled in onProtocolFinished.
		GameData.getInstance().request(this, 26004);
	}
	public void slideOut(int duration)
	{
		// Skipped when already slid out or when the server state has not made the button visible.
		if(!expanded||!visible)
		{
			return;
		}
		expanded=false;
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0f,0.0f,0.0f,button.getHeight());
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(translateAnimation);
		animationSet.setAnimationListener(this);
		animationSet.setDuration(duration);
		button.startAnimation(animationSet);
		button.setVisibility(View.VISIBLE);
	}
	public void slideIn(int duration)
	{
		if(expanded||!visible)
		{
			return;
		}
		expanded=true;
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0f,0.0f,button.getHeight(),0.0f);
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(translateAnimation);
		animationSet.setAnimationListener(this);
		animationSet.setDuration(duration);
		button.startAnimation(animationSet);
		// slideIn resets a flashing background to the plain selector, which slideOut does not do.
		button.setBackgroundResource(R.drawable.button_menu_item_selector);
		button.setVisibility(View.VISIBLE);
	}
	@Override
	public void onProtocolFinished(Protocol protocol)
	{
		switch (protocol.protocolId)
		{
			case 26004:
				// Any state code other than 0 or 1 leaves the button as it is.
				if(protocol.stateCode==0)
				{
					hide();
					return;
				}
				else if(protocol.stateCode==1)
				{
					visible=true;
					unlocked=true;
					// When gameMenu.isExpanded() is true the button is only marked collapsed and is not
					// made visible here; a later slideIn reveals it.
					if(MainSceneUi.getInstance().gameMenu.isExpanded())
					{
						expanded=false;
					}
					else
					{
						button.setVisibility(View.VISIBLE);
					}
					button.setBackgroundResource(R.drawable.help_button_flash_blue_anim);
					AnimationDrawable drawable=(AnimationDrawable)button.getBackground();
					if(!drawable.isRunning())
					{
						drawable.start();
					}
				}
				break;
			case 26006:
			{
				GameActivity.instance.chatDispatcher.clearAlliance();
				int viewType=GameActivity.instance.getCurrentScene().getType();
				if(viewType==5||viewType==6)
				{
					GameActivity.instance.windowManager.closeWindow();
					GameActivity.instance.showCityScene();
				}
				RecordMap alertRecord=(RecordMap)GameData.getInstance().createProtocol(5062);
				alertRecord.count=0;
				alertRecord.records.clear();
				hide();
			}
				break;
		}
	}
	@Override
	public void onAnimationStart(Animation animation)
	{

	}
	@Override
	public void onAnimationEnd(Animation animation)
	{
		button.setVisibility((visible&&expanded)?View.VISIBLE:View.INVISIBLE);
		button.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}

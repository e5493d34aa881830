/*
 * Drives a menu-side image button that flashes when building state arrives and slides aside while
 * the game menu is open. The constructor wires a click that resets the background and runs an
 * activity-list handler, and registers for dispatcher message 9 and as listener of the
 * building-list protocol 26001. When that protocol finishes with an entry for the current id,
 * onEvent starts a blue flashing animation. fadeOut and fadeIn flip the shown flag and animate,
 * and onAnimationEnd then settles visibility from that flag.
 */
package app.ui.menu;

import app.battle.panel.ActivityListHandler;
import app.core.MessageDispatcher;
import app.game.action.SoundPlayer;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.building.BuildingInfo;
import app.net.building.BuildingListState;

import android.graphics.drawable.AnimationDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import com.belleria.war2victorylib.R;

public class FlashingMenuButton implements MessageDispatcher.Listener, Animation.AnimationListener,ProtocolListener
{
	public ImageButton button;

	/**
	 * Tracks the target state of the fade, not what is on screen mid-animation; fadeOut and fadeIn
	 * return early when it already matches.
	 */
	public boolean shown=true;
	public FlashingMenuButton(ImageButton button)
	{
		this.button=button;

		this.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SoundPlayer.playButtonSound((byte) 0);
				// A click replaces any flashing background with the normal selector.
				FlashingMenuButton.this.button.setBackgroundResource(R.drawable.button_menu_item_selector);
				new ActivityListHandler(null).execute();
			}
		});
		MessageDispatcher.getInstance().addListener(9,this);
		((BuildingListState)GameData.getInstance().createProtocol(26001)).setListener(this);
	}
	@Override
	public void onEvent(BuildingInfo leftTime)
	{
		// The cast below needs this drawable to be an animation list; the BuildingInfo argument is
		// not read.
		button.setBackgroundResource(R.drawable.scene_button_flash_blue_anim);
		((AnimationDrawable)button.getBackground()).start();
	}

	// The game menu's neighbours make way while it is open.
	public void onMenuOpened(int duration)
	{
		fadeOut(duration);
	}
	public void onMenuClosed(int duration)
	{
		fadeIn(duration);
	}

	public void fadeOut(int duration)
	{
		if(!shown)
		{
			return;
		}
		shown=false;
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		// Slides right by the button's own width while fading out; fadeIn runs the reverse path.
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0f,button.getWidth(),0.0f,0.0f);
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(translateAnimation);
		animationSet.setAnimationListener(this);
		animationSet.setDuration(duration);
		button.startAnimation(animationSet);
		// Kept visible during the animation; onAnimationEnd hides it once the fade finishes.
		button.setVisibility(View.VISIBLE);
	}

	@Override
	public void onProtocolFinished(Protocol protocol)
	{
		if(protocol.protocolId==26001)
		{
			BuildingListState taskList=(BuildingListState)GameData.getInstance().createProtocol(26001);
			SparseArray<BuildingInfo> buildingComplete=taskList.buildings;
			// Flashes only when the map is non-empty and holds an entry at key currentId. An empty map or
			// a missing key leaves the background unchanged.
			if(buildingComplete.size()>0&&buildingComplete.get(taskList.currentId)!=null)
			{
				onEvent(buildingComplete.get(taskList.currentId));
			}
		}
	}
	public void fadeIn(int duration)
	{
		if(shown)
		{
			return;
		}
		shown=true;
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		TranslateAnimation translateAnimation = new TranslateAnimation(button.getWidth(),0.0f,0.0f,0.0f);
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(translateAnimation);
		animationSet.setAnimationListener(this);
		animationSet.setDuration(duration);
		button.startAnimation(animationSet);
		button.setVisibility(View.VISIBLE);
	}
	@Override
	public void onAnimationStart(Animation animation)
	{

	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// shown was set when the animation began, so a fadeOut ends INVISIBLE and a fadeIn ends
		// VISIBLE.
		button.setVisibility(shown?View.VISIBLE:View.INVISIBLE);
		button.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}

/*
 * Drives one side-menu image button: a click plays a sound, resets the background and runs
 * NavigateAction, while protocol replies make the button flash. The constructor listens on two
 * protocols. Rule-list replies push the newest rule to the fight bulletin and collapse the game
 * menu. Building-list replies pass the current building's level to setResident, which picks a
 * flashing background. hide and show slide and fade the button under the isShown guard, and
 * onAnimationEnd applies the final visibility.
 */
package ui.menu;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import app.core.MessageDispatcher;
import app.game.action.SoundPlayer;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.building.BuildingInfo;
import app.net.building.BuildingListState;
import app.net.packet.RuleItem;
import app.net.packet.RuleListProtocol;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.SelectionListener;
import app.ui.sidemenu.MenuItem;

import com.belleria.war2victorylib.R;

import java.util.List;

public class MenuButton extends MenuItem implements MessageDispatcher.Listener,
        Animation.AnimationListener, ProtocolListener {
    public ImageButton button;
    /**
     * Static, so it holds the index last set on any MenuButton.
     */
    public static int lastIndex;
    /**
     * Highest flash level applied so far; setResident ignores levels that are not above it.
     */
    public int residentLevel;
    public boolean isShown = true;

    public MenuButton(Context context, ImageButton button) {
        super(context, 0, false);
        this.button = button;
        this.button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                button.setBackgroundResource(
                        R.drawable.button_menu_item_selector);
                new NavigateAction().execute();
                // Setting it below every level lets the next building reply restart the flash
                // after the click, for example a level of 1 shows blue again.
                residentLevel = -1;
            }
        });
        ((RuleListProtocol) GameData.getInstance().getProtocol(
                20012)).setListener(this);
        ((BuildingListState) GameData.getInstance().getProtocol(
                26001)).setListener(this);
    }

    @Override
    public void onEvent(BuildingInfo bi) {
        setResident(bi.level);
    }

    @Override
    public void onProtocolFinished(Protocol p) {
        // protocolId is compared with the same numbers the constructor registered on.
        switch (p.protocolId) {
        case 20012:
            List<RuleItem> rule = ((RuleListProtocol) p).ruleItems;
            // The bulletin may not exist, so it is checked before the newest rule, the last item
            // of the list, is added.
            if (MainSceneUi.getInstance().fightBulletin != null) {
                MainSceneUi.getInstance().fightBulletin
                        .addMessage(rule.get(rule.size() - 1));
            }
            if (MainSceneUi.getInstance().gameMenu.isExpanded()) {
                MainSceneUi.getInstance().gameMenu.collapse();
            }
            break;
        case 26001:
            BuildingListState state = (BuildingListState) GameData
                    .getInstance().getProtocol(26001);
            SparseArray<BuildingInfo> buildings = state.buildings;
            // Only the building whose id is state.currentId is passed on; an empty list or a
            // missing id does nothing.
            if (buildings.size() > 0) {
                BuildingInfo bi = buildings.get(state.currentId);
                if (null != bi) {
                    onEvent(buildings.get(state.currentId));
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onSelected() {
        button.setBackgroundResource(R.drawable.button_menu_item_selector);
        new NavigateAction().execute();
    }

    public void hide(int duration) {
        if (!isShown) {
            return;
        }
        if (MainSceneUi.getInstance().fightBulletin != null) {
            MainSceneUi.getInstance().fightBulletin.clear();
        }
        isShown = false;
        AnimationSet as = new AnimationSet(true);
        AlphaAnimation aa = new AlphaAnimation(1.f, 0.f);
        // Fades out while sliding right by the button's own width; show plays the reverse.
        TranslateAnimation ta = new TranslateAnimation(0, button
                .getWidth(), 0, 0);
        as.addAnimation(aa);
        as.addAnimation(ta);
        as.setAnimationListener(this);
        as.setDuration(duration);
        button.startAnimation(as);
        // The button stays visible while the animation runs; onAnimationEnd makes it invisible
        // once isShown is false.
        button.setVisibility(View.VISIBLE);
    }

    // The game menu's neighbours make way while it is open.
    public void onMenuOpened(int duration) {
        hide(duration);
    }

    public void onMenuClosed(int duration) {
        show(duration);
    }

    public void show(int duration) {
        if (isShown) {
            return;
        }
        isShown = true;
        AnimationSet as = new AnimationSet(true);
        AlphaAnimation aa = new AlphaAnimation(0.f, 1.f);
        TranslateAnimation ta = new TranslateAnimation(button.getWidth(), 0, 0,
                0);
        as.addAnimation(aa);
        as.addAnimation(ta);
        as.setAnimationListener(this);
        as.setDuration(duration);
        button.startAnimation(as);
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Applies the state that hide or show left in isShown and drops the finished animation.
        button.setVisibility(isShown ? View.VISIBLE : View.INVISIBLE);
        button.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void setIndex(int index) {
        super.setIndex(index);
        lastIndex = index;
    }

    @Override
    public void setMenuFlashListener(SelectionListener listener) {
        super.setMenuFlashListener(listener);
        // Registration with dispatcher code 7 happens each time a flash listener is set.
        MessageDispatcher.getInstance().addListener(7, this);
    }

    public void setResident(int level) {

        // Only a rising level changes the background: with residentLevel 2, a level of 2 is
        // ignored and 3 switches to red.
        if (level <= residentLevel) {
            return;
        }
        residentLevel = level;
        switch (level) {
        case 2:
            button.setBackgroundResource(R.drawable.scene_button_flash_yellow_anim);
            break;
        case 3:
            button.setBackgroundResource(R.drawable.scene_button_flash_red_anim);
            break;
        case 1:
        // Level 1 and any other value above residentLevel, such as 4, use the blue flash.
        default:
            button.setBackgroundResource(R.drawable.scene_button_flash_blue_anim);
            break;
        }
        ((AnimationDrawable) button.getBackground()).start();
    }
}

/*
 * Drives an eight-step guide: on each step, checkStep finds the control to point at and places an
 * arrow, onStep performs that step's action, and updateHint picks the hint string and calls
 * setTiming with the next step number. Steps 1–3 open the given building's panel, open its release
 * dialog and confirm it. At step 4, target is swapped for the sprite returned by findTile(0, 0),
 * and steps 4–6 repeat the panel and dialog flow on that sprite. Steps 7 and 8 open the task tip
 * and claim the mission reward. Steps 2 and 5 share counter to delay placing the arrow.
 */
package app.tutorial.step;

import android.view.View;

import app.battle.dialog.TextMessageDialog;
import app.battle.map.BuildingSprite;
import app.mission.ui.MissionDetailPage;
import app.ui.alert.AlertContent;
import app.ui.alert.AlertManager;
import app.ui.building.levelup.ConstructionQueue;
import app.ui.building.levelup.MilitaryBuildingPanel;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import ui.city.building.CityBuildingListPanel;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class BattleGuideStep2 extends GuideStep
{
	/**
	 * Not final because checkStep step 4 replaces it with the findTile(0, 0) sprite, so onStep 4
	 * and checkStep 7 act on that sprite rather than on the building passed in.
	 */
	public BuildingSprite target;
	/**
	 * Poll counter shared by steps 2 and 5; it is set back to 0 only once a step's threshold has
	 * been passed.
	 */
	public int counter = 0;
	
	public BattleGuideStep2(int step, BuildingSprite target)
	{
		super(step);
		
		this.target = target;
		this.maxStep = 8;
		this.textRes = R.string.G004000;
		this.setTiming((byte)6, (byte)1);
	}

	@Override
	public void onStep()
	{
		switch (this.step)
		{
		// By the time step 4 runs, checkStep has already replaced target, so this call acts on the
		// findTile(0, 0) sprite.
		case 1:
		case 4:
			target.applyAction(target.buildingData.level);
			break;
		case 2:
			TabWindow tw2 = screen.getCurrentWindow();
			if (tw2 instanceof MilitaryBuildingPanel)
			{
				MilitaryBuildingPanel panel = (MilitaryBuildingPanel)tw2;
				panel.showReleaseDialog(5);
			}
			break;
		case 3:
		case 6:
			AlertContent content3 = AlertManager.getContent();
			if (content3 instanceof TextMessageDialog)
			{
				((TextMessageDialog)content3).onOkClicked();
				AlertManager.hide();
			}
			break;
		case 5:
			TabWindow tw5 = screen.getCurrentWindow();
			if (tw5 instanceof MilitaryBuildingPanel)
			{
				MilitaryBuildingPanel panel5 = (MilitaryBuildingPanel)tw5;
				panel5.showReleaseDialog(6);
			}
			break;
		case 7:
			MainSceneUi.getInstance().getTaskTipView().reset();
			MainSceneUi.getInstance().getTaskTipView().show();
			break;
		case 8:
			TabWindow tw8 = screen.getCurrentWindow();
			if (tw8 instanceof MissionDetailPage)
			{
				MissionDetailPage page = (MissionDetailPage)tw8;
				page.claimReward();
				MainSceneUi.getInstance().getTaskTipView().reset();
			}
			break;
		}
	}
	
	@Override
	public void updateHint()
	{
		switch (this.step)
		{
		case 1:
			CityBuildingListPanel.getInstance().setListMode(0);
			GameActivity ga = GameActivity.instance;
			if (ga.getCurrentScene().getType() != 1)
			{
				GameActivity.instance.showCityTip();
			}
			ga.getSceneHolder().getBattlefield().centerOnTile(target);
			hintRes = R.string.G004001;
			break;
		case 2:
			hintRes = R.string.G004002;
			break;
		case 3:
			hintRes = R.string.G004003;
			break;
		case 4:
			// No hint here; checkStep step 4 sets it once the replacement sprite is found, or
			// leaves it at -1 when no sprite is found.
			hintRes = -1;
			break;
		case 5:
			hintRes = R.string.G004005;
			break;
		case 6:
			hintRes = R.string.G004006;
			break;
		case 7:
			hintRes = R.string.G004007;
			break;
		case 8:
			hintRes = R.string.G004008;
			break;
		}
		
		// The first argument matches the constructor's; the second is one past the current step,
		// e.g. 3 while on step 2.
		setTiming((byte)6, (byte)(step + 1));
	}

	@Override
	public void onEnd()
	{
		
	}

	@Override
	public int checkStep()
	{
		switch (this.step)
		{
		case 1:
			highlightUnit(target);
			break;
		case 2:
			TabWindow tw2 = screen.getCurrentWindow();
			if (!(tw2 instanceof MilitaryBuildingPanel))
			{
				return 0;
			}
			// Delays the arrow: calls with counter 0 through 4 return 0, and the sixth call
			// (counter 5) falls through, after which counter is cleared for step 5.
			if (counter++ < 5)
			{
				return 0;
			}
			counter = 0;
			
			MilitaryBuildingPanel panel = (MilitaryBuildingPanel)tw2;
			View camp = panel.getVisibleView(5);
			if (!locateView(camp))
			{
				return 0;
			}
			placeArrow(2);
			break;
		case 3:
			AlertContent content3 = AlertManager.getContent();
			if (!(content3 instanceof TextMessageDialog) || !locateView(((TextMessageDialog)content3).getOkView()))
			{
				return 0;
			}
			placeArrow(3);
			break;
		case 4:
			// Step 4 holds until the first building's status is 3; only then is the replacement
			// chosen.
			if (target.buildingData.status != 3)
			{
				return 0;
			}
			// Cleared before the lookup, so on a full queue or a missing sprite target stays null
			// and the guide view is released with no hint.
			target = null;
			GameActivity ga = GameActivity.instance;
			BuildingSprite mansion = ga.getSceneHolder().getBattlefield().findTile(0, 0);

			boolean fullQueue = ConstructionQueue.getInstance().isFull();
			if (fullQueue || mansion == null)
			{
				hintRes = -1;
				NewbieGuideView.getInstance().release();
				return 0;
			}

				hintRes = R.string.G004004;
				target = mansion;
			
			highlightUnit(target);
			placeArrow(4);
			break;
		case 5:
			TabWindow tw5 = screen.getCurrentWindow();
			if (!(tw5 instanceof MilitaryBuildingPanel))
			{
				return 0;
			}
			
			// Shorter delay than step 2: two calls return 0 and the third proceeds.
			if (counter++ < 2)
			{
				return 0;
			}
			counter = 0;
			
			MilitaryBuildingPanel panel5 = (MilitaryBuildingPanel)tw5;
			View scout = panel5.getVisibleView(6);
			if (!locateView(scout))
			{
				return 0;
			}
			placeArrow(2);
			break;
		case 6:
			AlertContent content6 = AlertManager.getContent();
			if (!(content6 instanceof TextMessageDialog) || !locateView(((TextMessageDialog)content6).getOkView()))
			{
				return 0;
			}
			placeArrow(3);
			break;
		case 7:
			// Checks the status of the sprite chosen at step 4, not of the original building.
			if (target.buildingData.status != 3)
			{
				return 0;
			}
			MainSceneUi.getInstance().showTasks();
			if (!locateView(MainSceneUi.getInstance().getTaskTipView().getTipView()))
			{
				return 0;
			}
			placeArrow(3);
			break;
		case 8:
			TabWindow tw8 = screen.getCurrentWindow();
			if (!(tw8 instanceof MissionDetailPage) || !locateView(((MissionDetailPage)tw8).getRewardButton()))
			{
				return 0;
			}
			placeArrow(4);
			break;
		default:
			return 0;
		}
		
		return step;
	}
}

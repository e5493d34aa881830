/*
 * Leads a six-step guide. The player switches scene through the change-scene button, opens the
 * building's panel on the battlefield, opens the release dialog for index 3 and confirms it. Then,
 * once the building's status is 3, the player opens the task tip and claims the mission reward.
 * checkStep locates each control and places an arrow, onStep performs the step's action, and
 * updateHint sets the hint and calls setTiming with the next step.
 */
package app.tutorial.step;

import app.battle.dialog.TextMessageDialog;
import app.battle.map.BuildingSprite;
import app.mission.ui.MissionDetailPage;
import app.ui.alert.AlertContent;
import app.ui.alert.AlertManager;
import app.ui.building.levelup.MilitaryBuildingPanel;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import ui.city.building.CityBuildingListPanel;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class UpgradeGuideStep extends GuideStep
{
	public final BuildingSprite target;
	
	public UpgradeGuideStep(int step, BuildingSprite target)
	{
		super(step);
		
		this.target = target;
		this.maxStep = 6;
		this.textRes = R.string.G000200;
		this.setTiming((byte)4, (byte)1);
	}

	@Override
	public void onStep()
	{
		switch (this.step)
		{
		case 1:
			// Step 1's action is showCityTip, the same call updateHint step 2 makes when the
			// current scene is not of type 1.
			GameActivity.instance.showCityTip();
			break;
		case 2:
			target.applyAction(target.buildingData.level);
			break;
		case 3:
			TabWindow tw3 = screen.getCurrentWindow();
			if (tw3 instanceof MilitaryBuildingPanel)
			{
				MilitaryBuildingPanel panel = (MilitaryBuildingPanel)tw3;
				panel.showReleaseDialog(3);
			}
			break;
		case 4:
			AlertContent content4 = AlertManager.getContent();
			if (content4 instanceof TextMessageDialog)
			{
				((TextMessageDialog)content4).onOkClicked();
				AlertManager.hide();
			}
			break;
		case 5:
			MainSceneUi.getInstance().getTaskTipView().reset();
			MainSceneUi.getInstance().getTaskTipView().show();
			break;
		case 6:
			TabWindow tw6 = screen.getCurrentWindow();
			if (tw6 instanceof MissionDetailPage)
			{
				MissionDetailPage page = (MissionDetailPage)tw6;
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
			// Step 1 only sets the list mode and the hint; switching scene and centering on target
			// wait until step 2.
			CityBuildingListPanel.getInstance().setListMode(0);
			hintRes = R.string.G000201;
			break;
		case 2:
			GameActivity ga = GameActivity.instance;
			if (ga.getCurrentScene().getType() != 1)
			{
				GameActivity.instance.showCityTip();
			}
			ga.getSceneHolder().getBattlefield().centerOnTile(target);
			hintRes = R.string.G000202;
			break;
		case 3:
			hintRes = R.string.G000203;
			break;
		case 4:
			hintRes = R.string.G000204;
			break;
		case 5:
			hintRes = R.string.G000205;
			break;
		case 6:
			hintRes = R.string.G000206;
			break;
		}
		
		// The first argument matches the constructor's; the second is one past the current step,
		// e.g. 2 while on step 1.
		setTiming((byte)4, (byte)(step + 1));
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
			// Step 1 points at button 1 of the change-scene view, not at a building.
			if (!locateView(MainSceneUi.getInstance().changeSceneView.getButton(1)))
			{
				return 0;
			}
			placeArrow(0);
			break;
		case 2:
			highlightUnit(target);
			break;
		case 3:
			TabWindow tw3 = screen.getCurrentWindow();
			if (!(tw3 instanceof MilitaryBuildingPanel) || !locateView(((MilitaryBuildingPanel)tw3).getVisibleView(3)))
			{
				return 0;
			}
			placeArrow(2);
			break;
		case 4:
			AlertContent content4 = AlertManager.getContent();
			if (!(content4 instanceof TextMessageDialog) || !locateView(((TextMessageDialog)content4).getOkView()))
			{
				return 0;
			}
			placeArrow(3);
			break;
		case 5:
			// Holds until the building's status is 3; after that, showTasks is requested on each
			// poll until the tip view is located.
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
		case 6:
			TabWindow tw6 = screen.getCurrentWindow();
			if (!(tw6 instanceof MissionDetailPage) || !locateView(((MissionDetailPage)tw6).getRewardButton()))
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

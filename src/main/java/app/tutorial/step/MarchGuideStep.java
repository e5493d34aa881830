/*
 * Runs an eight-step guide on a city building: checkStep locates the control for the current step
 * and places an arrow, onStep carries out that step's action, and updateHint selects the hint
 * string and calls setTiming with the next step number. Steps 1–3 open the building's panel, open
 * its release dialog for index 14 and confirm it. Step 4 acts on the building again, step 5 speeds
 * it up through the BuildMenu from getMapLayer, step 6 refreshes the help window, and steps 7–8
 * open the task tip and claim the mission reward. onEnd releases the guide view; step 5 calls it
 * when no BuildMenu is available.
 */
package app.tutorial.step;

import android.view.View;

import app.battle.dialog.TextMessageDialog;
import app.battle.map.BuildMenu;
import app.battle.map.BuildingSprite;
import app.mission.ui.MissionDetailPage;
import app.ui.alert.AlertContent;
import app.ui.alert.AlertManager;
import app.ui.building.levelup.BuildingHelpWindow;
import app.ui.building.levelup.MilitaryBuildingPanel;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import ui.city.building.CityBuildingListPanel;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class MarchGuideStep extends GuideStep
{
	/**
	 * Final: every step that touches a building uses the one passed in.
	 */
	public final BuildingSprite target;
	/**
	 * Used only by step 2 of checkStep to delay the arrow.
	 */
	public int counter = 0;
	
	public MarchGuideStep(int step, BuildingSprite target)
	{
		super(step);

		this.target = target;
		this.maxStep = 8;
		this.textRes = R.string.G002100;
		this.setTiming((byte)9, (byte)1);
	}

	@Override
	public void onStep()
	{
		switch (this.step)
		{
		case 1:
			target.applyAction(target.buildingData.level);
			break;
		case 2:
			TabWindow tw2 = screen.getCurrentWindow();
			if (tw2 instanceof MilitaryBuildingPanel)
			{
				MilitaryBuildingPanel panel = (MilitaryBuildingPanel)tw2;
				panel.showReleaseDialog(14);
			}
			break;
		case 3:
			AlertContent content3 = AlertManager.getContent();
			if (content3 instanceof TextMessageDialog)
			{
				((TextMessageDialog)content3).onOkClicked();
				AlertManager.hide();
			}
			break;
		case 4:
			target.applyAction(target.buildingData.level);
			break;
		case 5:
			BuildMenu menu5 = getMapLayer();
			
			if (menu5 != null)
			{
				menu5.onSpeedUp();
			}
			else
			{
				onEnd();
			}
			break;
		case 6:
			TabWindow tw6 = screen.getCurrentWindow();
			if (tw6 instanceof BuildingHelpWindow)
			{
				BuildingHelpWindow window = (BuildingHelpWindow)tw6;
				window.refresh();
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
			// Switches to the city scene when a scene of another type is current, then centers the
			// city on target.
			if (ga.getCurrentScene().getType() != 0)
			{
				GameActivity.instance.showCityScene();
			}
			ga.getSceneHolder().getCity().centerOnTile(target);
			hintRes = R.string.G002101;
			break;
		case 2:
			hintRes = R.string.G002102;
			break;
		case 3:
			hintRes = R.string.G003903;
			break;
		case 4:
			hintRes = R.string.G002102;
			break;
		case 5:
			hintRes = R.string.G002103;
			break;
		case 6:
			hintRes = R.string.G000307;
			break;
		case 7:
			hintRes = R.string.G000308;
			break;
		case 8:
			hintRes = R.string.G000309;
			break;
		}
		
		// The first argument matches the constructor's; the second is one past the current step,
		// e.g. 6 while on step 5.
		setTiming((byte)9, (byte)(step + 1));
	}

	@Override
	public void onEnd()
	{
		NewbieGuideView.getInstance().release();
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
			// Calls with counter 0 through 4 return 0 and the sixth call proceeds; counter is then
			// reset.
			if (counter++ < 5)
			{
				return 0;
			}
			counter = 0;
			
			MilitaryBuildingPanel panel = (MilitaryBuildingPanel)tw2;
			View attack = panel.getVisibleView(14);
			if (!locateView(attack))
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
			highlightUnit(target);
			break;
		case 5:
			// Step 5 points at the building through highlightCity with 1 instead of highlightUnit.
			highlightCity(target, 1);
			break;
		case 6:
			TabWindow tw6 = screen.getCurrentWindow();
			
			// Stays null when the help window is not current; the step advances only when
			// locateView accepts the view.
			View view6 = null;
			if (tw6 instanceof BuildingHelpWindow)
			{
				BuildingHelpWindow helpPage = (BuildingHelpWindow)tw6;
				view6 = helpPage.getHelpButton();
			}
			if (!locateView(view6))
			{
				return 0;
			}
			placeArrow(0);
			break;
		case 7:
			// The task list is requested on every poll of this step.
			MainSceneUi.getInstance().showTasks();
			if (!locateView(MainSceneUi.getInstance().getTaskTipView().getTipView()))
			{
				// Unlike the other steps, a missing tip view still returns step instead of 0, just
				// without placing an arrow.
				return step;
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

/*
 * Guides a four-step flow on a city building: open its panel, open the release dialog for index 2,
 * confirm it, then wait. checkStep locates each control and places an arrow, onStep performs the
 * step's action, and updateHint picks the hint and calls setTiming with the next step. Step 4
 * never returns step; once the building's status is 3, it hands over to the guide built by
 * createStep(22).
 */
package app.tutorial.step;

import android.view.View;

import app.battle.dialog.TextMessageDialog;
import app.battle.map.BuildingSprite;
import app.ui.alert.AlertContent;
import app.ui.alert.AlertManager;
import app.ui.building.levelup.MilitaryBuildingPanel;
import app.ui.dialog.TabWindow;
import ui.city.building.CityBuildingListPanel;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class RecruitGuideStep extends GuideStep
{
	public final BuildingSprite target;
	
	public RecruitGuideStep(int step, BuildingSprite target)
	{
		super(step);
		
		this.target = target;
		this.maxStep = 4;
		this.textRes = R.string.G000100;
		this.setTiming((byte)2, (byte)1);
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
				panel.showReleaseDialog(2);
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
			if (ga.getCurrentScene().getType() != 0)
			{
				GameActivity.instance.showCityScene();
			}
			ga.getSceneHolder().getCity().centerOnTile(target);
			hintRes = R.string.G000101;
			break;
		case 2:
			hintRes = R.string.G000102;
			break;
		case 3:
			hintRes = R.string.G000103;
			break;
		case 4:
			// Step 4 shows no hint, because it only waits in checkStep.
			hintRes = -1;
			break;
		}
		
		setTiming((byte)2, (byte)(step + 1));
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
			
			MilitaryBuildingPanel panel = (MilitaryBuildingPanel)tw2;
			View unlock = panel.getVisibleView(2);
			// A null view is rejected here, before locateView is called.
			if (unlock == null || !locateView(unlock))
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
			// Both branches return 0; this guide is followed only by the new step shown here,
			// passed with false as the second argument.
			if (target.buildingData.status == 3)
			{
				TrainingGuideStep.firstRun = true;
				NewbieGuideView.getInstance().showStep(GuideStepManager.getInstance().createStep(22), false);
			}
			return 0;
		default:
			return 0;
		}
		
		return step;
	}
}

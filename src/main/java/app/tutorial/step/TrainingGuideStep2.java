/*
 * Runs a six-step guide that starts from the side menu: select the reset item, open the first
 * stockpile entry, press use in the treasure detail panel, confirm, dismiss the reward alert, and
 * go back from the current window. checkStep waits for each expected window or alert and places
 * the arrow on its control, onStep performs that step's action, and updateHint sets the hint
 * string and calls setTiming with the next step. onEnd may chain to the guide from createStep(4).
 */
package app.tutorial.step;

import app.battle.map.BuildingSprite;
import app.battle.popup.BattleConfirmDialog;
import app.battle.popup.StockpileTabPanel;
import app.battle.popup.TreasureDetailPanel;
import app.ui.alert.AlertContent;
import app.ui.alert.AlertManager;
import app.ui.building.levelup.ConstructionQueue;
import app.ui.dialog.TabWindow;
import app.ui.menu.MenuItemView;
import app.ui.menu.RewardAlert;
import app.ui.sidemenu.MenuItem;
import app.ui.sidemenu.MenuManager;
import app.ui.sidemenu.ResetMenuItem;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class TrainingGuideStep2 extends GuideStep
{
	public TrainingGuideStep2(int step)
	{
		super(step);

		this.maxStep = 6;
		this.textRes = R.string.G001300;
		this.setTiming((byte)16, (byte)1);
	}

	@Override
	public void onStep()
	{
		switch (this.step)
		{
		case 1:
			MenuManager menu = MenuManager.getInstance();
			((MenuItem)menu.getItem(ResetMenuItem.menuIndex)).onSelected();
			menu.collapse();
			break;
		case 2:
			TabWindow tw2 = screen.getCurrentWindow();
			if (tw2 instanceof StockpileTabPanel)
			{
				StockpileTabPanel panel = (StockpileTabPanel)tw2;
				// Opens the same entry checkStep points at through getItemAt(0).getItemView(0).
				panel.getItemAt(0).openFirstItem();
			}
			break;
		case 3:
			TabWindow tw3 = screen.getCurrentWindow();
			if (tw3 instanceof TreasureDetailPanel)
			{
				((TreasureDetailPanel)tw3).openUseDialog();
			}
			break;
		case 4:
			AlertContent content4 = AlertManager.getContent();
			if (content4 instanceof BattleConfirmDialog)
			{
				((BattleConfirmDialog)content4).confirmAgain();
			}
			break;
		case 5:
			// Hides the alert only when a RewardAlert is showing; any other alert is left in
			// place.
			if (AlertManager.isVisible())
			{
				AlertContent content5 = AlertManager.getContent();
				if (content5 instanceof RewardAlert)
				{
					AlertManager.hide();
				}
			}
			break;
		case 6:
			if (screen.getCurrentWindow() != null)
			{
				screen.goBack();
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
			hintRes = R.string.G001301;
			break;
		case 2:
			hintRes = R.string.G001302;
			break;
		case 3:
			hintRes = R.string.G001303;
			break;
		case 4:
			hintRes = R.string.G001304;
			break;
		case 5:
			hintRes = R.string.G000805;
			break;
		case 6:
			hintRes = R.string.G000806;
			break;
		}
		
		setTiming((byte)16, (byte)(step + 1));
	}

	@Override
	public void onEnd()
	{
		GameActivity ga = GameActivity.instance;
		BuildingSprite depot = ga.getSceneHolder().getCity().findTile(1, 3);
		// The follow-up guide, createStep(4), starts only when the construction queue has room and
		// a sprite exists at findTile(1, 3). Otherwise this guide ends with nothing after it.
		if (!isLocked() && depot != null)
		{
			NewbieGuideView.getInstance().showStep(GuideStepManager.getInstance().createStep(4), true);
		}
	}

	@Override
	public int checkStep()
	{
		switch (this.step)
		{
		case 1:
			MenuManager menu = MenuManager.getInstance();
			// Toggled on every poll; the arrow is placed only once the menu has stopped animating
			// and the item view is located.
			menu.toggle();
			
			MenuItemView drawable = menu.getItem(ResetMenuItem.menuIndex);
			if (menu.isAnimating() || !locateView(drawable))
			{
				return 0;
			}
			placeArrow(1);
			break;
		case 2:
			TabWindow tw2 = screen.getCurrentWindow();
			if (!(tw2 instanceof StockpileTabPanel) || !locateView(((StockpileTabPanel)tw2).getItemAt(0).getItemView(0)))
			{
				return 0;
			}
			placeArrow(2);
			break;
		case 3:
			TabWindow tw3 = screen.getCurrentWindow();
			if (!(tw3 instanceof TreasureDetailPanel) || !locateView(((TreasureDetailPanel)tw3).getUseButton()))
			{
				return 0;
			}
			placeArrow(4);
			break;
		case 4:
			// Each alert step first requires a visible alert before checking the alert's type.
			if (!AlertManager.isVisible())
			{
				return 0;
			}
			AlertContent content4 = AlertManager.getContent();
			if (!(content4 instanceof BattleConfirmDialog) || !locateView(((BattleConfirmDialog)content4).getOkView()))
			{
				return 0;
			}
			placeArrow(2);
			break;
		case 5:
			if (!AlertManager.isVisible())
			{
				return 0;
			}
			AlertContent content5 = AlertManager.getContent();
			if (!(content5 instanceof RewardAlert) || !locateView(((RewardAlert)content5).getConfirmButton()))
			{
				return 0;
			}
			placeArrow(2);
			break;
		case 6:
			// Waits for the loading screen to be hidden and for a window to exist, then points at
			// that window's content; onStep then goes back from it.
			if (GameActivity.instance.isLoadingVisible() || screen.getCurrentWindow() == null || !locateView(screen.getCurrentWindow().getContentView()))
			{
				return 0;
			}
			placeArrow(1);
			break;
		default:
			return 0;
		}
		
		return step;
	}
	
	public final boolean isLocked()
	{
		return ConstructionQueue.getInstance().isFull();
	}
}

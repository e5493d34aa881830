/*
 * Maps the type of the currently selected building to the screen or task it opens, each started
 * with execute(). It also acts as a ProtocolListener whose finish callback does nothing.
 */
package app.state;

import pendingaction.ConquestAction;
import app.battle.action3.BattleCloseAction;
import app.battle.map.BuildMenu;
import app.battle.map.BuildingSprite;
import app.battle.step.HeroListStep;
import app.battle.victory.task.ScreenOpenTask;
import app.battle.victory.task.StageEnterTask;
import app.telrador.task.ArmyUnitTask;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.ui.screen.military.SiegeAction;
import app.ui.screen.military.SpyAction;
import app.world.action.TroopSendAction;

import com.belleria.war2victory.activity.GameActivity;

public class GameStateHandler implements ProtocolListener {
	
	/**
	 * Dispatches on the action type of the building in BuildMenu.selectedBuilding, which must not be null.
	 * Types with no case do nothing.
	 */
	public void runStateHandler() {
		GameActivity activity = GameActivity.instance;
		BuildingSprite scene = BuildMenu.selectedBuilding;

		// Types 7, 14 and 22 share ArmyUnitTask, the only task given the building itself; for
		// example, type 14 runs new ArmyUnitTask(scene).
		switch (scene.buildingData.type) {
		case 1:
			new StageEnterTask().execute();
			break;
		case 7:
		case 14:
		case 22:
			new ArmyUnitTask(scene).execute();
			break;
		case 8:
			new HeroListStep().execute();
			break;
		case 9:
			new SpyAction().execute();
			break;
		case 10:
			new SiegeAction().execute();
			break;
		case 11:
			new BattleCloseAction().execute();
			break;
		case 12:
			new ScreenOpenTask().execute();
			break;
		case 13:
			new TroopSendAction().execute();
			break;
		case 15:
			new ConquestAction().execute();
			break;
		}
	}

	@Override
	public void onProtocolFinished(Protocol cmd) {
	}
	
}

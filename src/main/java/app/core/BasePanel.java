package app.core;

import app.battle.dialog.MessageDialog;
import app.battle.map.BuildingSprite;

import com.belleria.war2victory.activity.GameActivity;

/**
 * A panel that the level-up window fills through dispatchUpdate with the upgrade's costs, the
 * fast flag and the building.
 */
abstract public class BasePanel extends MessageDialog {

	protected BasePanel() {
		super(GameActivity.instance);
	}

	abstract public void dispatchUpdate(long wallLevel, long population, long stamina, long moneyRate, int type, boolean fast, int buildId, BuildingSprite sprite);
}

package app.core;

import app.battle.dialog.MessageDialog;
import app.battle.map.BuildingSprite;

/**
 * Subclasses get timing and building state through dispatchUpdate. The dialog is built with null.
 */
abstract public class BasePanel extends MessageDialog {

	protected BasePanel() {
		super(null);
	}

	abstract public void dispatchUpdate(long systemTime, long serverTime, long serverElapsed, long clientElapsed, int type, boolean isFinished, int buildId, BuildingSprite sprite);
}

package app.telrador;

import app.battle.map.BuildingSprite;
import app.ui.dialog.TabWindow;

/**
 * TrainingQueuePanel (a factory building's window) under the name the unit actions open it by.
 */
public class SceneWindow extends TrainingQueuePanel {

	public SceneWindow(TabWindow parent, BuildingSprite target) {
		super(parent, target);
	}
}

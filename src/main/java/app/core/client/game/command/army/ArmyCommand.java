package app.core.client.game.command.army;

import app.battle.model2.ResourceSnapshot;
import app.ui.dialog.TabWindow;

/**
 * What a harvest (item use) works on: the item snapshot and the window it was started from.
 */
public class ArmyCommand {
	public ResourceSnapshot snapshot;
	public TabWindow window;
	public TabWindow owner;
}

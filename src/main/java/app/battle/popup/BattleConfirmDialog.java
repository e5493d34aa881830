/*
 * A confirmation message dialog tied to one TreasureItem. Pressing OK either opens a reward alert
 * for the item's rewards, or wraps a ResourceSnapshot of the item and the owner window in an
 * ArmyCommand and runs a HarvestTask with it. confirmAgain first closes the current alert through
 * AlertManager and then takes the same OK path.
 */
package app.battle.popup;

import app.battle.model2.ResourceSnapshot;
import app.game.task.HarvestTask;
import app.net.message.reply.TreasureItem;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.menu.RewardAlert;
import app.battle.dialog.MessageDialog;
import app.core.client.game.command.army.ArmyCommand;

import android.content.Context;

import com.belleria.war2victorylib.R;

public class BattleConfirmDialog extends MessageDialog {

	public final TabWindow ownerWindow;
	public final TreasureItem item;
	/**
	 * Not final: each non-reward OK replaces it with a fresh command, so it holds the most
	 * recently started one.
	 */
	public ArmyCommand command;

	public BattleConfirmDialog(Context context, TabWindow ownerWindow, TreasureItem item) {
		super(context);
		setMessageRes(R.string.S10104);
		this.ownerWindow = ownerWindow;
		this.item = item;
	}

	@Override
	public void onOkClicked() {
		// Usage 5 shows its rewards instead of starting a harvest.
		if (item.usage == 5) {
			RewardAlert rewardAlert = new RewardAlert(context, item.rewards, (byte) 3);
			rewardAlert.setup(item.rewardType, item.code, 1);
			rewardAlert.show();
		} else {
			ResourceSnapshot snapshot = new ResourceSnapshot(item, 1);
			command = new ArmyCommand();
			command.snapshot = snapshot;
			command.window = ownerWindow;

			new HarvestTask(command).execute();
		}
	}

	public void confirmAgain() {
		AlertManager.close();
		onOkClicked();
	}
}

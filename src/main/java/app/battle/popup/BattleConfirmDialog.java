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

	public final TabWindow scene;
	public final TreasureItem city;
	public ArmyCommand command;

	public BattleConfirmDialog(Context context, TabWindow scene, TreasureItem city) {
		super(context);
		setMessageRes(R.string.S10104);
		this.scene = scene;
		this.city = city;
	}

	@Override
	public void onOkClicked() {
		// Usage 5 shows its rewards instead of starting a harvest.
		if (city.usage == 5) {
			RewardAlert rewardAlert = new RewardAlert(context, city.rewards, (byte) 3);
			rewardAlert.setup(city.rewardType, city.code, 1);
			rewardAlert.show();
		} else {
			// The snapshot index is always 1 on this path.
			ResourceSnapshot snapshot = new ResourceSnapshot(city, 1);
			command = new ArmyCommand();
			command.snapshot = snapshot;
			command.window = scene;

			new HarvestTask(command).execute();
		}
	}

	/**
	 * Closes the current alert, then repeats the confirm action.
	 */
	public void confirmAgain() {
		AlertManager.close();
		onOkClicked();
	}
}

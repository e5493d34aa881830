/*
 * Shows a message with a reconnect-or-quit choice: OK asks the shared game info to connect its
 * socket again, while cancel hides the loading indicator and then exits the game.
 */
package app.ui.dialog2;

import app.battle.dialog.MessageDialog;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class ExitConfirmDialog extends MessageDialog {

	public ExitConfirmDialog(String msg) {
		super(GameActivity.instance);
		setMessage(msg);
		setOkText(R.string.S10470);
		setCancelText(R.string.exit_game_str);
	}

	public ExitConfirmDialog(int msgId) {
		this(GameActivity.instance.getString(msgId));
	}

	@Override
	public void onOkClicked() {
		GameActivity.instance.gameInfo.connectSocket();
	}

	@Override
	public void onCancelClicked() {
		GameActivity.instance.hideLoading();
		GameActivity.instance.exitGame();
	}
}

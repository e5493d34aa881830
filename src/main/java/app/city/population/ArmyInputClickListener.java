/*
 * Opens a numeric-entry dialog when the input control of one item row's seek bar is clicked. It
 * passes itself to an ArmyInputCallback so the typed number is applied to that row.
 */
package app.city.population;

import android.view.View;

import app.game.action.SoundPlayer;
import app.ui.dialog2.NumberInputDialog;
import app.ui.alert.AlertManager;

import com.belleria.war2victory.activity.GameActivity;

public class ArmyInputClickListener implements View.OnClickListener {
	/**
	 * These hold the row's seek-bar maximum and its position in the dialog's five-element arrays;
	 * ArmyInputCallback reads both.
	 */
	public final int maxValue;
	public final int index;
	public final ExpeditionInviteDialog dialog;

	public ArmyInputClickListener(ExpeditionInviteDialog dialog,final int maxValue,final int index) {
		this.dialog = dialog;
		this.maxValue = maxValue;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		SoundPlayer.playButtonSound((byte) 0);
		NumberInputDialog inputDialog;
		inputDialog = new NumberInputDialog(new ArmyInputCallback(ArmyInputClickListener.this));
		AlertManager.show(GameActivity.instance, inputDialog);
	}
	
}

/*
 * Confirmation dialog that shows a fixed message string; confirming creates and executes a
 * ResetCommand.
 */
package app.union.ui;

import android.content.Context;

import app.battle.dialog.MessageDialog;
import app.battle.step.ResetCommand;

import com.belleria.war2victorylib.R;

public class UnionInfoDialog extends MessageDialog {

    public UnionInfoDialog(Context context) {
        super(context);
        setMessageRes(R.string.S50037);
    }

    @Override
    public void onOkClicked() {
        ResetCommand command = new ResetCommand();
        command.execute();
    }
}

/*
 * Confirmation dialog that shows a fixed message string; confirming executes a ReturnCommand with
 * no arguments.
 */
package app.union.ui;

import android.content.Context;

import app.battle.dialog.MessageDialog;
import app.battle.step.ReturnCommand;

import com.belleria.war2victorylib.R;

public class UnionDisbandDialog extends MessageDialog {
    public UnionDisbandDialog(Context context) {
        super(context);
        setMessageRes(R.string.S09416);
    }

    @Override
    public void onOkClicked() {
        new ReturnCommand().execute();
    }
}

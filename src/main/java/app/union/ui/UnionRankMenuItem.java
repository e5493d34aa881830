/*
 * A message dialog that shows text S190 and, when OK is clicked, creates and executes a fresh
 * ItemUseStep.
 */
package app.union.ui;

import android.content.Context;

import app.battle.dialog.MessageDialog;
import app.battle.step.ItemUseStep;
import com.belleria.war2victorylib.R;

public class UnionRankMenuItem extends MessageDialog {

    public UnionRankMenuItem(Context context) {
        super(context);
        setMessageRes(R.string.S190);
    }

    @Override
    public void onOkClicked() {
        new ItemUseStep().execute();
    }
}

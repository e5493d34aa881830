/*
 * A message dialog that shows the R.string.S120 text and, once OK is pressed, creates a new
 * ProgressWaitStep and calls execute on it.
 */
package app.ui.building.levelup;

import app.battle.dialog.MessageDialog;
import app.battle.step.ProgressWaitStep;

import android.content.Context;

import com.belleria.war2victorylib.R;

public class BuildingLevelUpAction extends MessageDialog {


    public BuildingLevelUpAction(Context context) {
        super(context);
        super.setMessageRes(R.string.S120);
    }

    @Override
    public void onOkClicked() {
        new ProgressWaitStep().execute();
    }

}

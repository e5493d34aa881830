/*
 * Shows a message formatted with a player name. When OK is pressed, it puts the stored amount (in
 * the time field) and the name into a TimedInfo and executes a new SpawnCommand with it.
 */
package app.union.ui;

import android.content.Context;

import app.battle.dialog.MessageDialog;
import app.battle.step.SpawnCommand;
import app.ui.screen.action.data.TimedInfo;

import com.belleria.war2victorylib.R;

public class UnionWarMessageDialog extends MessageDialog {
    public long rewardAmount;
    public String playerName;

    public UnionWarMessageDialog(Context context, String playerName, long amount) {
        super(context);
        this.playerName = playerName;
        this.rewardAmount = amount;
        this.setMessage(String.format(context.getString(R.string.S540), playerName));
    }

    @Override
    public void onOkClicked() {
        TimedInfo info = new TimedInfo();
        info.time = this.rewardAmount;
        info.label = this.playerName;
        (new SpawnCommand(info)).execute();
    }
}

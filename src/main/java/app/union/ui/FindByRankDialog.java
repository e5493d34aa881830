/*
 * Dialog that reads a positive whole number and sends it through LevelCommand as a LevelInfo,
 * together with the type byte given at construction. The input's IME action is set to Done, and
 * onOkClicked does the parsing when the user confirms.
 */
package app.union.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.battle.dialog.MessageDialog;
import app.battle.step.LevelCommand;
import app.ui.screen.action.data.LevelInfo;

import com.belleria.war2victorylib.R;

public class FindByRankDialog extends MessageDialog {
    public final EditText rankInput;
    public final byte type;

    public FindByRankDialog(Context context, byte type) {
        super(context);
        this.type = type;
        contentView = View.inflate(context, R.layout.find_by_rank_layout, null);
        rankInput = (EditText) contentView.findViewById(R.id.rank_input);
        rankInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    @Override
    public void onOkClicked() {
        if (rankInput.getText().toString().equals("")) {
            return;
        } else {
            int rank = 0;

            // Non-numeric or out-of-int-range text makes parseInt throw, and zero or negative
            // values are also rejected. For example "0", "-3" or "abc" all return without sending
            // anything.
            try {
                rank = Integer.parseInt(rankInput.getText().toString());

                if (rank <= 0) {
                    return;
                }
            } catch (Exception e) {
                return;
            }

            LevelInfo info = new LevelInfo();
            info.level = rank;
            // The constructor's type byte becomes the info's flag unchanged.
            info.flag = type;
            new LevelCommand(info).execute();
        }
    }
}

/*
 * Dialog that collects a name and, on confirm, sends it through OwnerCommand as an OwnerInfo
 * tagged with the TabWindow that opened it. The constructor inflates the layout into the inherited
 * contentView and keeps the EditText. onOkClicked reads that field when the user confirms.
 */
package app.union.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.battle.dialog.MessageDialog;
import app.battle.step.OwnerCommand;
import app.ui.dialog.TabWindow;
import app.ui.screen.action.data.OwnerInfo;

import com.belleria.war2victorylib.R;

@SuppressWarnings("deprecation")
public class FindByNameDialog extends MessageDialog {
    public final TabWindow owner;
    public final EditText nameInput;

    public FindByNameDialog(Context context, TabWindow owner) {
        super(context);

        this.owner = owner;
        this.contentView = View.inflate(context, R.layout.find_by_name_layout, null);
        this.nameInput = (EditText) this.contentView.findViewById(R.id.name_input);
    }

    @Override
    public void onOkClicked() {
        // An empty field ends the click without building a command.
        if (this.nameInput.getText().toString().equals("")) {
            return;
        } else {
            OwnerInfo info = new OwnerInfo();
            info.name = this.nameInput.getText().toString().trim();
            // The owning window is passed along in the info's position field.
            info.position = owner;
            new OwnerCommand(info).execute();
        }
    }
}

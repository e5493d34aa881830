/*
 * Collects a line of text: the constructor inflates an edit field and hides the info view, and OK
 * passes non-empty input to the listener, then clears the field either way so the next showing
 * starts blank.
 */
package app.ui.dialog2;

import app.battle.dialog.MessageDialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class NameInputDialog extends MessageDialog {

	public EditText inputField;
	public GameActivity.StringCallback listener;

	public NameInputDialog(GameActivity.StringCallback listener) {
		super(GameActivity.instance);
		this.listener = listener;
		contentView = LayoutInflater.from(GameActivity.instance).inflate(R.layout.dialog_name_input, null);
		contentView.findViewById(R.id.dialog_info).setVisibility(View.GONE);
		inputField = (EditText) contentView.findViewById(R.id.dialog_edittext);
		inputField.clearFocus();
	}

	@Override
	public void onOkClicked() {
		String content = inputField.getText().toString();
		if (listener != null && !TextUtils.isEmpty(content)) {
			listener.onResult(content);
		}
		// Cleared even when nothing was passed on.
		inputField.setText("");
	}

}

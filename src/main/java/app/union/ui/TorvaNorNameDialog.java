/*
 * Shows a message dialog with only the name input panel visible. On OK it sends an AllianceRequest
 * holding the typed name and the constructor's type byte, through the callback that ActionFactory
 * creates for 92.
 */
package app.union.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.battle.dialog.MessageDialog;
import app.core.request.ActionFactory;
import app.core.message.AllianceRequest;
import app.core.request.RequestCallback;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class TorvaNorNameDialog extends MessageDialog {

	public byte type;
	public EditText nameInput;
	public AllianceRequest request;

	public TorvaNorNameDialog(Context context, byte type) {
		super(context);
		this.type = type;
		setOkText(R.string.S10085);
		setCancelText(R.string.S10471);
		contentView = View.inflate(GameActivity.instance,R.layout.find_torvanor_rand, null);
		nameInput = (EditText) contentView.findViewById(R.id.name_input);
		nameInput.setText("");
		contentView.findViewById(R.id.name_input_panel).setVisibility(View.VISIBLE);
		contentView.findViewById(R.id.rank_input_panel).setVisibility(View.GONE);
		contentView.findViewById(R.id.info_text).setVisibility(View.GONE);
	}

	@Override
	public void onOkClicked() {
		// Only an exactly empty field is refused. The text is not trimmed here, so a name made of
		// spaces is sent as typed.
		if (nameInput.getText().toString().equals("")) {
			return;
		}

		request = new AllianceRequest();
		request.armyName = nameInput.getText().toString();
		request.slotId = type;
		dispatchRequest(ActionFactory.getInstance().create(92));
	}


	public void dispatchRequest(RequestCallback mRequestCallback) {
		mRequestCallback.send(request);
	}
}

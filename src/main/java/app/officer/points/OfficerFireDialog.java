/*
 * Confirms dismissing an officer. For an officer with state 1, an input layout replaces the
 * content, and the exact name must be typed before the request goes out; other officers get a
 * plain message. A confirmed request is sent as a FireRequest through the callback that
 * ActionFactory creates for 25.
 */
package app.officer.points;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import app.core.request.ActionFactory;
import app.action.request.FireRequest;
import app.core.request.RequestCallback;
import app.battle.dialog.MessageDialog;
import app.protocol.packet.OfficerData;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class OfficerFireDialog extends MessageDialog {
	public final long officerId;
	public int mode;
	public String officerName;
	public FireRequest fireRequest;

	public OfficerFireDialog(Context context, OfficerData officer) {
		super(context);
		officerId = officer.id;
		if (officer.state == 1) {
			// Only state 1 sets mode; other officers leave it at its default of 0, which
			// onOkClicked treats as a plain confirm.
			mode = officer.state;
			officerName = officer.name;
			contentView = LayoutInflater.from(GameActivity.instance).inflate(
					R.layout.dialog_famous_officer_fire_input, null);
			((TextView) contentView.findViewById(R.id.dialog_info)).setText(String.format(
					activity.getString(R.string.nv01s976), officerName));
			((EditText) contentView.findViewById(R.id.dialog_edittext)).clearFocus();
		} else {
			setMessageRes(R.string.S10714);
		}
		setOkText(R.string.S10948);
		setCancelText(R.string.S10129);
		setMessageColor(R.color.white);
	}

	@Override
	public void onOkClicked() {
		if (mode == 1) {
			String name = ((EditText) contentView.findViewById(R.id.dialog_edittext)).getText().toString();
			// An empty or mismatched entry only shows a tip and sends nothing; the comparison is
			// case-sensitive.
			if (name.length() > 0 && officerName.equals(name)) {
				fireRequest = new FireRequest();
				fireRequest.officerId = officerId;
				sendRequest(ActionFactory.getInstance().create(25));
			} else {
				MainSceneUi.getInstance().animToast.showTip(R.string.nv01s977);
			}
		} else {
			fireRequest = new FireRequest();
			fireRequest.officerId = officerId;
			sendRequest(ActionFactory.getInstance().create(25));
		}
	}
	
	/**
	 * Sends the fireRequest field, so that field must be assigned before this call, as both
	 * branches of onOkClicked do.
	 */
	public void sendRequest(RequestCallback callback) {
		callback.send(fireRequest);
	}
}

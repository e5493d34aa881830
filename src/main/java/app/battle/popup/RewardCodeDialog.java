/*
 * Takes a reward code typed by the player and, on OK, wraps it in a CodeRequest and applies it
 * through the action made by ActionFactory id 21.
 */
package app.battle.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.battle.dialog.MessageDialog;

import app.core.request.ActionFactory;
import app.core.message.CodeRequest;
import app.core.request.RequestCallback;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class RewardCodeDialog extends MessageDialog {
	public EditText codeInput;
	public CodeRequest codeRequest;

	public RewardCodeDialog(Context context) {
		super(context);
		initView(context);
	}

	public final void initView(Context context) {
		contentView = View.inflate(context, R.layout.treasure_reward_codes_alert_layout, null);
		codeInput = (EditText) contentView.findViewById(R.id.edittext_reword_codes);
		codeInput.clearFocus();
		setTitle(GameActivity.instance.getString(R.string.convert));
		setOkText(R.string.S10085);
		setCancelText(R.string.S10471);
	}

	@Override
	public void onOkClicked() {
		// Whitespace is trimmed and a blank entry returns without sending, so typing only spaces
		// does nothing.
		String code = codeInput.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			return;
		}

		codeRequest = new CodeRequest();
		codeRequest.code = code;
		sendRequest(ActionFactory.getInstance().create(21));
	}

	/**
	 * Applies the given callback to the codeRequest built in onOkClicked, so that field must be
	 * set before this call.
	 */
	public void sendRequest(RequestCallback r) {
		r.apply(codeRequest);
	}
}

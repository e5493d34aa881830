/*
 * Dialog that asks for a player name and sends a union invite to it. On OK the text is compared
 * exactly with the profile name stored under key 1017; a match shows a toast instead of sending,
 * and any other text becomes an InviteRequest passed to the callback from action 82.
 */
package app.union.ui;

import app.core.request.ActionFactory;
import app.core.message.InviteRequest;
import app.core.request.RequestCallback;
import app.net.GameData;
import app.net.protocol.reply.ProfileReply;
import app.battle.dialog.MessageDialog;
import app.ui.mainscene.MainSceneUi;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.belleria.war2victorylib.R;

public class UnionInviteDialog extends MessageDialog {
	
	private EditText nameInput;
	private InviteRequest inviteRequest;
	
	public UnionInviteDialog(Context context) {
		super(context);
		
		contentView = View.inflate(context, R.layout.union_invite_alert, null);
		
		nameInput = (EditText)contentView.findViewById(R.id.name_input);
		
		setOkText(R.string.S10085);
		setCancelText(R.string.S10471);
	}
	
	@Override
	public void onOkClicked() {
		String name = nameInput.getText().toString();
		if (name.equals(((ProfileReply)GameData.getInstance().get(1017)).name)) {
			MainSceneUi.getInstance().animToast.showToast(R.string.nv01s254);
		} else {
			inviteRequest = new InviteRequest();
			inviteRequest.targetName = name;
			
			sendInvite(ActionFactory.getInstance().create(82));
		}
	}
	
	/**
	 * Gives the callback the request built by the last OK click.
	 */
	public void sendInvite(RequestCallback callback) {
		callback.accept(inviteRequest);
	}
}

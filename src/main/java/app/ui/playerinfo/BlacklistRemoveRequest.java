package app.ui.playerinfo;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.protocol.reply.IdRequest;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;

/**
 * Remove the specified user (in game sense 'unblock') from the blacklist.
 * 
 */
public class BlacklistRemoveRequest extends BaseCommand {

	public BlacklistCallback callback;

	public long userId;

	public void init(long userId, BlacklistCallback callback) {
		this.userId = userId;
		this.callback = callback;
	}

	@Override
	public void execute() {
		super.execute();
		// The object created for 1021 must be an IdRequest.
		IdRequest request = (IdRequest) GameData.getInstance().createRequest(1021);
		request.setId(userId);
		GameData.getInstance().send(this, request);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		// Any state other than 1 shows the server message and ends the chain.
		if (protocol.stateCode != 1) {
			MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
		} else {
			// A successful 1021 leads to a 1020 reload, and only then is the callback run.
			switch (protocol.protocolId) {
			case 1021:
				// Proceed to retrieve the black list, to actually show the new
				// content.
				GameData.getInstance().register(this, 1020);
				break;
			case 1020:
				GameActivity.instance.hideLoading();

				// init must have been given a non-null callback.
				callback.onUnblocked();
				break;
			}
		}
	}
}

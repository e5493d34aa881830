/*
 * Sends request 1022 with a list of user ids, and on success asks for 1020 before calling the
 * callback's onDeleted. A failed reply at either step only shows the error message in the toast,
 * so onDeleted is not called.
 */
package app.ui.playerinfo;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.protocol.reply.IdListRequest;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Delete the specified users (in game sense 'unblock') from the blacklist.
 * 
 */
public class BlacklistDeleteRequest extends BaseCommand {

	public BlacklistCallback callback;

	public List<Long> userIds;

	public void setUser(long userId, BlacklistCallback callback) {
		if (userIds == null) {
			userIds = new ArrayList<Long>();
		}
		// The list is reused and cleared, so only the latest id is sent.
		userIds.clear();
		userIds.add(userId);
		this.callback = callback;
	}

	public void setUsers(List<Long> userIds, BlacklistCallback callback) {

		// The caller's list itself is stored, not a copy. BlacklistFragment passes the adapter's
		// selection list.
		this.userIds = userIds;
		this.callback = callback;
	}

	@Override
	public void execute() {
		super.execute();
		IdListRequest request = (IdListRequest) GameData.getInstance().createRequest(1022);
		request.setIds(userIds);
		GameData.getInstance().send(this, request);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		if (protocol.stateCode != 1) {
			MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
		} else {
			switch (protocol.protocolId) {
			case 1022:
				// Proceed to retrieve the black list, to actually show the new
				// content.
				GameData.getInstance().register(this, 1020);
				break;
			case 1020:
				GameActivity.instance.hideLoading();
				callback.onDeleted();
				break;
			}
		}
	}
}

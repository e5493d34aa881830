/*
 * Runs a chained request flow behind the loading indicator. 14008 goes first; on state code 1, its
 * value is used as the id for 14010. The 14010 kind then either opens the capital rebuild window,
 * shows a message, or sends 14011 and 14013 with the same id, and the 14013 reply rebuilds the
 * start scene. Failures at 14008 show a dialog and hide the loader.
 */
package app.legion.scene;

import app.game.action.DialogHelper;
import app.legion.logistics.CapitalRebuildWindow;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.event.CityDetail;
import app.net.packet.event.ItemSlotListResponse;
import app.net.packet.event.KindListResponse;
import app.net.packet.event.OptionalIntResponse;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class BuildingRequest implements ProtocolListener {
	
	public void send() {
		GameActivity.instance.showLoading();
		GameData.getInstance().sendWithFlag(true, this, 14008);
	}

	@Override
	public void onProtocolFinished(Protocol response) {
		switch (response.protocolId) {
		case 14008: {
			// Code -10 shows a fixed message, code 1 continues the chain, and any other code shows
			// the server's error text; every case except 1 then hides the loader.
			if (response.stateCode == -10) {
				DialogHelper.showMessageRes(R.string.nv01s117, null);
			} else if (response.stateCode == 1) {
				GameData client = GameData.getInstance();
				OptionalIntResponse data = (OptionalIntResponse) client.getProtocol(14008);
				((KindListResponse) client.getProtocol(14010)).setId(data.getValue());
				client.send(this, 14010);
				// Returning here keeps the loader visible while 14010 is pending.
				return;
			} else {
				DialogHelper.showMessage(response.errorMessage, null);
			}
			GameActivity.instance.hideLoading();
			break;
		}
		case 14010: {
			KindListResponse data = (KindListResponse) response;
			// Kinds 2 and 3 open the rebuild window, kind 1 shows the reply text, and any other
			// kind continues to 14011 and 14013 with the loader still shown.
			if (data.kind == 2 || data.kind == 3) {
				GameActivity.instance.hideLoading();
				CapitalRebuildWindow win = new CapitalRebuildWindow();
				GameActivity.instance.windowManager.showWindow(win);
				break;
			} else if (data.kind == 1) {
				GameActivity.instance.hideLoading();
				DialogHelper.showMessage(data.first, null);
				break;
			}
			GameData client = GameData.getInstance();
			// The id is read again from the cached 14008 reply rather than carried in a field.
			OptionalIntResponse idResponse = (OptionalIntResponse) client.getProtocol(14008);
			((ItemSlotListResponse) client.getProtocol(14011)).setId(idResponse.getValue());
			((CityDetail) client.getProtocol(14013)).setId(idResponse.getValue());
			client.send(this, 14011, 14013);
			break;
		}
		case 14013: {
			// Only the 14013 reply is handled; it rebuilds and shows the legion base.
			GameActivity.instance.sceneHolder.getStartScene().rebuild();
			break;
		}
		}
	}
}

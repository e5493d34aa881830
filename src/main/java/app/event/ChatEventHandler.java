/*
 * Looks up a chat target in two steps. handleMessage, for a type 86 event, shows loading, prepares
 * GameData entry 6002 with the requested player name and registers for its reply. When 6002
 * finishes, onProtocolFinished points the chat view at that name and the found player id, then
 * hides loading. The request is kept in the response field between the calls, so the reply step
 * relies on handleMessage having run first.
 */
package app.event;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.chat.ChatInfo;
import app.request.ChatRequest;
import app.core.message.MessageHandler;
import app.core.message.GameEvent;

import com.belleria.war2victory.activity.GameActivity;

public class ChatEventHandler implements ProtocolListener, MessageHandler, EventHandler {
	public ChatRequest response;
	public int messageType;
	public final String tag = "ChatEvent";

	@Override
	public void handleMessage(GameEvent response) {
		GameActivity activity = GameActivity.instance;
		messageType = response.getType();
		switch (messageType) {
		case 86:
			activity.showLoading();
			this.response = (ChatRequest) response;
			((ChatInfo) GameData.getInstance().get(6002)).prepare(this.response.playerName);
			GameData.getInstance().register(this, 6002);
			break;
		}
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		GameActivity activity = GameActivity.instance;
		switch (protocol.protocolId) {
		case 6002:
			ChatInfo chatInfo = (ChatInfo) GameData.getInstance().get(6002);
			GameActivity.instance.tipManager.getChatView().setTarget(this.response.playerName, chatInfo.foundPlayerId);
			activity.hideLoading();
			break;
		}
	}
}

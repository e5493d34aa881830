/*
 * Sends protocol 20011 with an item's `detail` and `id`. A matching reply calls `onSelect` with
 * that same item on state code 1, or `onError` with the server message otherwise.
 */
package app.capital.ui;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.AlarmItem;
import app.net.packet.TokenProtocol;

/**
 * 迁移选择命令，负责处理列表条目点击并向下传递后续逻辑。
 */
public class MoveSelectCommand implements ProtocolListener {
	public AlarmItem item;
	public MoveItemListener listener;
	public MoveSelectCommand(MoveItemListener listener){
		this.listener = listener;
	}
	public void select(AlarmItem item) {
		// Stores the item before sending, because the reply callback needs it.
		this.item = item;
		sendSelect(item);
	}
	/** 向服务器发送当前选择。 */
	public final void sendSelect(AlarmItem item) {
		TokenProtocol sp = (TokenProtocol)GameData.getInstance().getProtocol(20011);
		sp.setTime(item.detail, item.id);
		GameData.getInstance().sendRequest(this, sp.protocolId);
	}
	/** 把服务器返回结果统一转交给界面层处理。 */
	@Override
	public void onProtocolFinished(Protocol t) {
		// Replies for other protocol ids are ignored silently; `MoveCommand` instead reports them
		// as an unknown state.
		if(t.protocolId != 20011)
			return;
		if(t.stateCode == 1)
			listener.onSelect(item);
		else
			listener.onError(t.errorMessage);
	}
}

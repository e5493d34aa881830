/*
 * Sends the list request carried by protocol 20010 and routes its single reply to one of two
 * receivers. Which receiver is used is fixed by the constructor chosen. A `CapActionCallback` gets
 * `onComplete` or `onFailure`. A `MovePageHost` gets `refresh` or `showMessage`.
 */
package app.capital.ui;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.ConfigProtocol;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 迁城流程协调器，负责发送迁移请求并把返回结果交给对应页面或回调。
 */
public class MoveCommand implements ProtocolListener {
	public CapActionCallback pageCallback;
	public MovePageHost hostPage; 
	/**
	 * True only when built with the two-argument constructor; it selects the host branch in
	 * `onProtocolFinished`.
	 */
	public boolean useHost = false;
	
	/**构造器，结果交给 CapActionCallback 处理*/
	public MoveCommand(CapActionCallback callback){
		this.pageCallback = callback;
		useHost = false;
	}

	/**构造器，结果交给页面宿主处理；第二个参数不使用*/
	public MoveCommand(MovePageHost page, MovePageHost unusedHost) {
		// Only the first argument is kept; `MoveListPage` passes null for the second.
		this.hostPage = page;
		useHost = true;
	}

	/** 发送指定迁城列表的查询请求。 */
	public final void sendMove(byte type, byte size, int page) {
		ConfigProtocol protocol = (ConfigProtocol)GameData.getInstance().getProtocol(20010);
		// Parameters are written into the shared protocol object held by `GameData`, not into a
		// fresh request.
		protocol.setRequest(type, size, page);		
		// The finished protocol's protocolId is later compared with 20010 to match the response to
		// this request.
		GameData.getInstance().sendRequest(this, protocol.protocolId);
	}

	/** 对外公开的查询入口。 */
	public void requestMove(byte type, byte size, int page) {
		sendMove(type, size, page);
	}

	/** 把服务器返回结果统一转交给界面层处理。 */
	@Override
	public void onProtocolFinished(Protocol t) {
		// Three outcomes. A reply for another protocol id gets a generic text. A state code of 1
		// counts as success. Any other code passes the server's error message on.
		if (t.protocolId != 20010) {
			if(useHost){
				hostPage.showMessage(GameActivity.instance.getText(R.string.unknown_state).toString());
			}else{
				pageCallback.onFailure(GameActivity.instance.getText(R.string.S50136).toString());
			}
		}else if(t.stateCode == 1){
			if(useHost){
				hostPage.refresh();
			}else{
				pageCallback.onComplete();
			}
		}else{
			if(useHost){
				hostPage.showMessage(t.errorMessage);
			}else{
				pageCallback.onFailure(t.errorMessage);
			}
		}
	}
}

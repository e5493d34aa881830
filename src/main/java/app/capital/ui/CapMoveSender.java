/*
 * Sends a status request with the caller's flag, type and code, and reports the result to a
 * MovePageHost. A state code of 1 calls refresh; any other state code shows the server's message.
 * A reply with any other protocol id shows the unknown_state string.
 */
package app.capital.ui;

import android.content.Context;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.StatusProtocol;

import com.belleria.war2victorylib.R;

public class CapMoveSender implements ProtocolListener {

	public MovePageHost listener;
	public Context context;
	
	public CapMoveSender(Context context, MovePageHost listener){
		this.listener = listener;
		this.context = context;
	}
	
	public void sendMove(byte flag, byte type, int code) {
		requestMove(flag, type, code);
	}

	public final void requestMove(byte flag, byte type, int code) {
		StatusProtocol protocol = (StatusProtocol) GameData
				.getInstance().createProtocol(20008);
		protocol.setRequest(flag, type, code);
		GameData.getInstance().sendRequest(this, protocol.getProtocolId());
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		switch(protocol.getProtocolId()){
		case 20008:
			if(protocol.getStateCode() == 1)
				listener.refresh();
			else
				listener.showMessage(protocol.getErrorMessage());
			break;
		default:
			listener.showMessage(context.getText(R.string.unknown_state).toString());
		}
	}

}

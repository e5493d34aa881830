/*
 * Sends a detail request for a record's type and id, and reports the result to a
 * MoveEventListener. A state code of 1 calls onFinish; any other state code calls onWarning with
 * the server's message. A reply with any other protocol id sends a fixed localized warning.
 * ContributionInfo later reads the detail from the protocol with the same id.
 */
package app.capital.ui;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.DetailProtocol;

public class CapTransferSender implements ProtocolListener{

	public MoveEventListener listener;
	
	public CapTransferSender(MoveEventListener listener) {
		this.listener = listener;
	}
	
	public void sendTransfer(byte type, long id){
		requestTransfer(type, id);
	}
	
	public final void requestTransfer(byte type, long id){
		GameData data = GameData.getInstance();
		DetailProtocol protocol = (DetailProtocol)data
				.createProtocol(20009);
		protocol.setState(type, id);
		data.sendRequest(this, protocol.getProtocolId());
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		switch(protocol.getProtocolId()){
		case 20009:
			if(protocol.getStateCode() == 1)
				listener.onFinish();
			else
				listener.onWarning(protocol.getErrorMessage());
			break;
		default:
			listener.onWarning(GameActivity.instance.getText(R.string.S50136).toString());
		}
	}
}

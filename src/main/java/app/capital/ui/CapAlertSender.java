/*
 * Sends a status request with flag 1, the given transaction type and the capacity, and reports the
 * result to a MoveSubmitCallback. A state code of 1 calls onComplete; any other state code calls
 * onError with the server's message.
 */
package app.capital.ui;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.StatusProtocol;

public class CapAlertSender implements ProtocolListener {

	public MoveSubmitCallback listener;

	public CapAlertSender(MoveSubmitCallback listener){
		this.listener = listener;
	}
	
	public void sendAlert(byte transactionType, int capacity) {
		requestAlert(transactionType, capacity);
	}

	public final void requestAlert(byte transactionType, int capacity) {
		StatusProtocol protocol = (StatusProtocol) GameData
				.getInstance().createProtocol(20008);
		protocol.setRequest((byte)1, transactionType, capacity);
		GameData.getInstance().sendRequest(this, protocol.getProtocolId());
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		// Replies with other protocol ids produce no callback at all, so a caller waiting on one,
		// such as CapAlertData with pendingAlert set, is never released.
		switch(protocol.getProtocolId()){
		case 20008:
			if(protocol.getStateCode() == 1)
				listener.onComplete();
			else
				listener.onError(protocol.getErrorMessage());
			break;
		}
	}

}

/*
 * Sends an army-info request for one army id and reports the outcome to a MoveQueryCallback.
 * sendArmyInfo accepts only type 1 and passes the id to requestArmyInfo. requestArmyInfo fills the
 * protocol object it gets from GameData and sends it, with this object as the reply listener.
 * onProtocolFinished calls onSuccess when the state code is 1. Any other state code, and any
 * unexpected protocol id, calls onFailure instead.
 */
package app.capital.ui;

import android.content.Context;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.event.ArmyInfoRequest;

import com.belleria.war2victorylib.R;

public class ArmyInfoSender implements ProtocolListener {

	public final Context context;
	public final MoveQueryCallback listener;
	public long armyId;
	
	public ArmyInfoSender(Context context, MoveQueryCallback listener) {
		this.context = context;
		this.listener = listener;
	}
	
	public void sendArmyInfo(int type, long id){
		// armyId is stored before the type is checked, so it still changes when an illegal type
		// throws.
		armyId = id;
		switch(type){
		case 1:
			requestArmyInfo(id);
			break;
		default:
			throw new IllegalArgumentException("ArmyInfoSender infoType illegal.");
		}
	}
	
	public final void requestArmyInfo(long id) {
		ArmyInfoRequest protocol = (ArmyInfoRequest)GameData.getInstance()
				.createProtocol(14017);
		protocol.setArmyId(id);
		// The value from getProtocolId is what onProtocolFinished later switches on to route the
		// reply.
		GameData.getInstance().sendRequest(this, protocol.getProtocolId());
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		switch(protocol.getProtocolId()){
		case 14017:
			if(protocol.getStateCode() == 1)
				listener.onSuccess();
			else
				listener.onFailure(protocol.getErrorMessage());
			break;
		default:
			// A reply with any other protocol id is reported as a failure using a fixed localized
			// message.
			listener.onFailure(context.getText(R.string.S50136).toString());
		}
	}
}

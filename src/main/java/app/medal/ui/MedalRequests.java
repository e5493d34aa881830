package app.medal.ui;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.payload.RouteListMessage;

public class MedalRequests {
	/**
	 * Sends 11002, 11027, 12005, then 12012, each from the previous reply. setBasic fills the
	 * 12012 message first, so the final request carries act, officer and page. Any other code
	 * ends the chain.
	 */
	public static final void sendEquipRequest(final byte act,
			final long officerId, final int page,
			final ProtocolListener listener) {
		((RouteListMessage) GameData.getInstance()
				.getProtocol(12012)).setBasic(act, officerId,
				page);
		// each response triggers the next request; the last one goes to the caller's listener
		GameData.getInstance()
				.request(new ProtocolListener() {
					@Override
					public void onProtocolFinished(final Protocol protocol) {
						switch (protocol.protocolId) {
						case 12005: {
							GameData.getInstance()
									.request(listener, 12012);
							break;
						}
						case 11027: {
							GameData.getInstance().request(
									this, 12005);
							break;
						}
						case 11002:
							GameData.getInstance().request(this,
									11027);
							break;
						}
					}
				}, 11002);
	}
}

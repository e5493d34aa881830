/*
 * Hands out one shared Protocol object per command id, building it on first request. Only id 7 is
 * known.
 */
package app.message;

import app.engine.state.ProviderSlot;
import app.net.Protocol;

import android.util.SparseArray;

public class MessageFactory implements ProviderSlot.Provider {

	public final static SparseArray<Protocol> messageCache = new SparseArray<Protocol>(32);

	@Override
	public Protocol getCommand(int commandID) {
		Protocol msg = messageCache.get(commandID);
		if (msg != null) {
			return msg;
		}
		switch (commandID) {
		case 7:
			msg = new ItemListMessage();
			break;
		}

		// Unknown ids yield null and are not cached, so they are looked up again on each call.
		if (msg == null) {
			return msg;
		}

		messageCache.put(commandID, msg);
		return msg;
	}
	
}

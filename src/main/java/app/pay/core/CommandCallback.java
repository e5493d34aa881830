/*
 * Receives a finished Command on the thread of the executor's handler.
 */
package app.pay.core;

import app.pay.core.model.Command;

public interface CommandCallback {
	void onResult(Command cmd);
}

/*
 * Base request: subclasses supply the path, the JSON body (null means GET) and the reply parsing
 * into resultCode.
 */
package app.pay.core.model;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Command {
	public int resultCode;
	public int type;

	public abstract JSONObject toJson() throws JSONException;

	public abstract String getUrl();

	public abstract void parseResponse(String resposnse);
}

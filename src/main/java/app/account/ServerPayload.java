/*
 * Adds extraValue to the JSON built by PayCommand: toJson takes the parent's object and puts the
 * value under var_str1 as a decimal string, so 42 becomes "42".
 */
package app.account;

import app.pay.order.PayCommand;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerPayload extends PayCommand {
    public long extraValue;

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject obj = super.toJson();
        obj.put("var_str1", String.valueOf(extraValue));
        return obj;
    }

    public void setExtraValue(long value) {
        extraValue = value;
    }
}

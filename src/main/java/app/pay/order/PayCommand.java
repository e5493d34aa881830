/*
 * Registers a purchase order with the payment server. init stores the purchase details, and toJson
 * serializes them with a fixed platform value for a POST to /order/register. parseResponse reads
 * state_code into resultCode and stores order_id only when that code equals 1.
 */
package app.pay.order;

import app.pay.core.model.Command;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCommand extends Command {

	public PayCommand() {
		super.type = 3;
	}

	@Override
	public void parseResponse(String response) {
		try {
			JSONObject jobject = new JSONObject(response);
			resultCode = jobject.getInt("state_code");
			// orderId stays null for any other code.
			if (resultCode == 1)
				orderId = jobject.getString("order_id");
		} catch (Exception e) {
			// A non-JSON body or a missing state_code yields -1, distinct from the executor's -999
			// for transport failures; a missing order_id on code 1 also ends up here.
			resultCode = -1;
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject jobject = new JSONObject();
		jobject.put("user_id", this.userId);
		jobject.put("server_id", this.serverId);
		jobject.put("app_id", this.appId);
		jobject.put("pay_channel_id", this.payChannelId);
		jobject.put("lg_channel_id", this.lgChannelId);
		jobject.put("currency", this.currency);
		jobject.put("language", this.language);
		jobject.put("price", this.price);
		jobject.put("item_id", this.itemId);
		jobject.put("platform", "ADD");
		return jobject;
	}

	@Override
	public String getUrl() {
		return "/order/register";
	}

	public void init(String appId, String userId, String serverId,
			String payChannelId, String lgChannelId, String currency,
			String language, double price, int itemId) {
		this.userId = userId;
		this.serverId = serverId;
		this.appId = appId;
		this.payChannelId = payChannelId;
		this.lgChannelId = lgChannelId;
		this.currency = currency;
		this.language = language;
		this.price = price;
		this.itemId = itemId;
	}

	public String lgChannelId;
	public String orderId;
	public String payChannelId;
	public String userId;
	public String serverId;
	public String appId;
	public String currency;
	public String language;
	public double price;
	public int itemId;
}

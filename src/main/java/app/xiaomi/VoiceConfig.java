package app.xiaomi;

/**
 * One purchase as XiaomiPlugin.startPay takes it: the order to register, then the SDK payment.
 */
public class VoiceConfig {
	public String appId;
	public String appKey;
	public String userId;
	public String serverId;
	public String serverName;
	public String payChannelId;
	public String lgChannelId;
	public int price;
	public int itemId;
	/** -1 registers a plain order; any other value goes with the order as its extra value. */
	public long extraValue;
}

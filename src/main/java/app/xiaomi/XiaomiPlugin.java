/*
 * Connects the game's login and purchase flows to the MiCommplatform game-center SDK. startLogin
 * calls miLogin, while startPay first registers an order on the game server through
 * CommandExecutor, after which onResult opens miUniPay with the returned order id. SDK codes are
 * mapped to 1 success, -2 cancelled and -1 failed. notifyLogin and notifyPay deliver them as
 * handler messages 1 and 2, which call the stored callbacks. Static loggingIn and paying flags
 * stop a second flow from starting until the first one reports.
 */
package app.xiaomi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.account.ServerPayload;
import app.pay.core.CommandCallback;
import app.pay.core.CommandExecutor;
import app.pay.core.model.Command;
import app.pay.order.PayCommand;

import com.belleria.war2victory.activity.GameActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class XiaomiPlugin implements CommandCallback {
	public static XiaomiPlugin instance;

	/**
	 * Shared across instances; cleared only by notifyLogin and notifyPay.
	 */
	public static boolean loggingIn = false;
	public static boolean paying = false;
	public LoginCallback loginCallback;
	public PayCallback payCallback;

	public static XiaomiPlugin getInstance() {
		if (instance == null) {
			instance = new XiaomiPlugin();
		}
		return instance;
	}

	public void startLogin(final Activity activity, LoginCallback callback) {
		// The callback is replaced even while a login is running, so the in-flight result goes to
		// the latest caller.
		loginCallback = callback;
		if (loggingIn == false) {
			loggingIn = true;
			login(activity);
		}
	}

	public interface LoginCallback {
		public void onLoginResult(int ret, String uid, String session);
	}

	public interface PayCallback {
		public void onPayResult(int ret);
	}

	public void startPay(VoiceConfig config, PayCallback callback) {
		payCallback = callback;
		if (paying == false) {
			paying = true;
			requestOrder(config.appId,
					config.userId,
					config.serverId,
					config.payChannelId,
					config.lgChannelId,
					config.price,
					config.itemId,
					config.extraValue);
		}
	}

	public final void login(final Activity activity) {
		MiCommplatform
				.getInstance()
				.miLogin(activity, new OnLoginProcessListener() {

					@Override
					public void finishLoginProcess(int code,
							MiAccountInfo arg1) {
						// SDK result codes mapped to the game's: 1 success, -2 cancelled, -1 failed
						switch (code) {
						case 0:
							// Concatenating with an empty string turns the uid into a String.
							String uid = "" + arg1.getUid();
							String session = arg1.getSessionId();
							notifyLogin(1, uid, session);
							break;
						case -18006:
							// Login is already in progress: no result is reported and loggingIn
							// stays set.
							Log.i("MIModule", "登录操作正在进行中");
							break;
						case -102:
							Log.i("MIModule", "登陆失败");
							notifyLogin(-1, null, null);
							break;
						case -12:
							Log.i("MIModule", "取消登录");
							notifyLogin(-2, null, null);
							break;
						default:
							Log.i("MIModule", "default: 登陆失败");
							notifyLogin(-1, null, null);
							break;
						}
					}

				});
	}

	/**
	 * userInfo and amount are kept from requestOrder so onResult can build the SDK purchase.
	 */
	public String userInfo;
	public int amount;

	public final void requestOrder(String xmwpId, String userId, String serverId,
			String xmchanelID, String channelID, int amount, int itemId,
			long downloaded) {

		userInfo = userId;
		this.amount = amount;
		// A value of -1 sends a plain PayCommand; any other value goes into a ServerPayload as its
		// extra value. Both are fixed to CNY and zh, and the int amount becomes the order price.
		if (downloaded == -1) {
			PayCommand cmd = new PayCommand();
			cmd.init(xmwpId, userId, serverId, xmchanelID, channelID, "CNY",
					"zh", amount, itemId);
			CommandExecutor.getInstance().execute(this, cmd);
		} else {
			ServerPayload cmd = new ServerPayload();
			cmd.init(xmwpId, userId, serverId, xmchanelID, channelID, "CNY",
					"zh", amount, itemId);
			cmd.setExtraValue(downloaded);
			CommandExecutor.getInstance().execute(this, cmd);
		}
	}

	/**
	 * Created on the thread that builds the instance, so callbacks run on that thread's looper.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (getLoginCallback() != null) {
					Bundle b = msg.getData();
					int ret = b.getInt("state_code");
					String uid = b.getString("uid");
					String session = b.getString("session");
					getLoginCallback().onLoginResult(ret, uid, session);
				}
				break;
			case 2:
				if (getPayCallback() != null) {
					int result = msg.arg1;
					getPayCallback().onPayResult(result);
				}
				break;
			}
		}
	};

	public void notifyLogin(int result, String uid, String session) {
		Bundle b = new Bundle();
		b.putInt("state_code", result);
		b.putString("uid", uid);
		b.putString("session", session);
		Message msg = new Message();
		msg.what = 1;
		msg.setData(b);
		handler.sendMessage(msg);
		// The flag is cleared after the message is queued, so a new login can start before the
		// callback runs.
		loggingIn = false;
	}

	public void notifyPay(int result, String orderId) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = result;
		// The order id travels in obj, but the handler passes only arg1 to the callback.
		msg.obj = orderId;
		handler.sendMessage(msg);
		paying = false;
	}

	LoginCallback getLoginCallback() {
		return loginCallback;
	}

	PayCallback getPayCallback() {
		return payCallback;
	}

	@Override
	public void onResult(Command cmd) {
		// Any code other than 1 fails the payment, including -999 from the executor and -1 from
		// parse errors.
		if (cmd.resultCode != 1) {
			notifyPay(-1, null);
			return;
		}
		final PayCommand payCommand = (PayCommand) cmd;
		MiBuyInfo mBuyInfo = new MiBuyInfo();
		// The server's order id becomes the SDK order id, which ties the SDK purchase to the
		// registered order.
		mBuyInfo.setCpOrderId(payCommand.orderId);
		mBuyInfo.setCpUserInfo(userInfo);
		mBuyInfo.setAmount(amount);
		try {
			MiCommplatform.getInstance().miUniPay(GameActivity.instance,
					mBuyInfo, new OnPayProcessListener() {

						@Override
						public void finishPayProcess(int code) {
							// SDK result codes mapped to the game's: 1 success, -2 cancelled, -1 failed
							switch (code) {
							case 0:
								notifyPay(1, payCommand.orderId);
								break;
							case -18004:
								notifyPay(-2, payCommand.orderId);
								break;
							// In-progress code: no result is reported and paying stays set.
							case -18006:
								break;
							case -12:
								notifyPay(-2, payCommand.orderId);
								break;
							default:
								notifyPay(-1, payCommand.orderId);
								break;
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

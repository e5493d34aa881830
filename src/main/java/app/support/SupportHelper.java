/*
 * Static glue around the Sobot customer-support SDK: initSupportSdk configures it and registers an
 * unread-count receiver, and openServiceCenter opens the support screen with player details. The
 * other methods log out or surface unread replies. Player data comes from cached GameData
 * protocols 1005 and 1017, which must already hold the matching reply types, or the casts and
 * field reads fail.
 */
package app.support;

import app.engine.GameConfig;
import app.game.action.GameUtils;
import app.net.GameData;
import app.net.ServerConfig;
import app.net.protocol.reply.PlayerInfo;
import app.net.protocol.reply.ProfileReply;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.apiUtils.SobotBaseUrl;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.api.model.SobotLeaveReplyModel;
import com.sobot.chat.listener.SobotNoReadLeaveReplyListener;
import com.belleria.war2victory.sobot.SobotUnReadMsgReceiver;
import com.belleria.war2victorylib.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupportHelper {

	public static void logoutSupport(Context context) {
		ZCSobotApi.outCurrentUserZCLibInfo(context, "logout_or_switch");
	}

	/**
	 * Only the first unread leave-reply, if any, is shown as a notification; a null or empty list
	 * does nothing.
	 */
	public static void notifyUnreadReplies(final Context context) {
		ZCSobotApi.getLastLeaveReplyMessage(context, ServerConfig.language, new SobotNoReadLeaveReplyListener() {

			@Override
			public void onNoReadLeaveReplyListener(
					List<SobotLeaveReplyModel> list) {
				if (list != null && list.size() > 0) {
					ZCSobotApi.sendLeaveReplyNotification(context, list.get(0),
							R.drawable.sobot_logo_small_icon, R.drawable.sobot_logo_icon);
				}
			}
		});
	}
	
	/**
	 * Falls back to ServerConfig.language when the profile name is null or empty.
	 */
	public static String getUserNick() {
		ProfileReply profile = (ProfileReply) GameData.getInstance().getProtocol(1017);
		String user_nick = profile.name;
		if (TextUtils.isEmpty(user_nick)) {
			user_nick = ServerConfig.language;
		}
		return user_nick;
	}

	/**
	 * Each call registers a new SobotUnReadMsgReceiver and keeps no reference to it. Calling twice
	 * yields two receivers, and none is unregistered here.
	 */
	public static void initSupportSdk(Context context) {
		SobotBaseUrl.setApi_Host("https://api.sobot.com");
		ZCSobotApi.initSobotSDK(context, "YOUR_SOBOT_APP_KEY", ServerConfig.language);
		ZCSobotApi.setSwitchMarkStatus(1, true);

		ZCSobotApi.setLocalNightMode(context, -1);
		ZCSobotApi.checkIMConnected(context, ServerConfig.language);


		ZCSobotApi.setNotificationFlag(context, true, R.drawable.sobot_logo_small_icon, R.drawable.sobot_logo_icon);
		
		IntentFilter uiFilter = new IntentFilter();
		uiFilter .addAction("sobot_unreadCountBrocast");
		context.registerReceiver(new SobotUnReadMsgReceiver(), uiFilter);
	}
	
	public static void openServiceCenter(Context context) {
		Information information = new Information();
		information.setApp_key("YOUR_SOBOT_APP_KEY");
		// The partner id and the nickname fallback both use ServerConfig.language.
		information.setPartnerid(ServerConfig.language);
		information.setUser_nick(getUserNick());
		information.setUseVoice(false);

		PlayerInfo info = (PlayerInfo) GameData.getInstance().getProtocol(1005);
		ProfileReply profile = (ProfileReply) GameData.getInstance().getProtocol(1017);

		// Extra key-value details passed to the service center: server name, player id, total
		// recharge, registration date, version and platform.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("服务器名称", ServerConfig.gameServerName);
		map.put("顽石ID", ServerConfig.language);
		map.put("角色ID", String.valueOf(ServerConfig.playerId));
		map.put("累充钻石数", String.valueOf(info.totalRecharge));
		map.put("注册时间", GameUtils.formatDate(profile.createTime));
		map.put("版本号", GameConfig.version);
		map.put("平台", "安卓");
		information.setParams(map);
		// Avatar path built from ServerConfig.nickname and the profile score; score 3 ends in
		// "/image/md/head/3.png".
		information.setFace(ServerConfig.nickname + "/image/md/head/" + profile.score + ".png");
		ZCSobotApi.openZCServiceCenter(context, information);
	}
	
}

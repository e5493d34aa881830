// Stand-in for the Sobot customer-service SDK (an outside chat service that can't be had here).
// It keeps the settings it is given; there are never unread replies, and the service centre
// has no screen to open.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;
import com.sobot.chat.api.model.SobotLeaveReplyModel;
import com.sobot.chat.listener.SobotNoReadLeaveReplyListener;

import java.util.ArrayList;

public class ZCSobotApi {
    /** The user the SDK was started for, or null. */
    public static String partnerId;

    public static void initSobotSDK(Context context, String appKey, String partnerId) {
        ZCSobotApi.partnerId = partnerId;
    }

    public static void setSwitchMarkStatus(int flag, boolean on) {
    }

    public static void setLocalNightMode(Context context, int mode) {
    }

    public static void checkIMConnected(Context context, String partnerId) {
    }

    public static void setNotificationFlag(Context context, boolean on, int smallIcon, int largeIcon) {
    }

    public static void outCurrentUserZCLibInfo(Context context, String reason) {
        partnerId = null;
    }

    public static void getLastLeaveReplyMessage(Context context, String partnerId,
            SobotNoReadLeaveReplyListener listener) {
        listener.onNoReadLeaveReplyListener(new ArrayList<SobotLeaveReplyModel>());
    }

    public static void sendLeaveReplyNotification(Context context, SobotLeaveReplyModel reply,
            int smallIcon, int largeIcon) {
    }

    public static void openZCServiceCenter(Context context, Information information) {
    }
}

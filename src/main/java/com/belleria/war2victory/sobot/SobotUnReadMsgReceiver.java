package com.belleria.war2victory.sobot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the number of unread customer-service messages the support SDK broadcasts.
 */
public class SobotUnReadMsgReceiver extends BroadcastReceiver {

	public static int unreadCount;

	@Override
	public void onReceive(Context context, Intent intent) {
		unreadCount = intent.getIntExtra("noReadCount", 0);
	}
}

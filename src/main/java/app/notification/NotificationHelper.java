/*
 * Posts a status-bar notification that reopens the game, but only when the user setting is on and
 * the game activity is stopped. Every public entry point funnels into showNotificationInternal,
 * and everything reads GameActivity.instance, so that activity must exist before this class is
 * first used. All notifications share one id, so each new one replaces the previous one.
 */
package app.notification;

import app.engine.GameConfig;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.lang.reflect.Method;

public class NotificationHelper {

	/**
	 * Read once from the "setting" preferences, key "7", defaulting to false. Later preference
	 * changes are not seen unless this field is reassigned.
	 */
	public static boolean notificationEnabled;

	/**
	 * Serves as the notification id for every notify call.
	 */
	public static final int layoutId;
	
	static {
		layoutId = R.layout.layout_game_main;
		GameActivity activity = GameActivity.instance;
		// Runs on first use of the class; a null GameActivity.instance here fails class
		// initialization.
		notificationEnabled = activity.getSharedPreferences("setting", Activity.MODE_PRIVATE).getBoolean("7", false);
	}
	
	public static PendingIntent createLaunchIntent() {
		final GameActivity activity = GameActivity.instance;
		return PendingIntent.getActivity(activity, 0, activity.getPackageManager().getLaunchIntentForPackage(GameConfig.packageName), PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	public static void showNotificationRes(int titleID, int contentID) {
		showNotificationWithText(R.drawable.icon, titleID, contentID);
	}
	
	public static void showNotificationWithText(int iconID, int titleID, int contentID) {
		final GameActivity activity = GameActivity.instance;
		final CharSequence text = activity.getText(contentID);
		showNotificationInternal(iconID, titleID, text);
	}
	
	public static void showNotificationInternal(int iconID, int titleID, CharSequence text) {
		final GameActivity activity = GameActivity.instance;
		
		// Returns early when disabled or while the activity is not stopped, so notifications
		// appear only with the game in the background.
		if(!notificationEnabled || !activity.stopped) {
			return;
		}
		
		NotificationManager manager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = activity.getString(titleID);
		if (Build.VERSION.SDK_INT < 16) {
			// API 16以前
			long when = System.currentTimeMillis();
			Notification notification = new Notification(iconID, text, when);
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			
			Class notificationClass = notification.getClass();
			
			// setLatestEventInfo 通过反射调用
			try {
				Method method = notificationClass.getDeclaredMethod(
				        "setLatestEventInfo", new Class[] {
				                Context.class, CharSequence.class,
				                CharSequence.class, PendingIntent.class });
				// Any reflection failure is printed and the notification is still posted, just
				// without the event info set here.
				method.invoke(notification, new Object[] { activity, title, text, createLaunchIntent() });
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			manager.notify(layoutId, notification);
		}
		else {
			// API 16及以上
			Notification.Builder builder = new Notification.Builder(activity);
	        Intent intent = new Intent(activity, GameActivity.class);
	        // Unlike the older branch, a tap opens GameActivity directly rather than the package
	        // launch intent.
	        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
	        builder.setContentTitle(title);
	        builder.setContentText(text);
	        builder.setSmallIcon(iconID);
	        builder.setContentIntent(pendingIntent);
	        Notification notification = builder.getNotification();                 // 需要注意API的版本
	        notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
	        manager.notify(layoutId, notification);
		}
	}

	public static void showNotificationText(int iconID, CharSequence text) {
		// The first argument is passed on as the title string resource, and the icon is always
		// R.drawable.icon.
		showNotificationInternal(R.drawable.icon, iconID, text);
	}
	
}

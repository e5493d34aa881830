/*
 * Keeps a once-per-day flag in the private "setting" preferences. markChecked stores today's day
 * of month under key "10", and isCheckedToday compares that stored value with today's day of
 * month.
 */
package app.game.action;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class DailyPrefs {

	public static boolean isCheckedToday(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"setting", Context.MODE_PRIVATE);
		// The default of -1 never equals a day of month, so this returns false until markChecked
		// has run.
		int savedDay = sharedPreferences.getInt("10", -1);
		Calendar today_Calendar = Calendar.getInstance();
		int today = today_Calendar.get(Calendar.DAY_OF_MONTH);
		if (today == savedDay) {
			return true;
		}
		return false;
	}

	public static void markChecked(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		Calendar today_Calendar = Calendar.getInstance();
		int today = today_Calendar.get(Calendar.DAY_OF_MONTH);
		editor.putInt("10", today);
		// commit writes synchronously, so a later isCheckedToday call sees the new value.
		editor.commit();
	}
}

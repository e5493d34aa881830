/*
 * Records in the private "setting" preferences that an activity's badge was seen, with one key per
 * activity id for each of two kinds of mark. The mark methods write a value, and the is-marked
 * methods compare it with the current one, reading -1 when nothing was stored.
 */
package app.battle.panel;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class ExchangeActions {
	public static boolean isTypeOneMarked(Context context, int id) {
		int defVal = -1;
		// Field 5 is the day of the month, so a type-one mark holds only while that day number
		// stays the same.
		int actualDay = Calendar.getInstance().get(5);
		SharedPreferences settings = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		int savedDay = settings.getInt("activity_red_type_1_" + id, defVal);
		return actualDay == savedDay;
	}

	public static boolean isTypeTwoMarked(Context context, int id, long rank) {
		SharedPreferences settings = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		long savedRank = settings.getLong("activity_red_type_2_" + id, -1L);
		return savedRank == rank;
	}

	public static void markTypeOne(Context context, int id) {
		SharedPreferences settings = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		int actualDay = Calendar.getInstance().get(5);
		editor.putInt("activity_red_type_1_" + id, actualDay);
		// commit writes synchronously before returning.
		editor.commit();
	}

	public static void markTypeTwo(Context context, int id, long rank) {
		SharedPreferences settings = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("activity_red_type_2_" + id, rank);
		editor.commit();
	}
}

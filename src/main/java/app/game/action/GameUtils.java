/*
 * Static helpers for the game UI. They scale layout-table values to the screen and lazily build
 * shared Paints and frame arrays, which are kept in static fields and reused. They format numbers,
 * durations and dates, turn text markers into markup, use the clipboard and parse simple strings.
 * One helper deducts a group member's value from cached player data. The date formatters that add
 * the server offset read ServerTimeData from GameData key 1, and the resource-based helpers go
 * through GameActivity.instance, so that must be set before they are called.
 */
package app.game.action;

import app.battle.model2.ClientState;
import app.net.GameData;
import app.net.message.reply.GroupEntry;
import app.net.message.reply.GroupListReply;
import app.net.message.reply.GroupMember;
import app.net.protocol.reply.PlayerInfo;
import app.net.server.ServerTimeData;
import app.image.ImageLoader;
import app.image.SpriteType;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.format.DateFormat;
import android.text.format.Time;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class GameUtils {
	/**
	 * Each paint is created by its init method on the first call of its getter and reused
	 * afterwards; reading a field directly before that gives null.
	 */
	public static Paint dimPaint;
	public static Paint grayPaint;
	public static Paint whitePaint;
	public static Paint blackTextPaint;
	public static Paint cyanTextPaint;

	/**
	 * Loaded on the first getter call and kept for later calls.
	 */
	public static Bitmap[] destroyFrames;
	public static Bitmap[] buildFrames;
	/**
	 * Reused by formatHms on every call, so the text it returned earlier is overwritten by the
	 * next call.
	 */
	public static final StringBuffer timeBuffer = new StringBuffer();

	/**
	 * The tables hold two values per index: index i reads slots 2i and 2i+1, and each value passes
	 * through scaleDimension; e.g. index 3 reads slots 6 and 7.
	 */
	public static int getWidthFirst(int index) {
		return scaleDimension(ResourceTable.widths[2 * index]);
	}

	public static int getWidthSecond(int index) {
		return scaleDimension(ResourceTable.widths[2 * index + 1]);
	}

	public static int getXOffsetFirst(int index) {
		return scaleDimension(ResourceTable.xOffsets[2 * index]);
	}

	public static int getXOffsetSecond(int index) {
		return scaleDimension(ResourceTable.xOffsets[2 * index + 1]);
	}

	public static int getYOffsetFirst(int index) {
		return scaleDimension(ResourceTable.yOffsets[2 * index]);
	}

	public static int getYOffsetSecond(int index) {
		return scaleDimension(ResourceTable.yOffsets[2 * index + 1]);
	}

	public static int getHeightFirst(int index) {
		return scaleDimension(ResourceTable.heights[2 * index]);
	}

	public static int getHeightSecond(int index) {
		return scaleDimension(ResourceTable.heights[2 * index + 1]);
	}

	public static int getFrameWidthFirst(int index) {
		return scaleDimension(ResourceTable.frameWidths[2 * index]);
	}

	public static int getFrameWidthSecond(int index) {
		return scaleDimension(ResourceTable.frameWidths[2 * index + 1]);
	}

	public static int getShiftFirst(int index) {
		return scaleDimension(ResourceTable.shifts[2 * index]);
	}

	public static int getShiftSecond(int index) {
		return scaleDimension(ResourceTable.shifts[2 * index + 1]);
	}

	/**
	 * resourceId indexes ResourceTable.textNames, and the name found there is loaded as a building
	 * sprite.
	 */
	public static Bitmap getBuildingBitmap(int resourceId) {
		return ImageLoader.loadImageFile(ResourceTable.textNames[resourceId],
				SpriteType.building);
	}

	public static Paint getDimPaint() {
		if (GameUtils.dimPaint == null)
			initDimPaint();
		return dimPaint;
	}

	/**
	 * Loaded only while the cache is null; later calls return the same array.
	 */
	public static Bitmap[] getDestroyFrames() {
		if (destroyFrames == null) {

			destroyFrames = ImageLoader.loadAssetArray(
					ResourceTable.destroyOkSounds, SpriteType.anim);
		}
		return destroyFrames;
	}

	public static Paint getGrayPaint() {
		if (grayPaint == null)
			initGrayPaint();
		return grayPaint;
	}

	/**
	 * Chosen from ScreenScale.scaleLevel: level 1 gives 40, 2 gives 30, 3 gives 18 and any other
	 * level 16. The text paints take this size only when first built, so a later level change does
	 * not resize them.
	 */
	public static float getTextSize() {
		if (ScreenScale.scaleLevel == 1)
			return 40;
		if (ScreenScale.scaleLevel == 2)
			return 30;
		if (ScreenScale.scaleLevel == 3)
			return 18;
		return 16;
	}

	public static Paint getWhitePaint() {
		if (whitePaint == null)
			initWhitePaint();

		return whitePaint;
	}

	/**
	 * Divides by 1.5 and then by the screen scale ratio, truncating toward zero; e.g. 300 with a
	 * ratio of 1 gives 200, and with a ratio of 2 gives 100.
	 */
	public static int scaleDimension(int baseDimension) {
		return (int) (baseDimension / 1.5 / ScreenScale.getScaleRatio());
	}

	public static void initBlackTextPaint() {
		blackTextPaint = new Paint();
		blackTextPaint.setAntiAlias(true);
		blackTextPaint.setTextAlign(Paint.Align.CENTER);
		blackTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		blackTextPaint.setTextSize(getTextSize());
		blackTextPaint.setColor(Color.BLACK);
	}

	public static void initCyanTextPaint() {
		cyanTextPaint = new Paint();
		cyanTextPaint.setAntiAlias(true);
		cyanTextPaint.setTextAlign(Paint.Align.CENTER);
		cyanTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		cyanTextPaint.setTextSize(getTextSize());
		cyanTextPaint.setColor(Color.rgb(102, 255, 255));
	}

	/**
	 * The 4x5 matrix halves red, green and blue, adds 20 to the halved blue and keeps alpha, so
	 * images drawn with it come out darker with a slight blue tint.
	 */
	public static void initDimPaint() {
		dimPaint = new Paint();
		ColorMatrix cm = new ColorMatrix();

		float single = 0.5F;
		float three = 20F;
		float[] pp = new float[] { single, 0, 0, 0, 0, 0, single, 0, 0, 0, 0,
				0, single, 0, three, 0, 0, 0, 1, 0, };

		cm.set(pp);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);

		dimPaint.setColorFilter(f);
	}

	public static void initGrayPaint() {
		grayPaint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 maps each colour to its luminance, so drawing comes out in grayscale.
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);

		grayPaint.setColorFilter(f);
	}

	public static void initWhitePaint() {
		whitePaint = new Paint();
		whitePaint.setAntiAlias(true);
		whitePaint.setTextAlign(Paint.Align.CENTER);
		whitePaint.setTypeface(Typeface.DEFAULT_BOLD);
		whitePaint.setTextSize(getTextSize());
		whitePaint.setColor(Color.WHITE);
	}

	/**
	 * Edges are inclusive, so rectangles that only touch count as overlapping; e.g. (0,0,10,10)
	 * and (10,0,5,5) give true.
	 */
	public static boolean isRectOverlap(float dstX1, float dstY1, float dstW1,
			float dstH1, float dstX2, float dstY2, float dstW2, float dstH2) {
		return dstX1 + dstW1 >= dstX2 && dstY1 + dstH1 >= dstY2
				&& dstX1 <= dstX2 + dstW2 && dstY1 <= dstY2 + dstH2;
	}

	/**
	 * Bounds are strict, so a point on the border is outside; e.g. x equal to rectX returns false.
	 */
	public static boolean isPointInRect(int x, int y, int rectX, int rectY,
			int rectW, int rectH) {
		if (x > rectX && x < rectX + rectW && y > rectY && y < rectY + rectH)
			return true;

		return false;
	}

	/**
	 * 以千位分隔符格式化数字。
	 */
	public static String formatNumber(long number) {
		// The grouping separator follows the default locale; e.g. 1234567 prints as 1,234,567
		// where that separator is a comma.
		return String.format("%1$,d", number);
	}

	/**
	 * Null and already recycled bitmaps are skipped, so a second call on the same bitmap does
	 * nothing.
	 */
	public static final void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Applies the recycleBitmap check to each slot; a null array or null slots are skipped, and
	 * the array keeps references to the recycled bitmaps.
	 */
	public static final void recycleBitmaps(Bitmap[] bitmaps) {
		if (bitmaps != null) {
			for (int i = 0, n = bitmaps.length; i < n; i++) {
				final Bitmap bitmap = bitmaps[i];
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}

	/**
	 * Hours are not wrapped at 24, and each field is padded to two digits; e.g. 90061000 ms is
	 * 90061 s, giving 25:01:01. Zero or negative input returns 00:00:00.
	 */
	public static String formatDuration(long time) {
		if (time <= 0)
			return "00:00:00";

		int timeSec = (int) ((time / 1000) % 60);
		int timeMin = (int) (((time / 1000) / 60) % 60);
		int timeHour = (int) (((time / 1000) / 60) / 60);

		String strSec = "" + timeSec;
		if (timeSec < 10) {
			strSec = "0" + strSec;
		}
		String strMin = "" + timeMin;
		if (timeMin < 10) {
			strMin = "0" + strMin;
		}
		String strHour = "" + timeHour;
		if (timeHour < 10) {
			strHour = "0" + strHour;
		}

		return "" + strHour + ":" + strMin + ":" + strSec;
	}

	/**
	 * Anything under 60 s, including non-positive input, gives <1分钟. Otherwise seconds are
	 * dropped, days appear only when at least one, and hours and minutes always appear; e.g.
	 * 90061000 ms gives 1天1小时1分, and 120000 ms gives 0小时2分.
	 */
	public static String formatDurationShort(long time) {
		if (time <= 0)
			return "<1分钟";

		int timeSec = (int) ((time / 1000) % 60);
		int timeMin = (int) (((time / 1000) / 60) % 60);
		int timeHour = (int) ((((time / 1000) / 60) / 60) % 24);
		int timeDay = (int) ((((time / 1000) / 60) / 60) / 24);
		StringBuilder s = new StringBuilder();
		
		if(time/1000 >=60)
		{
			s.append(timeDay >= 1 ? timeDay + "天" : "");
			s.append(timeHour);
			s.append("小时");
			s.append(timeMin);
			s.append("分");		
			
			return s.toString();
		}
		else
		{
			return "<1分钟";
		}
	}

	/**
	 * Day, hour and minute parts are left out when zero, but seconds are always shown; e.g.
	 * 3605000 ms gives 1小时5秒, and 500 ms gives 0秒.
	 */
	public static String formatDurationFull(long time) {
		if (time <= 0)
			return "<1分钟";

		int timeSec = (int) ((time / 1000) % 60);
		int timeMin = (int) (((time / 1000) / 60) % 60);
		int timeHour = (int) ((((time / 1000) / 60) / 60) % 24);
		int timeDay = (int) ((((time / 1000) / 60) / 60) / 24);
		StringBuilder s = new StringBuilder();

		s.append(timeDay >= 1 ? timeDay + "天" : "");
		s.append(timeHour >= 1 ? timeHour + "小时" : "");
		s.append(timeMin >= 1 ? timeMin + "分" : "");
		s.append(timeSec);
		s.append("秒");

		return s.toString();
	}

	/**
	 * Picks one scale: a day or more gives whole days only, at least an hour gives hours and
	 * minutes, and anything less gives minutes and seconds; e.g. 7260000 ms gives 2小时1分.
	 */
	public static String formatDurationUnit(long time) {
		if (time <= 0)
			return "0分0秒";

		int timeSec = (int) ((time / 1000) % 60);
		int timeMin = (int) (((time / 1000) / 60) % 60);
		int timeHour = (int) ((((time / 1000) / 60) / 60) % 24);
		int timeDay = (int) ((((time / 1000) / 60) / 60) / 24);

		if (timeDay >= 1) {
			return "" + timeDay + "天";
		}
		if (timeHour >= 1) {
			return "" + timeHour + "小时" + timeMin + "分";
		}
		return "" + timeMin + "分" + timeSec + "秒";
	}

	public static String formatDate(long millis) {

		// Non-positive input returns the 00:00:00 placeholder instead of a date. The date itself
		// is computed in UTC, so the device time zone and the server offset play no part.
		if (millis <= 0)
			return "00:00:00";

		Calendar gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		gc.setTimeInMillis(millis);

		return DateFormat.format("yyyy-MM-dd", gc).toString();
	}

	/**
	 * Uses the same UTC handling as formatDate, with the date and time digits run together without
	 * separators.
	 */
	public static String formatDateCompact(long millis) {

		if (millis <= 0)
			return "00:00:00";

		Calendar gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		gc.setTimeInMillis(millis);

		return DateFormat.format("yyyyMMddkkmmss", gc).toString();
	}

	public static String formatDateMinute(long millis) {
		// The server offset is added before the non-positive check, so the check applies to the
		// shifted value.
		millis += ((ServerTimeData) GameData.getInstance().get(1)).offset;
		if (millis <= 0)
			return "00:00:00";

		Calendar gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		gc.setTimeInMillis(millis);

		return DateFormat.format("yyyy-MM-dd kk:mm", gc).toString();
	}

	public static String formatDateTime(long millis) {
		// Adds the server offset like formatDateMinute, then reads fields from a UTC Time.
		// Time.month is zero-based, hence the +1. Only minutes and seconds are zero-padded, so
		// hour 7, minute 4, second 9 prints as 7:04:09.
		millis += ((ServerTimeData) GameData.getInstance().get(1)).offset;
		if (millis <= 0)
			return "00:00:00";

		Time time = new Time(TimeZone.getTimeZone("UTC").getID());
		time.set(millis);

		String sec = time.second < 10 ? "0" + time.second : time.second + "";
		String minute = time.minute < 10 ? "0" + time.minute : time.minute + "";
		return time.year + "-" + (time.month + 1) + "-" + time.monthDay + " "
				+ time.hour + ":" + minute + ":" + sec;
	}

	/**
	 * Gives the same output as formatDateTime, but with a line break between the date and the
	 * time.
	 */
	public static String formatDateTimeLines(long millis) {
		millis += ((ServerTimeData) GameData.getInstance().get(1)).offset;
		if (millis <= 0)
			return "00:00:00";

		Time time = new Time(TimeZone.getTimeZone("UTC").getID());
		time.set(millis);

		String sec = time.second < 10 ? "0" + time.second : time.second + "";
		String minute = time.minute < 10 ? "0" + time.minute : time.minute + "";
		return time.year + "-" + (time.month + 1) + "-" + time.monthDay + "\n"
				+ time.hour + ":" + minute + ":" + sec;
	}

	/**
	 * Like formatDateTime but without the year, giving month-day hour:mm:ss.
	 */
	public static String formatDateTimeSimple(long millis) {
		millis += ((ServerTimeData) GameData.getInstance().get(1)).offset;
		if (millis <= 0)
			return "00:00:00";

		Time time = new Time(TimeZone.getTimeZone("UTC").getID());
		time.set(millis);

		String sec = time.second < 10 ? "0" + time.second : Integer
				.toString(time.second);
		String minute = time.minute < 10 ? "0" + time.minute : Integer
				.toString(time.minute);
		final StringBuilder buffer = new StringBuilder();
		buffer.append(time.month + 1).append("-").append(time.monthDay)
				.append(" ").append(time.hour).append(":").append(minute)
				.append(":").append(sec);
		final String value = buffer.toString();
		buffer.delete(0, buffer.length());
		return value;
	}

	/**
	 * Turns the markers into tags: #c1, #c2 and #c3 each open a font with its own colour, #e
	 * closes it and #b becomes <br>. Whether opening and closing markers pair up depends only on
	 * the input text.
	 */
	public static String replaceColorTags(String source) {

		Pattern pt = Pattern.compile("#c1");
		source = pt.matcher(source)
				.replaceAll("<font color=0xffcc00>").toString();
		pt = Pattern.compile("#c2");
		source = pt.matcher(source) 
				.replaceAll("<font color=0xff99ff>").toString();
		pt = Pattern.compile("#c3");
		source = pt.matcher(source) 
				.replaceAll("<font color=0x99ff00>").toString();
		pt = Pattern.compile("#e");
		source = pt.matcher(source) 
				.replaceAll("</font>").toString();

		pt = Pattern.compile("#b");
		source = pt.matcher(source)
				.replaceAll("<br>").toString();
		return source;
	}

	/**
	 * The sign is written first, then the absolute value is formatted. Below 100000 it uses
	 * grouping, below 100000000 it becomes millions cut to four characters, and above that whole
	 * millions; e.g. 2345678 gives 2.34M, 250000 gives 0.25M and 123456789 gives 123M.
	 */
	public static String formatCompactNumber(long number) {
		final StringBuilder builder = new StringBuilder();

		if (number < 0) {
			builder.append("-");
		}
		number = Math.abs(number);
		final String result;
		if (number < 100000) {
			result = formatNumber(number);
		} else if (number < 100000000) {
			final float value = number / 1000000f;
			final String strValue = String.valueOf(value);
			final int length = strValue.length();
			// The string is cut, not rounded: 2.345678 keeps only its first four characters.
			if (length >= 4) {
				result = strValue.substring(0, 4) + "M";
			} else {
				result = strValue.substring(0, length) + "M";
			}
		} else {
			final long value = number / 1000000l;
			result = String.valueOf(value) + "M";
		}
		builder.append(result);
		return builder.toString();
	}

	public static String formatCountdown(long time) {
		return formatDuration(time);
	}

	/**
	 * Non-positive input returns string S09606, and a day or more fills S10134 with whole days.
	 * Anything else gives hours and two-digit minutes; e.g. 5400000 ms is 90 minutes and gives
	 * 1:30.
	 */
	public static String formatRemainingTime(long remainingMs) {
		/**
		 * 不大于0
		 */
		if (remainingMs <= 0) {
			return GameActivity.instance.getString(R.string.S09606);
		}

		/**
		 * 大于一天的
		 */
		if (remainingMs >= 24 * 60 * 60 * 1000) {
			return String.format(GameActivity.instance
					.getString(R.string.S10134), (int) (remainingMs / 1000 / 60
					/ 60 / 24));
		}

		/**
		 * 显示小时和分钟
		 */
		long totalMin = remainingMs / 1000 / 60;
		int min = (int) (totalMin % 60);
		int hour = (int) (totalMin / 60);
		return hour + ":" + (min < 10 ? "0" : "") + min;
	}

	/**
	 * 按时分秒格式化时间。
	 */
	public static final CharSequence formatHms(final int totalSeconds) {

		// Clearing the shared buffer also changes the value that the previous call returned.
		timeBuffer.delete(0, timeBuffer.length());
		// Each part is padded to two digits; e.g. 3725 s gives 01:02:05. Hours above 99 print in
		// full.
		if (totalSeconds > 0) {
			// 处理小时。
			final int hours = totalSeconds / 3600;
			if (hours <= 9) {
				timeBuffer.append('0');
			}
			timeBuffer.append(hours);
			timeBuffer.append(':');
			// 处理分钟。
			final int minutes = (totalSeconds % 3600) / 60;
			if (minutes <= 9) {
				timeBuffer.append('0');
			}
			timeBuffer.append(minutes);
			timeBuffer.append(':');
			// 处理秒钟。
			final int seconds = (totalSeconds % 3600) % 60;
			if (seconds <= 9) {
				timeBuffer.append('0');
			}
			timeBuffer.append(seconds);
		} else {
			// 00:00:00
			timeBuffer.append("00:00:00");
		}
		return timeBuffer;
	}

	/**
	 * Picks the largest unit, each value truncated: non-positive returns S09942, under an hour
	 * fills S09943 with minutes, under a day fills S09944 with hours, and otherwise S09945 is
	 * filled with days. E.g. 5400000 ms fills S09944 with 1.
	 */
	public static String formatDaysHours(long ms) {
		if (ms <= 0) {
			return GameActivity.instance.getString(R.string.S09942);
		}
		if (ms < 3600000) {
			return String.format(GameActivity.instance
					.getString(R.string.S09943), ms / 1000 / 60);
		}

		return ms < 86400000 ? String.format(GameActivity.instance
				.getString(R.string.S09944), ms / 1000 / 60 / 60)
				: String.format(GameActivity.instance
						.getString(R.string.S09945), ms / 1000 / 60 / 60 / 24);
	}

	/**
	 * Each resource id becomes one frame shown for 100 ms, in array order, and the animation loops
	 * because one-shot is off.
	 */
	public static final AnimationDrawable buildAnimation(int[] frames) {
		AnimationDrawable animation = new AnimationDrawable();
		final int n = frames.length;
		for (int i = 0; i < n; i++) {
			Drawable frame = GameActivity.instance.getResources().getDrawable(
					frames[i]);
			animation.addFrame(frame, 100);
		}
		animation.setOneShot(false);
		return animation;
	}

	public static Paint getBlackTextPaint() {
		if (blackTextPaint == null)
			initBlackTextPaint();

		return blackTextPaint;
	}

	public static Paint getCyanTextPaint() {
		if (cyanTextPaint == null) {
			initCyanTextPaint();
		}
		return cyanTextPaint;
	}

	public static Bitmap[] getBuildFrames() {
		if (buildFrames == null) {
			buildFrames = ImageLoader.loadAssetArray(
					ResourceTable.buildOkSounds, SpriteType.anim);
		}
		return buildFrames;
	}

	public static void copyToClipboard(String content) {
		// API 11 and above uses the content ClipboardManager with a plain-text clip labelled
		// war2copy; older systems use the text ClipboardManager.
		if (Build.VERSION.SDK_INT >= 11) {
			ClipboardManager clip = (ClipboardManager) GameActivity.instance
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = ClipData.newPlainText("war2copy", content);
			clip.setPrimaryClip(clipData);
		} else {
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) GameActivity.instance
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(content);
		}
	}

	/**
	 * Null or empty input returns 0. Leading zeros are stripped before parsing, and a string of
	 * only zeros also returns 0; e.g. 007 gives 7. Other non-numeric text makes Integer.valueOf
	 * throw NumberFormatException.
	 */
	public static int parseIntSafe(String strValue) {
		// 检查是否空串。
		final int defaultVaule = 0;
		if (strValue == null || strValue.length() <= 0) {
			return defaultVaule;
		}

		int len = strValue.length();
		int firstPos;
		for (firstPos = 0; firstPos < len && strValue.charAt(firstPos) == '0'; firstPos++)
			;
		// 剔除前导零。
		if (firstPos != 0) {
			strValue = strValue.substring(firstPos, len);
		}
		if (strValue.length() > 0) {
			return Integer.valueOf(strValue);
		} else {
			return defaultVaule;
		}
	}

	// 解析 "#RRGGBB" 格式的颜色。
	public static int parseColor(String hexString) {
		// Character 0 is skipped and each two-digit pair is read in base 16, so the string needs
		// at least seven characters; e.g. #336699 gives red 51, green 102 and blue 153, fully
		// opaque.
		int red = Integer.parseInt(hexString.substring(1, 3), 16);
		int green = Integer.parseInt(hexString.substring(3, 5), 16);
		int blue = Integer.parseInt(hexString.substring(5, 7), 16);

		return Color.rgb(red, green, blue);
	}

	public static int dpToPx(float dpValue) {
		final float scale = GameActivity.instance.getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive values to the nearest pixel; e.g. 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Looks in the GroupListReply cached under key 8020 for the group whose id equals
	 * playerOwn.version, then for the member whose memberId equals playerOwn.serverId. It
	 * subtracts that member's value from the PlayerInfo under key 1005. The labelled break stops
	 * at the first match, and if nothing matches nothing changes.
	 */
	public static void revokeReward(ClientState playerOwn) {
		GroupListReply groupListInfo = (GroupListReply) GameData.getInstance()
				.get(8020);
		outter: for (int i = 0; i < groupListInfo.groups.size(); i++) {
			GroupEntry group = groupListInfo.groups.get(i);
			if (group.id == playerOwn.version) // 找到战盟
			{
				for (int j = 0; j < group.members.size(); j++) {
					GroupMember member = group.members.get(j);
					if (member.memberId == playerOwn.serverId) {
						((PlayerInfo) GameData.getInstance().get(
								1005)).addValue(-member.value);
						break outter;
					}
				}
			}
		}

	}
}

/*
 * Turns #name,id,digits# markers into taskclick elements, then parses the result with
 * Html.fromHtml using one shared TaskClickTagHandler created on first use. Null input is returned
 * unchanged.
 */
package app.game.action;

import android.text.Html;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaskHtml {
	public static TaskClickTagHandler handler;

	public static CharSequence fromHtml(String source) {

		if (source == null)
			return source;

		if (handler == null)
			handler = new TaskClickTagHandler();

		return Html.fromHtml(replaceTaskTags(source), null, handler);
	}

	public static String replaceTaskTags(String source) {
		final String pattern = "#(\\w+),(\\w+),(\\d+)#";

		Pattern pt = Pattern.compile(pattern);
		Matcher matcher = pt.matcher(source);

		while (matcher.find()) {
			String regex = matcher.group();
			String name = matcher.group(1);
			String id = matcher.group(2);
			String args = matcher.group(3);

			// The matched text is reused as a regex; since it holds only #, commas and word
			// characters, it matches itself literally. E.g. #Go,s1,0# becomes a taskclick element
			// with id s1, args 0 and text Go.
			source = source
					.replaceFirst(
							regex,
							String.format(
									"<taskclick id=\"%1$s\" args=\"%2$s\">%3$s</taskclick>",
									id, args, name));
		}
		return source;
	}

}

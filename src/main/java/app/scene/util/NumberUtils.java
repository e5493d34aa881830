package app.scene.util;

/**
 * Reads the whole number in a value text (e.g. "1,250" or "15%") as plain digits.
 */
public class NumberUtils {

	/** "0" when the text holds no digit. */
	public static String format(String text) {
		StringBuilder digits = new StringBuilder();
		for (int i = 0; text != null && i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= '0' && c <= '9') {
				digits.append(c);
			} else if (c == '.') {
				break;
			}
		}
		return digits.length() == 0 ? "0" : digits.toString();
	}
}

package app.common.text.util;

/**
 * String helpers for the fixed-width settings string and the history records: builders begun with
 * a string, and the int written in characters start..end of a string or builder.
 */
public class TextFormatter {

	public static StringBuilder newBuilder(String start) {
		return new StringBuilder(start);
	}

	public static StringBuilder startBuilder(String start) {
		return newBuilder(start);
	}

	public static StringBuilder begin(String start) {
		return newBuilder(start);
	}

	public static String concat(String first, String second) {
		return first + second;
	}

	public static int parseInt(CharSequence text, int start, int end) {
		return Integer.parseInt(text.subSequence(start, end).toString());
	}

	public static int parseIntRange(CharSequence text, int start, int end) {
		return parseInt(text, start, end);
	}

	public static int parseNumber(CharSequence text, int start, int end) {
		return parseInt(text, start, end);
	}

	public static int parseField(CharSequence text, int start, int end) {
		return parseInt(text, start, end);
	}

	public static int extractBits(CharSequence text, int start, int end) {
		return parseInt(text, start, end);
	}
}

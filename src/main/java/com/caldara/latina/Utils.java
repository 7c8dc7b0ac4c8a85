package com.caldara.latina;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

	/**
	 * Replaces every occurrence of target in text, ignoring case as the search's LIKE does. An
	 * empty target leaves the text as it is.
	 */
	public static String replace(String text, String target, String replacement) {
		if (target.length() == 0)
			return text;
		return Pattern.compile(Pattern.quote(target), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE)
				.matcher(text).replaceAll(Matcher.quoteReplacement(replacement));
	}

	public static String firstUpper(String s) {
		if (s.length() == 0)
			return s;
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}
}

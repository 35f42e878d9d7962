package com.calrovex.dainikaikya.classes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns a server timestamp into the short date shown under a review.
 */
public class FormatingDate {

	/**
	 * Forms the server uses, most specific first; SimpleDateFormat ignores what follows a match,
	 * so a shorter form must not come before a longer one that shares its start.
	 */
	private static final String[] SERVER_FORMATS = {
			"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss.SSS",
			"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
			"MM/dd/yyyy hh:mm:ss a", "MM/dd/yyyy HH:mm:ss", "yyyy-MM-dd", "MM/dd/yyyy"};

	/**
	 * For example "2018-05-01 10:05:00.123" gives "01 May 2018". Text in none of the known forms
	 * is returned unchanged, and null gives "".
	 */
	public static String get_simple_date(String serverDate) {
		if (serverDate == null) {
			return "";
		}
		String text = serverDate.trim();
		for (String format : SERVER_FORMATS) {
			SimpleDateFormat input = new SimpleDateFormat(format, Locale.ENGLISH);
			input.setLenient(false);
			try {
				Date date = input.parse(text);
				return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date);
			} catch (ParseException e) {
				// try the next form
			}
		}
		return serverDate;
	}
}

package com.calrovex.dainikaikya.classes;

import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Checks on form fields. A failed check puts its message on the field with setError and returns
 * false; a passed check clears the field's error. The messages are public so a screen can set them
 * in the current language before validating.
 */
public class Validation {

	public static String REQUIRED_MSG = "Required";
	public static String EMAIL_MSG = "Invalid email address";

	private static final String EMAIL_REGEX =
			"^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	/**
	 * False, with REQUIRED_MSG on the field, when the field is empty or only blanks.
	 */
	public static boolean hasText(EditText editText) {
		editText.setError(null);
		if (editText.getText().toString().trim().length() == 0) {
			editText.setError(REQUIRED_MSG);
			return false;
		}
		return true;
	}

	public static boolean isEmailAddress(EditText editText, boolean required) {
		return isValid(editText, EMAIL_REGEX, EMAIL_MSG, required);
	}

	/**
	 * The trimmed text must match regex. An empty field fails with REQUIRED_MSG when required and
	 * passes when not; a non-matching text fails with errMsg.
	 */
	public static boolean isValid(EditText editText, String regex, String errMsg, boolean required) {
		String text = editText.getText().toString().trim();
		editText.setError(null);
		if (text.length() == 0) {
			return !required || hasText(editText);
		}
		if (!Pattern.matches(regex, text)) {
			editText.setError(errMsg);
			return false;
		}
		return true;
	}
}

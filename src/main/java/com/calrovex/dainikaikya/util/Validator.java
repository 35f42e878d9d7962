package com.calrovex.dainikaikya.util;

import android.widget.EditText;

import com.calrovex.dainikaikya.classes.Validation;

/**
 * The older name of the form checks; the checks themselves live in Validation. haveText and
 * noText only mark a field the caller has already rejected.
 */
public class Validator {

	public static boolean hasText(EditText editText) {
		return Validation.hasText(editText);
	}

	public static boolean isEmailAddress(EditText editText, boolean required) {
		return Validation.isEmailAddress(editText, required);
	}

	/**
	 * Marks a rejected field and moves the focus to it: an empty one as required, one with text
	 * as not valid.
	 */
	public static void haveText(EditText editText) {
		boolean empty = editText.getText().toString().trim().length() == 0;
		editText.setError(empty ? Validation.REQUIRED_MSG : Validation.EMAIL_MSG);
		editText.requestFocus();
	}

	/**
	 * Marks an empty field as required and moves the focus to it.
	 */
	public static void noText(EditText editText) {
		editText.setError(Validation.REQUIRED_MSG);
		editText.requestFocus();
	}
}

/*
 * Serializable holder for a caption's name, its native name and its language id, each a String set
 * and read through plain accessors with no checks; a new instance has all three null.
 */
package com.calrovex.dainikaikya.caption;

import java.io.Serializable;

public class Captions implements Serializable {

	String CaptionName, NativeCaptionName, LanguageId;

	public String getCaptionName() {
		return CaptionName;
	}

	public void setCaptionName(String captionName) {
		CaptionName = captionName;
	}

	public String getNativeCaptionName() {
		return NativeCaptionName;
	}

	public void setNativeCaptionName(String nativeCaptionName) {
		NativeCaptionName = nativeCaptionName;
	}

	public String getLanguageId() {
		return LanguageId;
	}

	public void setLanguageId(String languageId) {
		LanguageId = languageId;
	}

}

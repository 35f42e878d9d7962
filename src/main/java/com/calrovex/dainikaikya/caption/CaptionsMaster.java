/*
 * Serializable pair of caption name and caption id, both Strings kept exactly as set; it declares
 * no constructor, so both start null.
 */
package com.calrovex.dainikaikya.caption;

import java.io.Serializable;

public class CaptionsMaster implements Serializable {

	String CaptionName, CaptionId;

	public String getCaptionName() {
		return CaptionName;
	}

	public void setCaptionName(String captionName) {
		CaptionName = captionName;
	}

	public String getCaptionId() {
		return CaptionId;
	}

	public void setCaptionId(String captionId) {
		CaptionId = captionId;
	}

}

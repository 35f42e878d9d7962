package com.calrovex.dainikaikya.classes;

/**
 * One top category tile: the tag id, its name and the image path relative to the share host.
 */
public class TopCategories {

	String TagId, TagName, TagImageLink;

	public TopCategories(String tagId, String tagName, String tagImageLink) {
		TagId = tagId;
		TagName = tagName;
		TagImageLink = tagImageLink;
	}

	public String getName() {
		return TagName;
	}

	public String getImagePath() {
		return TagImageLink;
	}
}

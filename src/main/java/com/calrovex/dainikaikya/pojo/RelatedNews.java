package com.calrovex.dainikaikya.pojo;

import java.io.Serializable;

/**
 * One related story. Filled by Gson from the related-news reply (the field names are the JSON keys,
 * as in NewsItem) and passed between screens as a Serializable extra.
 */
public class RelatedNews implements Serializable {

	private String NewsId, NewsTitle, NewsDate, Thumb;

	public String getNews_id() {
		return NewsId;
	}

	public String getNews_title() {
		return NewsTitle;
	}

	public String getNews_date() {
		return NewsDate;
	}

	/**
	 * The thumbnail path as sent (shown under Constant.IMG_URL); a missing one reads as "" so callers
	 * can test it like "nothumb".
	 */
	public String getNews_thum_url() {
		return Thumb == null ? "" : Thumb;
	}
}

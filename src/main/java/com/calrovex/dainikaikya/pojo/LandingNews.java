package com.calrovex.dainikaikya.pojo;

/**
 * One story row of the landing list. A section id of "0" marks the live-updates row, and a
 * thumbnail containing "nothumb" means the story has no image.
 */
public class LandingNews {

	private String news_id, news_title, news_date, news_thum_url, section_id;

	public String getNews_id() {
		return news_id;
	}

	public String getNews_title() {
		return news_title;
	}

	public String getNews_date() {
		return news_date;
	}

	public String getNews_thum_url() {
		return news_thum_url;
	}

	public String getSection_id() {
		return section_id;
	}
}

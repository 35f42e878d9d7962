package com.calrovex.dainikaikya.pojo;

/**
 * Id and dates of one story in a section, used to tell whether the cached section is stale. Filled
 * by Gson from the section preview reply (the field names are the JSON keys, as in NewsItem) or
 * from the local news table.
 */
public class Preview {

	private String NewsId, NewsDate, LastUpdatedDate;

	public String getNews_id() {
		return NewsId;
	}

	public void setNews_id(String news_id) {
		NewsId = news_id;
	}

	public void setNews_date(String news_date) {
		NewsDate = news_date;
	}

	public String getLastUpdatedDate() {
		return LastUpdatedDate;
	}

	public void setLastUpdatedDate(String lastUpdatedDate) {
		LastUpdatedDate = lastUpdatedDate;
	}
}

package com.calrovex.dainikaikya.pojo;

import java.util.ArrayList;

/**
 * Holds the loaded news items in a static list.
 */
public class NewsDataHolder {

	/**
	 * This static field is public and shared by the whole process. It stays null until setNewsData
	 * runs.
	 */
	public static ArrayList<NewsItem> newsData;

	public static ArrayList<NewsItem> getNewsData() {
		return newsData;
	}

	public static void setNewsData(
			ArrayList<NewsItem> newsData2) {
		// The list is stored by reference, so later changes to the caller's list show up here.
		newsData = newsData2;
	}
	
	
}

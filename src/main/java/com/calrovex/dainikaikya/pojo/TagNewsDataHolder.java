/*
 * Keeps one static list of NewItemTag entries that instance methods read and replace, so every
 * instance sees the same list, which is null until first set.
 */
package com.calrovex.dainikaikya.pojo;

import java.util.ArrayList;

public class TagNewsDataHolder {
	
	private static ArrayList<NewItemTag> newsData;

	public ArrayList<NewItemTag> getNewsData() {
		return newsData;
	}

	public void setNewsData(ArrayList<NewItemTag> newsData2) {
		TagNewsDataHolder.newsData = newsData2;
	}
	
}

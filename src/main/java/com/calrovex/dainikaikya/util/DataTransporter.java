/*
 * A process-wide singleton that hands a news list between screens. setNewsData stores the list and
 * returns a new sync id, and getNewsData returns the list only for the latest id, otherwise null.
 * For example, if a store returns 3 and a later store returns 4, then getNewsData(3) yields null.
 */
package com.calrovex.dainikaikya.util;

import com.calrovex.dainikaikya.pojo.NewsItem;

import java.util.ArrayList;

public class DataTransporter {

	private static DataTransporter instance;

	private ArrayList<NewsItem> mainNewsItems;

	private int sync = 0;


	/*
	 * Static method returning object of DataTransporter
	 * */
	public static synchronized DataTransporter getInstance(){

		if(instance == null){
			instance = new DataTransporter();

		}

		return instance;
	}

	public int setNewsData(ArrayList<NewsItem> mainNewsItems){
		this.mainNewsItems = mainNewsItems;
		// Pre-increment, so the first id handed out is 1 and 0 never matches a stored list.
		return ++sync;
	}

	public ArrayList<NewsItem> getNewsData(int syncId){

		if(syncId == sync){
			return this.mainNewsItems;
		}

		return null;
	}

}

/*
 * Holds one live-feed entry: an id, a row number, a date, data text, a link, two image paths and
 * an embed string, each a string passed through its getter and setter unchanged.
 */
package com.calrovex.dainikaikya.pojo;

import java.io.Serializable;

public class LiveOnMainPage implements Serializable{
	private static final long serialVersionUID = 1L;
	private String VideoEmbed;
	private String LiveFeedid;
	

	 /**
	  * The row number is text, so comparing two values as strings puts "10" before "9"; parse them
	  * before a numeric sort.
	  */
	 private String row_no;

	   public String getRow_no() {
			return row_no;
		}

		public void setRow_no(String row_no) {
			this.row_no = row_no;
		}

	public String getLiveFeedid() {
		return LiveFeedid;
	}

	public void setLiveFeedid(String liveFeedid) {
		LiveFeedid = liveFeedid;
	}

	private String LiveFeedDate;

	public String getLiveFeedDate() {
		return LiveFeedDate;
	}

	public void setLiveFeedDate(String liveFeedDate) {
		LiveFeedDate = liveFeedDate;
	}

	public String getLiveFeedData() {
		return LiveFeedData;
	}

	public void setLiveFeedData(String liveFeedData) {
		LiveFeedData = liveFeedData;
	}

	public String getLiveFeedURL() {
		return LiveFeedURL;
	}

	public void setLiveFeedURL(String liveFeedURL) {
		LiveFeedURL = liveFeedURL;
	}

	/**
	 * Java allows fields to be declared after the accessors that use them, and their order in the
	 * file does not change behavior.
	 */
	private String LiveFeedData;
	private String LiveFeedURL;

	public String getImageThumb() {
		return ImageThumb;
	}

	public void setImageThumb(String imageThumb) {
		ImageThumb = imageThumb;
	}

	public String getImageMid() {
		return ImageMid;
	}

	public void setImageMid(String imageMid) {
		ImageMid = imageMid;
	}

	/**
	 * Both image paths are stored exactly as given, with none of the Thumb-to-Mid rewriting that
	 * NewsItem applies.
	 */
	private String ImageThumb;
	private String ImageMid;

	public String getVideoEmbed() {
		return VideoEmbed;
	}

	public void setVideoEmbed(String videoEmbed) {
		VideoEmbed = videoEmbed;
	}
}

/*
 * Holds one news entry as ten String fields that the constructor fills and that getters and
 * setters read and replace one at a time. Nothing is validated, converted or copied, so null or
 * empty values pass straight through.
 */
package com.calrovex.dainikaikya.classes;

public class MyNews {

	/**
	 * All fields are package-private, so other classes in this package can read or write them
	 * directly without going through the setters.
	 */
	String SubmittedNewsId;
	String PostedNewsId;
	String NewsTitle;
	String AddedOn;
	String AddedBy;
	String PublishStatus;
	String news_detais;
	/**
	 * Both AddedOn and timestamp keep the text exactly as given; nothing here parses them, so any
	 * comparison of them works on strings.
	 */
	String timestamp;
	String news_thum_url;
	String news_images;

	/**
	 * Every argument is a String and each is assigned by position, so passing two of them in the
	 * wrong order still compiles and silently stores values in the wrong fields.
	 */
	public MyNews(String submittedNewsId, String postedNewsId, String newsTitle, String addedOn, String addedBy,
			String publishStatus, String news_detais, String timestamp, String news_thum_url, String news_images) {
		SubmittedNewsId = submittedNewsId;
		PostedNewsId = postedNewsId;
		NewsTitle = newsTitle;
		AddedOn = addedOn;
		AddedBy = addedBy;
		PublishStatus = publishStatus;
		this.news_detais = news_detais;
		this.timestamp = timestamp;
		this.news_thum_url = news_thum_url;
		this.news_images = news_images;
	}

	public String getPostedNewsId() {
		return PostedNewsId;
	}

	public void setPostedNewsId(String postedNewsId) {
		PostedNewsId = postedNewsId;
	}

	public String getNews_images() {
		return news_images;
	}

	public void setNews_images(String news_images) {
		this.news_images = news_images;
	}

	public String getNews_detais() {
		return news_detais;
	}

	public void setNews_detais(String news_detais) {
		this.news_detais = news_detais;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getNews_thum_url() {
		return news_thum_url;
	}

	public void setNews_thum_url(String news_thum_url) {
		this.news_thum_url = news_thum_url;
	}

	public String getSubmittedNewsId() {
		return SubmittedNewsId;
	}

	public void setSubmittedNewsId(String submittedNewsId) {
		SubmittedNewsId = submittedNewsId;
	}

	public String getNewsTitle() {
		return NewsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		NewsTitle = newsTitle;
	}

	public String getAddedOn() {
		return AddedOn;
	}

	public void setAddedOn(String addedOn) {
		AddedOn = addedOn;
	}

	public String getAddedBy() {
		return AddedBy;
	}

	public void setAddedBy(String addedBy) {
		AddedBy = addedBy;
	}

	public String getPublishStatus() {
		return PublishStatus;
	}

	public void setPublishStatus(String publishStatus) {
		PublishStatus = publishStatus;
	}

}

/*
 * Holds one news entry as package-private string fields, each reached through a getter and setter
 * that store and return the value unchanged. Compared with NewsItem, the images are one string
 * rather than a list, and there are no defaults for missing counts, no thumbnail rewriting and no
 * trimming of long descriptions.
 */
package com.calrovex.dainikaikya.pojo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure and any
 * field change alters it.
 */
public class NewItemTag implements Serializable{
	/**
	 * The fields have no access modifier, so code in this package can read and write them directly
	 * without the setters.
	 */
	String NewsId;
	String NewsTitle;
	String SEONewsTitle;
	String NewsDate;
	String NewsDescription;
	String SectionId;
	String Thumb;
	String NewsProvider;
	String UpdatedDate;
	String InsertDate;
	/**
	 * The video flag is a string, not a boolean, and this class does not define which values mean
	 * true.
	 */
	String isVideoNews;
	/**
	 * The counts stay null until set; the thumbs getters here return null, where NewsItem's return
	 * "0".
	 */
	String CommentsCount;
	String ThumbsUpCount;
	String ThumbsDownCount;
	String ReadMoreLink;
	String NewsText;
    /**
     * All image paths are held in one string, and any splitting into separate paths is up to
     * callers.
     */
    String news_images;
	String SectionName;

	public String getNews_images() {
		return news_images;
	}

	public void setNews_images(String news_images) {
		this.news_images = news_images;
	}

	public String getSectionName() {
		return SectionName;
	}
	public void setSectionName(String sectionName) {
		SectionName = sectionName;
	}
	public String getNewsText() {
		return NewsText;
	}
	public void setNewsText(String newsText) {
		NewsText = newsText;
	}
	public String getReadMoreLink() {
		return ReadMoreLink;
	}
	public void setReadMoreLink(String readMoreLink) {
		ReadMoreLink = readMoreLink;
	}
	public String getCommentsCount() {
		return CommentsCount;
	}
	public void setCommentsCount(String commentsCount) {
		CommentsCount = commentsCount;
	}
	public String getThumbsDownCount() {
		return ThumbsDownCount;
	}
	public void setThumbsDownCount(String thumbsDownCount) {
		ThumbsDownCount = thumbsDownCount;
	}
	public String getThumbsUpCount() {
		return ThumbsUpCount;
	}
	public void setThumbsUpCount(String thumbsUpCount) {
		ThumbsUpCount = thumbsUpCount;
	}
	public String getIsVideoNews() {
		return isVideoNews;
	}
	public void setIsVideoNews(String isVideoNews) {
		this.isVideoNews = isVideoNews;
	}
	public String getSectionId() {
		return SectionId;
	}
	public void setSectionId(String sectionId) {
		SectionId = sectionId;
	}
	public String getThumb() {
		return Thumb;
	}
	public void setThumb(String thumb) {
		Thumb = thumb;
	}
	public String getNewsProvider() {
		return NewsProvider;
	}
	public void setNewsProvider(String newsProvider) {
		NewsProvider = newsProvider;
	}
	public String getInsertDate() {
		return InsertDate;
	}
	public void setInsertDate(String insertDate) {
		InsertDate = insertDate;
	}
	public String getUpdatedDate() {
		return UpdatedDate;
	}
	public void setUpdatedDate(String updatedDate) {
		UpdatedDate = updatedDate;
	}
	public String getNewsDate() {
		return NewsDate;
	}
	public void setNewsDate(String newsDate) {
		NewsDate = newsDate;
	}
	public String getNewsDescription() {
		return NewsDescription;
	}
	public void setNewsDescription(String newsDescription) {
		NewsDescription = newsDescription;
	}
	public String getNewsId() {
		return NewsId;
	}
	public void setNewsId(String newsId) {
		NewsId = newsId;
	}
	public String getSEONewsTitle() {
		return SEONewsTitle;
	}
	public void setSEONewsTitle(String sEONewsTitle) {
		SEONewsTitle = sEONewsTitle;
	}
	public String getNewsTitle() {
		return NewsTitle;
	}
	public void setNewsTitle(String newsTitle) {
		NewsTitle = newsTitle;
	}
}

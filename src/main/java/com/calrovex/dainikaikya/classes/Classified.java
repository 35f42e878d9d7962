package com.calrovex.dainikaikya.classes;

/**
 * One public classified. LastUpdatedDate is sent back unchanged as the paging cursor for the next
 * page.
 */
public class Classified {

	String ClassifiedId, StartDate, EndDate, ClassifiedText, ThumbImage, Tags, LastUpdatedDate, LanguageId, CategoryList;

	public Classified(String classifiedId, String startDate, String endDate, String classifiedText, String thumbImage, String tags, String lastUpdatedDate, String languageId, String categoryList) {
		ClassifiedId = classifiedId;
		StartDate = startDate;
		EndDate = endDate;
		ClassifiedText = classifiedText;
		ThumbImage = thumbImage;
		Tags = tags;
		LastUpdatedDate = lastUpdatedDate;
		LanguageId = languageId;
		CategoryList = categoryList;
	}

	public String getClassifiedText() {
		return ClassifiedText;
	}

	public String getTags() {
		return Tags;
	}

	public String getLastUpdatedDate() {
		return LastUpdatedDate;
	}
}

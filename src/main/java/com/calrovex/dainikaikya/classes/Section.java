/*
 * Holds one section entry as six String fields. It can be built empty and filled through setters,
 * or built complete through the six-argument constructor.
 */
package com.calrovex.dainikaikya.classes;

public class Section {

	String SectionId;
	String SectionName;
	String PublishedNewsCount;
	/**
	 * Sequence and PublishedNewsCount are text, so ordering by them as strings puts "10" before
	 * "2" unless the caller parses them first.
	 */
	String Sequence;
	String ImageLink;
	String isProfileTag;
	
	/**
	 * Leaves every field null, so any getter called before its matching setter returns null.
	 */
	public Section() {
	}
	
	public Section(String sectionId, String sectionName,
			String publishedNewsCount, String sequence, String imageLink, String isProfileTag) {
		SectionId = sectionId;
		SectionName = sectionName;
		PublishedNewsCount = publishedNewsCount;
		Sequence = sequence;
		ImageLink = imageLink;
		this.isProfileTag = isProfileTag;
	}

	public String getIsProfileTag() {
		return isProfileTag;
	}
	
	public void setIsProfileTag(String isProfileTag) {
		this.isProfileTag = isProfileTag;
	}
	
	public String getSectionId() {
		return SectionId;
	}

	public void setSectionId(String sectionId) {
		SectionId = sectionId;
	}

	public String getSectionName() {
		return SectionName;
	}

	public void setSectionName(String sectionName) {
		SectionName = sectionName;
	}

	public String getPublishedNewsCount() {
		return PublishedNewsCount;
	}

	public void setPublishedNewsCount(String publishedNewsCount) {
		PublishedNewsCount = publishedNewsCount;
	}

	public String getSequence() {
		return Sequence;
	}

	public void setSequence(String sequence) {
		Sequence = sequence;
	}

	public String getImageLink() {
		return ImageLink;
	}

	public void setImageLink(String imageLink) {
		ImageLink = imageLink;
	}

}

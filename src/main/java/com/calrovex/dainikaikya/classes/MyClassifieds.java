/*
 * Holds one classified entry as seven string fields, set together by the constructor and exposed
 * through getter and setter pairs. It has no field defaults and does not implement Serializable.
 */
package com.calrovex.dainikaikya.classes;

public class MyClassifieds {
    /**
     * No initializers, but the only constructor assigns every field, so each one holds exactly
     * what was passed, which may be null.
     */
    String ClassifiedId;
    String ThumbImage;
    String LastUpdatedDate;
    String LanguageId;
    String CategoryList;
    String ClassifiedText;
    String Tags;

    /**
     * Arguments are positional and all Strings, so their order must match the parameter list.
     * CategoryList and Tags are stored as single strings in whatever format the producer used.
     */
    public MyClassifieds(String classifiedId, String thumbImage, String lastUpdatedDate, String languageId, String categoryList, String classifiedText, String tags) {
        ClassifiedId = classifiedId;
        ThumbImage = thumbImage;
        LastUpdatedDate = lastUpdatedDate;
        LanguageId = languageId;
        CategoryList = categoryList;
        ClassifiedText = classifiedText;
        Tags = tags;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getClassifiedText() {
        return ClassifiedText;
    }

    public void setClassifiedText(String classifiedText) {
        ClassifiedText = classifiedText;
    }

    public String getClassifiedId() {
        return ClassifiedId;
    }

    public void setClassifiedId(String classifiedId) {
        ClassifiedId = classifiedId;
    }

    public String getThumbImage() {
        return ThumbImage;
    }

    public void setThumbImage(String thumbImage) {
        ThumbImage = thumbImage;
    }

    public String getLastUpdatedDate() {
        return LastUpdatedDate;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        LastUpdatedDate = lastUpdatedDate;
    }

    public String getLanguageId() {
        return LanguageId;
    }

    public void setLanguageId(String languageId) {
        LanguageId = languageId;
    }

    public String getCategoryList() {
        return CategoryList;
    }

    public void setCategoryList(String categoryList) {
        CategoryList = categoryList;
    }

}

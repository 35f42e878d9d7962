/*
 * Holds one news article: string ids, dates, text, section, counts and thumbnail path, a list of
 * image paths and a favorite flag. Several accessor pairs reach the same field under other names,
 * such as the UpdatedDate pairs or getNews_id for NewsId. Some accessors do real work: the thumbs
 * getters turn null into "0", the thumbnail methods rewrite the path, and setNewsDescription trims
 * long text. Equality and hashing use NewsId alone.
 */
package com.calrovex.dainikaikya.pojo;

import java.io.Serializable;
import java.util.List;

public class NewsItem implements Serializable{
	private static final long serialVersionUID = 1L;
	private String NewsDataTags;
	private String NewsId;
	private String NewsTitle;
	private String NewsDate;
	private String Thumb;
    private List<String> news_images;

	private String NewsDescription;
	private String NewsSubTitle;
	private String CommentsCount;

	private String SectionId;
	private String SectionName;
	private String ThumbsUpCount;
	private String ThumbsDownCount;
	private String isVideoNews;
	private String timestamp;
	public String getNewsText() {
		return NewsText;
	}

	public void setNewsText(String newsText) {
		NewsText = newsText;
	}

	private String NewsText;

	public String getUpdatedDate() {
		return UpdatedDate;
	}

	public void setUpdatedDate(String updatedDate) {
		UpdatedDate = updatedDate;
	}

	/**
	 * This pair shares its backing field with getUpdatedDate and getTimestamp, so a value set
	 * through any one of them is seen by all.
	 */
	public String getLastUpdatedDate() {
		return UpdatedDate;
	}

	public void setLastUpdatedDate(String lastUpdatedDate) {
		UpdatedDate = lastUpdatedDate;
	}

	private String UpdatedDate;

	public String getNewsProvider() {
		return NewsProvider;
	}

	public void setNewsProvider(String newsProvider) {
		NewsProvider = newsProvider;
	}

	private String NewsProvider;
	private String ReadMoreLink;

	public String getSectionName() {
		return SectionName;
	}

	public void setSectionName(String sectionName) {
		SectionName = sectionName;
	}

	public String getReadMoreLink() {
		return ReadMoreLink;
	}

	public void setReadMoreLink(String readMoreLink) {
		ReadMoreLink = readMoreLink;
	}

	public String getIsVideoNews() {
		return isVideoNews;
	}

	public void setIsVideoNews(String isVideoNews) {
		this.isVideoNews = isVideoNews;
	}

	/**
	 * A null count is replaced by "0" and stored, so after the first call the field is no longer
	 * null; an empty string is returned as it is.
	 */
	public String getThumbsUpCount() {
		if(ThumbsUpCount!=null){
			return ThumbsUpCount;
		}else{
			ThumbsUpCount = "0";
			return ThumbsUpCount;
		}
	}

	public void setThumbsUpCount(String thumbsUpCount) {
		ThumbsUpCount = thumbsUpCount;
	}

	public String getThumbsDownCount() {
		if(ThumbsDownCount!=null){
			return ThumbsDownCount;
		}else{
			ThumbsDownCount = "0";
			return ThumbsDownCount;
		}

	}

	public void setThumbsDownCount(String thumbsDownCount) {
		ThumbsDownCount = thumbsDownCount;
	}

	public String getCommentsCount() {
		return CommentsCount;
	}

	public void setCommentsCount(String commentsCount) {
		CommentsCount = commentsCount;
	}

	private boolean isFavorate;
	/**
	 * Thumb is assigned directly here, so it skips the Thumb-to-Mid rewrite that setThumb applies;
	 * the longer constructor does the same.
	 */
	public NewsItem(String NewsTitle, String NewsDate, String NewsId, String Thumb) {
		super();
		this.NewsTitle = NewsTitle;
		this.NewsDate = NewsDate;
		this.NewsId = NewsId;
		this.Thumb = Thumb;
	}

	public NewsItem(String newsId, String newsTitle, String newsDate, String thumb,
                    List<String> news_images, String newsDescription, String sectionId, String newsSubTitle) {
		super();
		this.NewsId = newsId;
		this.NewsTitle = newsTitle;
		this.NewsDate = newsDate;
		this.Thumb = thumb;
		this.news_images = news_images;
		this.NewsDescription = newsDescription;
		this.SectionId = sectionId;
		this.NewsSubTitle = newsSubTitle;
	}
	public NewsItem() {
	}

	public String getNewsDataTags() {
		return NewsDataTags;
	}

	public void setNewsDataTags(String newsDataTags) {
		NewsDataTags = newsDataTags;
	}

	public String getNewsId() {
		return NewsId;
	}
	public void setNewsId(String newsId) {
		NewsId = newsId;
	}
	public String getNewsTitle() {
		return NewsTitle;
	}
	public void setNewsTitle(String newsTitle) {
		NewsTitle = newsTitle;
	}
	public String getNewsDate() {
		return NewsDate;
	}
	public void setNewsDate(String newsDate) {
		NewsDate = newsDate;
	}
	/**
	 * Each call replaces every "Thumb" in the stored path with "Mid", writes the result back and
	 * returns it; "img/Thumb/12Thumb.jpeg" becomes "img/Mid/12Mid.jpeg", and later calls return
	 * that same value. A null path throws NullPointerException.
	 */
	public String getThumb() {
		System.out.println("before getThumb= "+Thumb);
		String thumb =Thumb.replace("Thumb", "Mid");
		thumb =thumb.replace("Thumb.jpeg", "Mid.jpeg");
		thumb = thumb.replace("Thumb.png", "Mid.png");
		System.out.println("after getThumb= "+thumb);
		Thumb= thumb;
		return Thumb;
	}
	/**
	 * The same rewrite is applied on the way in, so the field holds the Mid form from the start; a
	 * null argument throws NullPointerException.
	 */
	public void setThumb(String thumb) {
		thumb =thumb.replace("Thumb", "Mid");
		thumb =thumb.replace("Thumb.jpeg", "Mid.jpeg");
		thumb = thumb.replace("Thumb.png", "Mid.png");
		Thumb= thumb;
	}

	public List<String> getNews_images() {
		return news_images;
	}

	public void setNews_images(List<String> news_images) {
		this.news_images = news_images;
	}

	public String getNewsDescription() {
		return NewsDescription;
	}
	/**
	 * Text over 9000 characters keeps its first 9000 and gets "..." appended, so 9500 characters
	 * become 9003; exactly 9000 is kept whole. A null argument throws NullPointerException.
	 */
	public void setNewsDescription(String newsDescription) {
		if (newsDescription.length() > 9000) {
			System.out.println("News Length: "+newsDescription.length()+" newsID "+NewsId);
			 newsDescription = newsDescription.substring(0, 9000)+"...";
		    }
		NewsDescription = newsDescription;
	}
	public String getSectionId() {
		return SectionId;
	}
	public void setSectionId(String sectionId) {
		SectionId = sectionId;
	}
	public String getNewsSubTitle() {
		return NewsSubTitle;
	}
	public void setNewsSubTitle(String newsSubTitle) {
		NewsSubTitle = newsSubTitle;
	}
	public boolean isFavorate() {
		return isFavorate;
	}

	public void setFavorate(boolean isFavorate) {
		this.isFavorate = isFavorate;
	}

	public String getTimestamp() {
		return UpdatedDate;
	}

	public void setTimestamp(String timestamp) {
		this.UpdatedDate = timestamp;
	}

	public String getNews_id() {
		return NewsId;
	}

	public void setNews_id(String news_id) {
		this.NewsId = news_id;
	}

	public String getNews_title() {
		return NewsTitle;
	}



	public String getNews_date() {
		return NewsDate;
	}

	public void setNews_date(String news_date) {
		this.NewsDate = news_date;
	}

	/**
	 * This does the same in-place rewrite as getThumb, without logging.
	 */
	public String getNews_thum_url() {
		Thumb =Thumb.replace("Thumb", "Mid");
		Thumb =Thumb.replace("Thumb.jpeg", "Mid.jpeg");
		Thumb = Thumb.replace("Thumb.png", "Mid.png");
		return Thumb;
	}


	public String getNews_detail() {
		return NewsDescription;
	}


	public String getNews_section_id() {
		return SectionId;
	}



	public String getNews_short_description() {
		return NewsSubTitle;
	}

	public void setNews_short_description(String news_short_description) {
		this.NewsSubTitle = news_short_description;
	}

	public String getComment_count() {
		return CommentsCount;
	}

	public void setComment_count(String comment_count) {
		this.CommentsCount = comment_count;
	}

	/**
	 * Two items are equal when their NewsId strings match, whatever their other fields hold. A
	 * null NewsId on this item throws NullPointerException; a null id on the other item gives
	 * false.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		NewsItem newsItem = (NewsItem) o;

		return NewsId.equals(newsItem.NewsId);

	}

	/**
	 * The hash uses only NewsId, to stay consistent with equals; changing the id while the item is
	 * in a HashSet or is a HashMap key leaves it filed under the old hash.
	 */
	@Override
	public int hashCode() {
		return NewsId.hashCode();
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}

/*
 * Model for one news item, also carrying a book name, author and publish time, that Android can
 * pass between components as a Parcelable. writeToParcel flattens twenty fields in a fixed order,
 * and CREATOR.createFromParcel rebuilds a Book through the no-argument constructor and setters in
 * that same order. setNews_detail cuts long text, and the thumbs getters turn a null count into
 * "0". The image list and the favourite flag are not parcelled, so a rebuilt copy has news_images
 * null and isFavorate false.
 */
package com.calrovex.dainikaikya.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Book implements Parcelable {


    private static final long serialVersionUID = 1L;
    /**
     * Counts, flags and dates are all kept as Strings as received; nothing here converts them to
     * numbers or dates.
     */
    private String news_id, news_title, news_date, news_thum_url, news_detail, news_section_id, news_short_description,
            timestamp, ThumbsUpCount, ThumbsDownCount, comment_count, ReadMoreLink, isVideoNews, SectionName, NewsProvider, LastUpdatedDate, NewsText;
    private List<String> news_images;
    private String bookName;
    private String author;
    private int publishTime;
    private boolean isFavorate;

    public String getNewsText() {
        return NewsText;
    }

    public void setNewsText(String newsText)
    {
        this.NewsText = newsText;
    }
    public String getLastUpdatedDate() {
        return LastUpdatedDate;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        LastUpdatedDate = lastUpdatedDate;
    }

    public String getNewsProvider() {
        return NewsProvider;
    }

    public void setNewsProvider(String newsProvider) {
        NewsProvider = newsProvider;
    }

    public String getSectionName() {
        return SectionName;
    }


    public void setSectionName(String newsSectionName) {
        SectionName = newsSectionName;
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
     * Replaces a null count with "0" and stores it, so once this getter has run, later reads and
     * writeToParcel see "0" rather than null.
     */
    public String getThumbsUpCount() {
        if (ThumbsUpCount != null) {
            return this.ThumbsUpCount;
        } else {
            this.ThumbsUpCount = "0";
            return "0";
        }
    }

    public void setThumbsUpCount(String thumbsUpCount) {
        ThumbsUpCount = thumbsUpCount;
    }

    /**
     * Same null-to-"0" rule as getThumbsUpCount.
     */
    public String getThumbsDownCount() {
        if (ThumbsDownCount != null) {
            return ThumbsDownCount;
        } else {
            this.ThumbsDownCount = "0";
            return "0";
        }
    }

    public void setThumbsDownCount(String thumbsDownCount) {
        ThumbsDownCount = thumbsDownCount;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * Assigns news_detail directly, so the 9000-character cut in setNews_detail does not apply
     * here; the list reference is stored as passed.
     */
    public Book(String news_id, String news_title, String news_date, String news_thum_url, List<String> news_images,
                String news_detail, String news_section_id, String news_short_description) {
        super();
        this.news_id = news_id;
        this.news_title = news_title;
        this.news_date = news_date;
        this.news_thum_url = news_thum_url;
        this.news_images = news_images;
        this.news_detail = news_detail;
        this.news_section_id = news_section_id;
        this.news_short_description = news_short_description;
    }

    /**
     * Used by CREATOR, which fills every parcelled field afterwards.
     */
    public Book() {

    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getNews_date() {
        return news_date;
    }

    public void setNews_date(String news_date) {
        this.news_date = news_date;
    }

    public String getNews_thum_url() {
        return news_thum_url;
    }

    public void setNews_thum_url(String news_thum_url) {
        this.news_thum_url = news_thum_url;
    }

    public List<String> getNews_images() {
        return news_images;
    }

    public void setNews_images(List<String> news_images) {
        this.news_images = news_images;
    }

    public String getNews_detail() {
        return news_detail;
    }

    /**
     * Needs a non-null argument, since its length is read. Text over 9000 characters keeps the
     * first 9000 plus "...": a 9500-character detail becomes 9003 characters, and the cut is
     * logged to standard output with the news id.
     */
    public void setNews_detail(String news_detail) {
        if (news_detail.length() > 9000) {
            System.out.println("News Length: " + news_detail.length() + " newsID " + news_id);
            news_detail = news_detail.substring(0, 9000) + "...";
        }

        this.news_detail = news_detail;
    }

    public String getNews_section_id() {
        return news_section_id;
    }

    public void setNews_section_id(String news_section_id) {
        this.news_section_id = news_section_id;
    }

    public String getNews_short_description() {
        return news_short_description;
    }

    public void setNews_short_description(String news_short_description) {
        this.news_short_description = news_short_description;
    }

    public boolean isFavorate() {
        return isFavorate;
    }

    public void setFavorate(boolean isFavorate) {
        this.isFavorate = isFavorate;
    }

    public String getTimestamp() {
        return timestamp;
    }


    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(int publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * No file descriptors are written, so the value is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    // Write order must match the read order in CREATOR.createFromParcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookName);
        dest.writeString(author);
        // The only int in the stream, so it must be read with readInt at this same position.
        dest.writeInt(publishTime);
        dest.writeString(news_id);
        dest.writeString(news_title);
        dest.writeString(news_date);
        dest.writeString(news_thum_url);
        dest.writeString(news_detail);
        dest.writeString(news_section_id);
        dest.writeString(news_short_description);
        dest.writeString(timestamp);
        dest.writeString(ThumbsUpCount);
        dest.writeString(ThumbsDownCount);
        dest.writeString(comment_count);
        dest.writeString(isVideoNews);
        dest.writeString(ReadMoreLink);
        dest.writeString(SectionName);
        dest.writeString(NewsProvider);
        dest.writeString(LastUpdatedDate);
        dest.writeString(NewsText);
    }

    /**
     * Static factory Android uses to rebuild Books from a Parcel; newArray creates typed arrays of
     * the requested size.
     */
    public static final Parcelable.Creator<Book> CREATOR = new Parcelable.Creator<Book>() {

        @Override
        public Book[] newArray(int arg0) {
            return new Book[arg0];
        }

        @Override
        public Book createFromParcel(Parcel in) {
            Book bp = new Book();
            bp.setBookName(in.readString());
            bp.setAuthor(in.readString());
            bp.setPublishTime(in.readInt());
            bp.setNews_id(in.readString());
            bp.setNews_title(in.readString());
            bp.setNews_date(in.readString());
            bp.setNews_thum_url(in.readString());
            // Assigned directly instead of through setNews_detail, so the text is kept exactly as
            // written, without the length check or a second cut.
            bp.news_detail = in.readString();
            bp.setNews_section_id(in.readString());
            bp.setNews_short_description(in.readString());
            bp.setTimestamp(in.readString());
            // Going through the setter keeps a null count null here; the getter turns it into "0"
            // only when it is first read.
            bp.setThumbsUpCount(in.readString());
            bp.setThumbsDownCount(in.readString());
            bp.setComment_count(in.readString());
            bp.setIsVideoNews(in.readString());
            bp.setReadMoreLink(in.readString());

            bp.setSectionName(in.readString());

            bp.setNewsProvider(in.readString());
            bp.setLastUpdatedDate(in.readString());
            // NewsText is the last value written and read; a new field must be added at the same
            // place in both methods.
            bp.setNewsText(in.readString());

            return bp;
        }
    };
}

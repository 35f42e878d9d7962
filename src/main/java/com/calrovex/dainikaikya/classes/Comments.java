package com.calrovex.dainikaikya.classes;

import java.io.Serializable;

/**
 * One business rating or review row, with the reviewer's name and the row's images. Serializable
 * because a list of them travels from the business screen to the reviews screen as an Intent extra.
 * Every value is the string the server sent under the key of the same name.
 */
public class Comments implements Serializable {

	String PRID, PRDATE, RatingId, ParentRatingId, StarCount, Comment, AddedDate, AddedBy, ImageCount, CommentLevel, level, path, FirstName, LastName, ImageId, OriginalImage, MediumImage, ThumbImage, FolderName;

	/**
	 * Arguments follow the order of the server's columns; all are kept as given.
	 */
	public Comments(String prid, String prdate, String ratingId, String parentRatingId, String starCount, String comment, String addedDate, String addedBy, String imageCount, String commentLevel, String level, String path, String firstName, String lastName, String imageId, String originalImage, String mediumImage, String thumbImage, String folderName) {
		PRID = prid;
		PRDATE = prdate;
		RatingId = ratingId;
		ParentRatingId = parentRatingId;
		StarCount = starCount;
		Comment = comment;
		AddedDate = addedDate;
		AddedBy = addedBy;
		ImageCount = imageCount;
		CommentLevel = commentLevel;
		this.level = level;
		this.path = path;
		FirstName = firstName;
		LastName = lastName;
		ImageId = imageId;
		OriginalImage = originalImage;
		MediumImage = mediumImage;
		ThumbImage = thumbImage;
		FolderName = folderName;
	}

	public String getRatingId() {
		return RatingId;
	}

	public String getStarCount() {
		return StarCount;
	}

	public String getComment() {
		return Comment;
	}

	public String getAddedDate() {
		return AddedDate;
	}

	public String getAddedBy() {
		return AddedBy;
	}

	public String getImageCount() {
		return ImageCount;
	}

	public String getCommentLevel() {
		return CommentLevel;
	}

	public String getFirstName() {
		return FirstName;
	}

	public String getLastName() {
		return LastName;
	}

	public String getOriginalImage() {
		return OriginalImage;
	}

	public String getMediumImage() {
		return MediumImage;
	}

	public String getFolderName() {
		return FolderName;
	}
}

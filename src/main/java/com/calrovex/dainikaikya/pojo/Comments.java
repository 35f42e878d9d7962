/*
 * Holds one comment: its id, local and UTC dates, author details, text, and first and last names,
 * all strings that the setters store as given.
 */
package com.calrovex.dainikaikya.pojo;

import java.io.Serializable;

public class Comments implements Serializable{
	private static final long serialVersionUID = 1L;
	private String CommentId;
	private String CommentDate;
	/**
	 * The UTC date is a separate field from CommentDate; no setter parses either one or keeps the
	 * two in step.
	 */
	private String CommentUTCDate;
	public String getCommentUTCDate() {
		return CommentUTCDate;
	}
	public void setCommentUTCDate(String commentUTCDate) {
		CommentUTCDate = commentUTCDate;
	}
	/**
	 * These fields are declared after the UTC accessors but are ordinary instance fields,
	 * serialized like the rest; their place in the file has no effect.
	 */
	private String AuthorDetails;
	private String CommentText;
	private String FirstName;
	private String LastName;
	
	public String getCommentId() {
		return CommentId;
	}
	public void setCommentId(String commentId) {
		CommentId = commentId;
	}
	public String getCommentDate() {
		return CommentDate;
	}
	public void setCommentDate(String commentDate) {
		CommentDate = commentDate;
	}
	public String getAuthorDetails() {
		return AuthorDetails;
	}
	public void setAuthorDetails(String authorDetails) {
		AuthorDetails = authorDetails;
	}
	public String getCommentText() {
		return CommentText;
	}
	public void setCommentText(String commentText) {
		CommentText = commentText;
	}
	public String getFirstName() {
		return FirstName;
	}
	public void setFirstName(String firstName) {
		FirstName = firstName;
	}
	public String getLastName() {
		return LastName;
	}
	public void setLastName(String lastName) {
		LastName = lastName;
	}
	/**
	 * A static accessor for the serialization version constant, which is 1.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}

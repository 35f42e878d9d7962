/*
 * Holds a video's title, embed string and thumbnail path, stored and returned unchanged.
 */
package com.calrovex.dainikaikya.pojo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one and any field change alters it.
 */
public class VideoURL implements Serializable{

	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getVideoEmbed() {
		return VideoEmbed;
	}
	public void setVideoEmbed(String videoEmbed) {
		VideoEmbed = videoEmbed;
	}
	public String getThumbnailPath() {
		return ThumbnailPath;
	}
	public void setThumbnailPath(String thumbnailPath) {
		ThumbnailPath = thumbnailPath;
	}
	String Title;
	String VideoEmbed;
	String ThumbnailPath;
}

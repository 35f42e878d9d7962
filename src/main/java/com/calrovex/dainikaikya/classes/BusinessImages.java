/*
 * Serializable description of one image of a business: the business and image ids, a folder name,
 * file names for the thumbnail, original, mobile-mid and web-mid variants, a default-image marker,
 * and whether the image is local along with its path. All ten values come in through one
 * constructor in field order, and the accessors read or replace them one at a time.
 */
package com.calrovex.dainikaikya.classes;

import java.io.Serializable;

public class BusinessImages implements Serializable {
    /**
     * isDefaultImage is a String, not a boolean, so callers compare its text; isLocal is the only
     * real boolean.
     */
    String BusinessId, ImageId, ImageFolderName, ThumbImageName, OriginalImageName, MobileMidImageName,
            WebMidImageName, isDefaultImage;
    /**
     * isLocal and path are set together by the constructor but are independent afterwards;
     * setLocal and setPath each change one without touching the other.
     */
    boolean isLocal;
    String path;

    public BusinessImages(String businessId, String imageId, String imageFolderName, String thumbImageName, String originalImageName, String mobileMidImageName,
                          String webMidImageName, String isDefaultImage, boolean isLocal, String path) {
        BusinessId = businessId;
        ImageId = imageId;
        ImageFolderName = imageFolderName;
        ThumbImageName = thumbImageName;
        OriginalImageName = originalImageName;
        MobileMidImageName = mobileMidImageName;
        WebMidImageName = webMidImageName;
        this.isDefaultImage = isDefaultImage;
        this.isLocal = isLocal;
        this.path = path;
    }

    public String getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(String businessId) {
        BusinessId = businessId;
    }

    public String getImageId() {
        return ImageId;
    }

    public void setImageId(String imageId) {
        ImageId = imageId;
    }

    public String getImageFolderName() {
        return ImageFolderName;
    }

    public void setImageFolderName(String imageFolderName) {
        ImageFolderName = imageFolderName;
    }

    public String getThumbImageName() {
        return ThumbImageName;
    }

    public void setThumbImageName(String thumbImageName) {
        ThumbImageName = thumbImageName;
    }

    public String getOriginalImageName() {
        return OriginalImageName;
    }

    public void setOriginalImageName(String originalImageName) {
        OriginalImageName = originalImageName;
    }

    public String getMobileMidImageName() {
        return MobileMidImageName;
    }

    public void setMobileMidImageName(String mobileMidImageName) {
        MobileMidImageName = mobileMidImageName;
    }

    public String getWebMidImageName() {
        return WebMidImageName;
    }

    public void setWebMidImageName(String webMidImageName) {
        WebMidImageName = webMidImageName;
    }

    public String getIsDefaultImage() {
        return isDefaultImage;
    }

    public void setIsDefaultImage(String isDefaultImage) {
        this.isDefaultImage = isDefaultImage;
    }

    /**
     * The boolean accessor is named getisLocal and is paired with setLocal rather than setIsLocal,
     * so callers must use these exact names.
     */
    public boolean getisLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

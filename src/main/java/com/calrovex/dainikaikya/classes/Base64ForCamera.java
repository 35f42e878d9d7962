package com.calrovex.dainikaikya.classes;

/**
 * One captured photo waiting for upload: the JPEG as Base64 text for the request, the file name
 * sent with it, and the raw JPEG bytes for the thumbnail strip.
 */
public class Base64ForCamera {

	String base64, imgName;
	byte[] bytes;

	public Base64ForCamera(String base64, String imgName, byte[] bytes) {
		this.base64 = base64;
		this.imgName = imgName;
		this.bytes = bytes;
	}

	public String getBase64() {
		return base64;
	}

	public String getImgName() {
		return imgName;
	}

	public byte[] getBytes() {
		return bytes;
	}
}

package com.telnefen.bean;

import java.io.Serializable;

/**
 * 广告图片
 */
public class ImageAdvertisBean implements Serializable {
	private String imageId;
	private String imageUrl;
	private String imageHttp;

	public String getImageId() {
		return imageId;
	}
	public void setImageId(String imageId) {
		this.imageId = imageId;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getImageHttp() {
		return imageHttp;
	}
	public void setImageHttp(String imageHttp) {
		this.imageHttp = imageHttp;
	}
}

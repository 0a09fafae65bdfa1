/*
 * Pairs an image source string with a link URL string. Both start as null and are stored without
 * checks.
 */
package com.quavelio.android.bean;

public class ImgList {
	private String imgSrc;
	private String linkURL;

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}

	public String getLinkURL() {
		return linkURL;
	}

	public void setLinkURL(String linkURL) {
		this.linkURL = linkURL;
	}

}

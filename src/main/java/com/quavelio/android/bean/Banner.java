package com.quavelio.android.bean;

/**
 * Home banner reply. imgList is kept as the JSON text of the image array and parsed again as ImgList.
 */
public class Banner {
	private String imgList;

	public String getImgList() {
		return imgList;
	}

	public void setImgList(String imgList) {
		this.imgList = imgList;
	}

}

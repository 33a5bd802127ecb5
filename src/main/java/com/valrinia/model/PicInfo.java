package com.valrinia.model;

/**
 * 商品图片。
 */
public class PicInfo {

	private String pic;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

}

package com.valrinia.model;

/**
 * 最新发布的信息。
 */
public class ZuiXinFaBuModel {

	private String title;
	private String catname;
	private String createdate;
	private String cmtcount;
	private String likecount;

	public String getTitle() {
		return title;
	}

	public String getCatname() {
		return catname;
	}

	public String getCreatedate() {
		return createdate;
	}

	public String getCmtcount() {
		return cmtcount;
	}

	public String getLikecount() {
		return likecount;
	}

}

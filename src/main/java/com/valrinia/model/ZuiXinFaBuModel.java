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

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getCmtcount() {
		return cmtcount;
	}

	public void setCmtcount(String cmtcount) {
		this.cmtcount = cmtcount;
	}

	public String getLikecount() {
		return likecount;
	}

	public void setLikecount(String likecount) {
		this.likecount = likecount;
	}

}

package com.valrinia.model;

import android.content.Context;
import org.json.JSONObject;

/**
 * 最新发布的本地信息（/localinfo/fresh 的一项）。
 */
public class InfoSummary {

	private String infoId;
	private String title;
	private String catname;
	private String createdate;
	private String cmtcount;
	private String likecount;

	public InfoSummary(JSONObject json, Context context) {
		super();
		this.infoId = json.optString("infoId");
		this.title = json.optString("title");
		this.catname = json.optString("catname");
		this.createdate = json.optString("createdate");
		this.cmtcount = json.optString("cmtcount");
		this.likecount = json.optString("likecount");
	}

	public String getInfoId() {
		return infoId;
	}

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

package com.valrinia.model;

import org.json.JSONObject;

/**
 * 商品评价（/order/commentList 的一项；GoodsCommentFragment、ShangPinPingJiaAdapter 显示）。
 */
public class ProductComment {

	private String name;
	private String username;
	private String comment;
	private String cmtTime;
	private String reply;
	private String specName;
	private float score;
	private int isCommented;

	public ProductComment(JSONObject json) {
		super();
		// 评价人：user{name, username}，与 Comment 相同
		JSONObject user = json.optJSONObject("user");
		if (user != null) {
			this.name = user.optString("name");
			this.username = user.optString("username");
		} else {
			this.name = json.optString("name");
			this.username = json.optString("username");
		}
		this.comment = json.optString("comment");
		this.cmtTime = json.optString("cmtTime");
		this.reply = json.optString("reply");
		this.specName = json.optString("specName");
		this.score = (float) json.optDouble("score", 0);
		this.isCommented = json.optInt("isCommented");
	}

	public String getName() {
		return name;
	}

	public String getUsername() {
		return username;
	}

	public String getComment() {
		return comment;
	}

	public String getCmtTime() {
		return cmtTime;
	}

	public String getReply() {
		return reply;
	}

	public String getSpecName() {
		return specName;
	}

	public float getScore() {
		return score;
	}

	public int getIsCommented() {
		return isCommented;
	}

}

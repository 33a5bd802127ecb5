package com.valrinia.model;

import org.json.JSONObject;

/**
 * 首页顶部专题图（/topic/getTopPic 的一项），字段同 Topic。
 */
public class HomeTopic {

	private String topicTitle;
	private String topicPicture;
	private String tagId;

	public HomeTopic(JSONObject json) {
		super();
		this.topicTitle = json.optString("topicTitle");
		this.topicPicture = json.optString("topicPicture");
		this.tagId = json.optString("tagId");
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public String getTopicPicture() {
		return topicPicture;
	}

	public String getTagId() {
		return tagId;
	}

}

/*
 * Holds one comment and its author's display names, built either empty or from a server JSON
 * object, with the creation time reformatted on the way in.
 */
package com.valrinia.model;

import android.content.Context;

import org.json.JSONObject;

import com.valrinia.util.AppHelper;

public class Comment {
	private String cmtId;
	private String userId;
	private String content;
	private String createdate;
	
	private String name;
	private String username;
	public Comment(){
		super();
	}
	/**
	 * Top-level keys are read with optString, so a missing key gives an empty string rather than
	 * an exception. createdate goes through AppHelper.GetTime with the flag false before it is
	 * stored. If the nested user object is absent, name and username stay null, but a present user
	 * that lacks either key gives an empty string.
	 */
	public Comment(JSONObject jsonObject,Context context) {
		super();
		this.cmtId = jsonObject.optString("cmtId");
		this.userId = jsonObject.optString("userId");
		this.content = jsonObject.optString("content");
		this.createdate = AppHelper.GetTime(context,jsonObject.optString("createdate"),false);
		JSONObject user = jsonObject.optJSONObject("user");
		if(user!=null){
			this.name = user.optString("name");
			this.username = user.optString("username");
		}
	}
	public String getCmtId() {
		return cmtId;
	}
	public void setCmtId(String cmtId) {
		this.cmtId = cmtId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
}

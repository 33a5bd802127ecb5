package com.valrinia.model;

import android.content.Context;
import org.json.JSONObject;

/**
 * 评论（/comment/list 的一项），同 Comment。
 */
public class PingLunModel extends Comment {


	public PingLunModel() {
		super();
	}

	public PingLunModel(JSONObject jsonObject, Context context) {
		super(jsonObject, context);
	}

}

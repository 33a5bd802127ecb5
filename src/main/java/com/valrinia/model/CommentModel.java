package com.valrinia.model;

import android.content.Context;
import org.json.JSONObject;

/**
 * 评论（DataService.GetPingLunModel 的结果）。It is a PingLunModel (PingLunActivity reads the
 * same list as PingLunModel) and a Comment (CommentAdapter shows it).
 */
public class CommentModel extends PingLunModel {


	public CommentModel() {
		super();
	}

	public CommentModel(JSONObject jsonObject, Context context) {
		super(jsonObject, context);
	}

}

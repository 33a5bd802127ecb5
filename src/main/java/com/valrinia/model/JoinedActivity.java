package com.valrinia.model;

import android.content.Context;
import android.graphics.Bitmap;
import org.json.JSONObject;

/**
 * 参加活动的记录：商家查看（/actproduct/aboutme 的一项），也是我参加的活动
 * （/actproduct/mine 的一项，那里没有 joinedId 和 pic 时为空串）。
 */
public class JoinedActivity {

	private String joinedId;
	private String name;
	private String code;
	private String tel;
	private String addr;
	private String createdate;
	private String imageUrl;
	private int status;
	private int type;
	private Bitmap bitmap;

	public JoinedActivity(JSONObject json, Context context) {
		super();
		this.joinedId = json.optString("joinedId");
		this.name = json.optString("name");
		// 券号
		this.code = json.optString("code");
		this.tel = json.optString("tel");
		this.addr = json.optString("addr");
		this.createdate = json.optString("createdate");
		this.imageUrl = json.optString("pic");
		this.status = json.optInt("status");
		// 1 团购, 2 秒杀, 3 限时抢购
		this.type = json.optInt("type");
	}

	public String getJoinedId() {
		return joinedId;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getTel() {
		return tel;
	}

	public String getAddr() {
		return addr;
	}

	public String getCreatedate() {
		return createdate;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}

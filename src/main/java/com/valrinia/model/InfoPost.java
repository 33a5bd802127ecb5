package com.valrinia.model;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地信息详情（/localinfo/detail 的 result）。images 为图片列表（imgs[]{pic}）。
 */
public class InfoPost {

	private String infoId;
	private String title;
	private String desc;
	private String phone;
	private String createdate;
	private int cmtcount;
	private int likecount;
	private List<ImageItem> images;

	/**
	 * pics may hold {pic} objects or plain path strings; each becomes an ImageItem with that path.
	 */
	public InfoPost(JSONObject json) {
		super();
		this.infoId = json.optString("infoId");
		this.title = json.optString("title");
		this.desc = json.optString("desc");
		this.phone = json.optString("phone");
		this.createdate = json.optString("createdate");
		this.cmtcount = json.optInt("cmtcount");
		this.likecount = json.optInt("likecount");
		this.images = new ArrayList<ImageItem>();
		JSONArray pics = json.optJSONArray("pics");
		if (pics != null) {
			for (int i = 0; i < pics.length(); i++) {
				JSONObject pic = pics.optJSONObject(i);
				ImageItem item = new ImageItem();
				item.setImageUrl(pic != null ? pic.optString("pic") : pics.optString(i));
				this.images.add(item);
			}
		}
	}

	public String getInfoId() {
		return infoId;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getPhone() {
		return phone;
	}

	public String getCreatedate() {
		return createdate;
	}

	public int getCmtcount() {
		return cmtcount;
	}

	public void setCmtcount(int cmtcount) {
		this.cmtcount = cmtcount;
	}

	public int getLikecount() {
		return likecount;
	}

	public void setLikecount(int likecount) {
		this.likecount = likecount;
	}

	public List<ImageItem> getImages() {
		return images;
	}

	public void setImages(List<ImageItem> images) {
		this.images = images;
	}

}

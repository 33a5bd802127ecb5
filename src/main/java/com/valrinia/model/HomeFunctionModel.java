/*
 * Holds one item's id, title, image URL, idkey and thecat, filled either through setters or from a
 * JSON object, plus a Bitmap that only setBitmap fills.
 */
package com.valrinia.model;

import android.graphics.Bitmap;

import org.json.JSONObject;

public class HomeFunctionModel {
	private String id;
	private String title;
	private String imageUrl;
	private String idkey;
	private int thecat;
	private Bitmap bitmap;

	public HomeFunctionModel() {
	}
	
	/**
	 * Reads the keys id, title, pic, idkey and thecat; optString gives an empty string and optInt
	 * gives 0 for an absent key, and bitmap is left untouched.
	 */
	public HomeFunctionModel(JSONObject item) {
		id = item.optString("id");
		title = item.optString("title");
		// The image URL comes from the JSON key pic, not imageUrl.
		imageUrl = item.optString("pic");
		idkey = item.optString("idkey");
		thecat = item.optInt("thecat");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String pic) {
		this.imageUrl = pic;
	}

	public String getIdkey() {
		return idkey;
	}

	public void setIdkey(String idkey) {
		this.idkey = idkey;
	}

	public int getThecat() {
		return thecat;
	}

	public void setThecat(int thecat) {
		this.thecat = thecat;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}

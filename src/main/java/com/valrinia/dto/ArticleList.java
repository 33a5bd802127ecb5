/*
 * Holds one product entry for display, built either from a JSON object or field by field through
 * setters. The JSON constructor fills id, name, price, shop name, image URL and type. articleDsc,
 * articleOldPrice, articleNumb and count keep null or 0 until their setters run, and bitmap stays
 * null until setBitmap is called.
 */
package com.valrinia.dto;

import android.graphics.Bitmap;

import com.valrinia.util.ComendTools;

import org.json.JSONObject;

public class ArticleList {
	
     private String articleId;
     private String imageUrl;    //欲显示的图片。 
     private String articleName; // 页面显示的文本
     private String articleDsc;
     private String articleOldPrice;
     private String articleNewPrice;  //标价
     private int  articleType;
     private String articleNumb;
     private int count;
     
     
     /**
      * Neither constructor sets this field; it is filled only through setBitmap.
      */
     private Bitmap bitmap;
     private String gongyingshang;
     
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
     
     
    /**
     * The prodId, title, disPrice, shopName, pic and type keys feed articleId, articleName,
     * articleNewPrice, gongyingshang, imageUrl and articleType. optString yields an empty string
     * and optInt yields 0 for a missing key, so a partial object does not throw here, but a null
     * jj does.
     */
    public ArticleList(JSONObject jj){
    	articleId=jj.optString("prodId");
    	articleName=jj.optString("title");
    	articleNewPrice=jj.optString("disPrice");
    	gongyingshang=jj.optString("shopName");
    	// The pic value goes through ComendTools.ToSmallImageStr before it is stored, so imageUrl
    	// holds the converted string, not the raw JSON field.
    	imageUrl=ComendTools.ToSmallImageStr(jj.optString("pic"));
    	articleType=jj.optInt("type");
    }
    
    /**
     * Leaves every field null or 0, for callers that fill the entry through setters.
     */
    public ArticleList() {
    }
	public String getGongyingshang() {
		return gongyingshang;
	}
	public void setGongyingshang(String gongyingshang) {
		this.gongyingshang = gongyingshang;
	}
   
   
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getArticleId() {
		return articleId;
	}
	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}
	public String getArticleName() {
		return articleName;
	}
	public void setArticleName(String articleName) {
		this.articleName = articleName;
	}
	public String getArticleDsc() {
		return articleDsc;
	}
	public void setArticleDsc(String articleDsc) {
		this.articleDsc = articleDsc;
	}
	public String getArticleOldPrice() {
		return articleOldPrice;
	}
	public void setArticleOldPrice(String articleOldPrice) {
		this.articleOldPrice = articleOldPrice;
	}
	public String getArticleNewPrice() {
		return articleNewPrice;
	}
	public void setArticleNewPrice(String articleNewPrice) {
		this.articleNewPrice = articleNewPrice;
	}
	public int getArticleType() {
		return articleType;
	}
	public void setArticleType(int articleType) {
		this.articleType = articleType;
	}
	public String getArticleNumb() {
		return articleNumb;
	}
	public void setArticleNumb(String articleNumb) {
		this.articleNumb = articleNumb;
	}
	
}

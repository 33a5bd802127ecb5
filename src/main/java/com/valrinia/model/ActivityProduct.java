package com.valrinia.model;

import android.graphics.Bitmap;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.json.JSONObject;

/**
 * 团购/秒杀/抢购商品（mongo/groupbuy|seckill|flashsale/list 的一项）。hadStart 由服务器时间 systime 与开始时间比较得出。
 * 抢购列表（QiangGouListAdapter）也显示它。
 */
public class ActivityProduct {

	private String title;
	private String username;
	private String originalPrice;
	private String discountedPrice;
	private String quantity;
	private String startDate;
	private boolean hadStart;
	private Bitmap bitmap;

	/**
	 * systime is the reply's server time, so the started flag does not depend on the phone clock.
	 */
	public ActivityProduct(JSONObject json, String systime) {
		super();
		this.title = json.optString("title");
		this.username = json.optString("shopName");
		this.originalPrice = json.optString("origPrice");
		this.discountedPrice = json.optString("disPrice");
		// 剩余数量
		this.quantity = json.optString("quantity");
		this.startDate = json.optString("startTime");
		this.hadStart = !isBefore(systime, this.startDate);
	}

	/**
	 * True when a comes before b, both "yyyy-MM-dd HH:mm:ss". A time that can't be read counts
	 * as not before, so the activity is then shown as started.
	 */
	private static boolean isBefore(String a, String b) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		try {
			Date da = format.parse(a);
			Date db = format.parse(b);
			return da.before(db);
		} catch (Exception e) {
			return false;
		}
	}

	public String getTitle() {
		return title;
	}

	public String getUsername() {
		return username;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getDiscountedPrice() {
		return discountedPrice;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getStartDate() {
		return startDate;
	}

	public boolean isHadStart() {
		return hadStart;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}

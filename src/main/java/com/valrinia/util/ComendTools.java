/*
 * Static helpers that keep the app's shared session state: the cart and order item lists, the
 * logged-in user, location strings, the order count and the list of open activities. Most values
 * are mirrored into the default SharedPreferences through GetSharedPreferences and
 * SetSharedPreferences, while the user is kept in the private "hdkg_usermsg" preferences and
 * loaded lazily on first access. Cart changes go through AddBuyCarModel, which merges duplicates,
 * can persist the list as a JSON array under "productlist" and reports the new size to
 * mainActivity; ReadFromLocal rebuilds the list from that JSON. The other methods format times,
 * dates, prices and image URLs, show toasts and dialogs, and cache a default bitmap.
 */
package com.valrinia.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.widget.Toast;

import com.valrinia.R;
import com.valrinia.activity.DengluZhuCeActivity;
import com.valrinia.activity.MainActivity;
import unnamed.ProductSummary;
import com.valrinia.dto.User;
import unnamed.BuyCarModel;
import com.valrinia.model.ShangPinXiangQingModel;
import com.valrinia.tools.ComparatorBuyCarModel;
import com.evderen.tools.MessageDialog;
import com.valrinia.tools.LbsServer;
import com.valrinia.tools.OnDeleteListener;
import com.valrinia.web.Setting;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 项目的通用类
 */
public class ComendTools {
	public static final String MenuChangeAction = "com.valrinia.menu.change";
	/**
	 * Created on the first AddCurrentActivity call and set back to null by CurrentActivityFinish,
	 * so it is null whenever no activity is tracked.
	 */
	private static List<Activity> CurrentActivity;
	public static HashMap<String, Bitmap> CurrentBitmaps = new HashMap<String, Bitmap>();
	public static ShangPinXiangQingModel shangPinXiangQingModel;
	/**
	 * One pool of 20 threads shared by every caller; tasks beyond 20 wait in the pool's queue.
	 */
	public static ExecutorService executorService = Executors.newFixedThreadPool(20);
	private static Bitmap DefaultImage;
	private static BitmapDrawable DefaultDrawable;

	public static OnDeleteListener fenxiangListener;
	public static LbsServer lbsServer;
	private static User cuser;
	public static int userOrderNums;
	/**
	 * Created lazily by getBuyCarModels and set to null by ReadFromLocal before reloading, so code
	 * should read it through getBuyCarModels rather than directly.
	 */
	private static List<BuyCarModel> buyCarModels;
	public static int shoppingcar_artmsgtatal;
	// 分类缓存数据
	public static HashMap<String, List<ProductSummary>> goodTypeHashMap = new HashMap<String, List<ProductSummary>>();
	private static List<BuyCarModel> orderBuyCarModels;
	/**
	 * Cached copies of the stored values; the getters reread preferences on every call, so these
	 * are refreshed only as a side effect.
	 */
	private static String jingdu = "0", weidu = "0";
	private static String address = "", proviceCity = "";
	public static Bitmap currentBitmap;
	public static boolean isCan = false;
	public static MainActivity mainActivity;

	//获取经度
	public static String getJingdu(Context context) {
		// A missing key comes back as the empty string, which is replaced by "0" so callers can
		// always parse a number.
		jingdu = GetSharedPreferences(context, "jingdu");
		if (jingdu.equals("")) {
			jingdu = "0";
		}
		return jingdu;
	}
    //设置  经度
	public static void setJingdu(String jingdu, Context context) {
		SetSharedPreferences(context, "jingdu", jingdu);
		ComendTools.jingdu = jingdu;
	}
    //获取  纬度
	public static String getWeidu(Context context) {
		weidu = GetSharedPreferences(context, "weidu");
		if (weidu.equals("")) {
			weidu = "0";
		}
		return weidu;
	}
    //设置  纬度
	public static void setWeidu(String weidu, Context context) {
		SetSharedPreferences(context, "weidu", weidu);
		ComendTools.weidu = weidu;
	}
    //设置  当前 地址
	public static void SetAddress(String address, Context context) {
		SetSharedPreferences(context, "daddress", address);
		ComendTools.address = address;
	}
    //获取  当前 地址
	public static String getAddress(Context context) {
		ComendTools.address = GetSharedPreferences(context, "daddress");
		return address;
	}
    //设置  proviceCity
	public static void SetproviceCity(String proviceCity, Context context) {
		SetSharedPreferences(context, "proviceCity", proviceCity);
		ComendTools.proviceCity = proviceCity;
		// Only a non-empty value that does not contain the current city name triggers the
		// broadcast. For example, if the city name is a substring of the new value, indexOf finds
		// it and nothing is sent; otherwise listeners of City_Change_Action receive the new value
		// in the "city" extra.
		if (proviceCity != null && !proviceCity.equals("")) {
			String city = Setting.getCityName(context);
			if (proviceCity.indexOf(city) == -1) {
				Intent i = new Intent(Constant.City_Change_Action);
				i.putExtra("city", proviceCity);
				context.sendBroadcast(i);
			}
		}

	}
    //获取proviceCity
	public static String getproviceCity(Context context) {
		proviceCity = GetSharedPreferences(context, "proviceCity");
		return proviceCity;
	}
    //获取当前  购物车
	public static List<BuyCarModel> getBuyCarModels() {
		// Sorts the shared list in place on every call, then walks it once. The first item of each
		// run of equal ProviderId gets showShop true and the rest false, so after sorting each
		// provider's header shows once. The "temp" start value makes the first item always start a
		// run unless its ProviderId is literally "temp".
		if (buyCarModels == null) {
			buyCarModels = new ArrayList<BuyCarModel>();
		}
		ComparatorBuyCarModel comparatorBuyCarModel = new ComparatorBuyCarModel();
		Collections.sort(buyCarModels, comparatorBuyCarModel);
		String lastProviderId = "temp";
		for (int i = 0; i < buyCarModels.size(); i++) {
			if (!buyCarModels.get(i).getProviderId().equals(lastProviderId)) {
				buyCarModels.get(i).setShowShop(true);
				lastProviderId = buyCarModels.get(i).getProviderId();
			} else {
				buyCarModels.get(i).setShowShop(false);
			}
		}

		return buyCarModels;

	}

    //将 商品添加入 购物车
	public static void AddBuyCarModel(BuyCarModel bModel, Context context,
			boolean local) {
		boolean isHave = false;
		// An item matches when both ProductId and SpecId are equal; each match has its count
		// raised by exactly 1, not by bModel's count, and the loop does not stop at the first
		// match. getBuyCarModels re-sorts the list on each call inside this loop.
		for (int i = 0; i < getBuyCarModels().size(); i++) {
			if (getBuyCarModels().get(i).getProductId()
					.equals(bModel.getProductId())
					&& getBuyCarModels().get(i).getSpecId()
							.equals(bModel.getSpecId())) {
				getBuyCarModels().get(i)
						.setCount(getBuyCarModels().get(i).getCount() + 1);
				isHave = true;
			}
		}
		// Only a new product/spec pair is appended, keeping bModel's own count; for example,
		// adding the same pair twice leaves one entry whose count grew by 1.
		if (!isHave) {
			getBuyCarModels().add(bModel);
		}
		// ReadFromLocal passes false here so reloading does not rewrite the data it is reading.
		if (local) {
			SaveToLocal(context);
		}
		// mainActivity receives the number of distinct entries, not the sum of counts.
		if (mainActivity != null) {
			mainActivity.onChang_buyCar(getBuyCarModels().size());
		}

	}
    //获取  用户订单数
	public static int getUserOrderNums() {

		return userOrderNums;
	}
    //设置 用户订单数
	public static void setUserOrderNums(int userOrderNums) {
		ComendTools.userOrderNums = userOrderNums;
		if (mainActivity != null) {
			mainActivity.onChang_user(userOrderNums);
		}
	}
    //添加 用户订单数
	public static void addUserOrderNums(int userOrderNums) {
		// Adds a delta to the stored total, then pushes the new total to mainActivity;
		// setUserOrderNums replaces it instead.
		ComendTools.userOrderNums += userOrderNums;
		if (mainActivity != null) {
			mainActivity.onChang_user(ComendTools.userOrderNums);
		}
	}

    //将当前缓存保存到本地
	public static void SaveToLocal(Context context) {
		// A null list writes nothing, so preferences keep their last value; any exception while
		// building the JSON is swallowed and also leaves the stored value unchanged.
		if (buyCarModels != null) {
			JSONArray jsonArray = new JSONArray();
			JSONObject object = null;
			try {
				for (int i = 0; i < buyCarModels.size(); i++) {
					object = new JSONObject();
					object.put("Count", buyCarModels.get(i).getCount());
					object.put("DevlierFee", buyCarModels.get(i).getDevlierFee());
					object.put("Price", buyCarModels.get(i).getPrice());
					object.put("ImageUrl", buyCarModels.get(i).getImageUrl());
					object.put("ProductId", buyCarModels.get(i).getProductId());
					object.put("ProviderId", buyCarModels.get(i).getProviderId());
					object.put("ProviderName", buyCarModels.get(i)
							.getProviderName());
					object.put("SpecId", buyCarModels.get(i).getSpecId());
					object.put("SpecName", buyCarModels.get(i).getSpecName());
					object.put("Title", buyCarModels.get(i).getTitle());
					// The keys written here must match the optXxx keys read back in ReadFromLocal.
					object.put("Select", buyCarModels.get(i).isSelect());

					jsonArray.put(object);

				}
				String str = jsonArray.toString();
				SetSharedPreferences(context, "productlist", str);
			} catch (Exception ef) {
			}

		}
	}

    //将本地保存的购物车信息
    //读取到缓存
	public static void ReadFromLocal(Context context) {
		// Empty or unparsable stored text makes the JSONArray constructor throw; the catch then
		// leaves buyCarModels null, and the next getBuyCarModels call returns a fresh empty list.
		String str = GetSharedPreferences(context, "productlist");
		if (buyCarModels != null) {
			// The old list is dropped first so AddBuyCarModel starts from an empty list instead of
			// merging into the current one.
			buyCarModels.clear();
			buyCarModels = null;
		}

		JSONArray infoArray;
		try {
			infoArray = new JSONArray(str);
			if (infoArray != null && infoArray.length() > 0) {

				JSONObject item = null;
				for (int i = 0; i < infoArray.length(); i++) {
					item = infoArray.getJSONObject(i);
					BuyCarModel bModel = new BuyCarModel();
					bModel.setCount(item.optInt("Count"));
					bModel.setDevlierFee(item.optDouble("DevlierFee"));
					bModel.setImageUrl(item.optString("ImageUrl"));
					bModel.setPrice(item.optDouble("Price"));
					bModel.setProductId(item.optString("ProductId"));
					bModel.setProviderId(item.optString("ProviderId"));
					bModel.setProviderName(item.optString("ProviderName"));
					bModel.setSelect(item.optBoolean("Select"));
					bModel.setSpecId(item.optString("SpecId"));
					bModel.setSpecName(item.optString("SpecName"));
					bModel.setTitle(item.optString("Title"));
					// Goes through the normal merge path, so two stored entries with the same
					// product and spec collapse into one whose count is the first count plus 1.
					AddBuyCarModel(bModel, context, false);

				}
			}
		} catch (Exception e) {

		}
	}

    //将订单的 购物信息
	public static List<BuyCarModel> getOrderBuyCarModels() {
		// Same sort-and-mark pass as getBuyCarModels, but it sets the separate orderShowShop flag
		// so the order view and the cart view do not overwrite each other's header flags.
		if (orderBuyCarModels == null) {
			orderBuyCarModels = new ArrayList<BuyCarModel>();
		}
		ComparatorBuyCarModel compareComparatorBuyCarModel = new ComparatorBuyCarModel();
		Collections.sort(orderBuyCarModels, compareComparatorBuyCarModel);

		String lastProviderId = "temp";
		for (int i = 0; i < orderBuyCarModels.size(); i++) {
			if (!orderBuyCarModels.get(i).getProviderId().equals(lastProviderId)) {
				orderBuyCarModels.get(i).setOrderShowShop(true);
				lastProviderId = orderBuyCarModels.get(i).getProviderId();
			} else {
				orderBuyCarModels.get(i).setOrderShowShop(false);
			}
		}
		return orderBuyCarModels;
	}
    //记录当前打开的界面，以便统一关闭
	public static void AddCurrentActivity(Activity activity) {
		if (CurrentActivity == null) {
			CurrentActivity = new ArrayList<Activity>();
		}
		CurrentActivity.add(activity);
	}

	/**
	 * Finishes every tracked activity and forgets them, then always broadcasts MenuChangeAction
	 * with index in the "id" extra, even when nothing was tracked.
	 */
	public static void CurrentActivityFinish(Context context, int index) {
		if (CurrentActivity != null && CurrentActivity.size() > 0) {
			for (int i = 0; i < CurrentActivity.size(); i++) {
				CurrentActivity.get(i).finish();
			}
			CurrentActivity = null;
		}
		Intent intent = new Intent(ComendTools.MenuChangeAction);
		intent.putExtra("id", index);
		context.sendBroadcast(intent);
	}

	/**
	 * 
	 * @Title: GetBitmapByID
	 * @Description: 根据resources 中的文件id 得到bitmap
	 * @param context
	 * @param id
	 * @return Bitmap 返回类型
	 */
	public static Bitmap GetBitmapByID(Context context, int id) {
		Resources res = context.getResources();
		return BitmapFactory.decodeResource(res, id);
	}

	/**
	 * 
	 * @Title: MakeToast
	 * @Description: 显示生成的短时间的信息
	 * @param context
	 * @param str
	 *            标记
	 * @return void 无返回
	 */
	public static void MakeToast(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	public static void MakeToastLong(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_LONG).show();
	}

	public static void ShowMsg(Context context, String msg) {
		MessageDialog.Builder builder = new MessageDialog.Builder(context);
		builder.setMessage(msg);
		builder.setTitle("提示消息");
		// Both buttons only dismiss the dialog; neither reports which was pressed.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();
	}

	public static Bitmap getDefaultImage(Context context) {
		if (DefaultImage == null) {
			DefaultImage = GetBitmapByID(context, R.drawable.default_img);
		}
		return DefaultImage;
	}

	/**
	 * Shares the lazily decoded DefaultImage with getDefaultImage and wraps it once, so every
	 * caller gets the same drawable instance.
	 */
	public static BitmapDrawable getDefaultDrawable(Context context) {
		if (DefaultImage == null) {
			DefaultImage = GetBitmapByID(context, R.drawable.default_img);
		}
		if (DefaultDrawable == null) {
			DefaultDrawable = new BitmapDrawable(DefaultImage);

		}
		return DefaultDrawable;
	}
	//将时间字符串格式化为相对当前时间的显示文本
	public static String GetTime(Context c, String timestring,boolean istoday) {
		long date;
		SimpleDateFormat ft = null;
		// A slash anywhere picks the slash pattern; otherwise the dash pattern is used. An
		// unparsable string falls back to the current time, so it is shown as now instead of
		// failing.
		if (timestring.indexOf("/") != -1) {
			ft = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		} else {
			ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		try {
			Date dt2 = ft.parse(timestring);
			date = dt2.getTime();
		} catch (ParseException e) {
			date = System.currentTimeMillis();
		}
		Time time = new Time();
		time.set(date);
		Time now = new Time();
		now.setToNow();
		int flags = DateUtils.FORMAT_CAP_AMPM | DateUtils.FORMAT_NO_NOON_MIDNIGHT
				| DateUtils.FORMAT_ABBREV_ALL;
		// Picks the fields by distance from now: a different year shows year and date, another day
		// this year shows date only, and the same day shows time only.
		if (time.year != now.year) {
			flags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
		} else if (time.yearDay != now.yearDay) {
			flags |= DateUtils.FORMAT_SHOW_DATE;
		} else {
			flags |= DateUtils.FORMAT_SHOW_TIME;
		}
		// istoday adds both date and time on top of whatever was chosen above.
		if (istoday) {
			flags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
		} 
		return DateUtils.formatDateTime(c, date, flags);
	}
    //从本地获取缓存数据
	public static String GetSharedPreferences(Context context, String key) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sp.getString(key, "");
	}
    //从缓存获取Int 数据
	public static int GetSharedPreferencesInt(Context context, String key) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sp.getInt(key, 0);
	}
    //将缓存保存在本地
	public static void SetSharedPreferences(Context context, String key,
			String value) {
		SharedPreferences mPerferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = mPerferences.edit();
		edit.putString(key, value);
		edit.commit();

	}
    //将Int缓存保存在本地
	public static void SetSharedPreferencesInt(Context context, String key,
			int value) {
		SharedPreferences mPerferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = mPerferences.edit();
		edit.putInt(key, value);
		edit.commit();

	}
    //字符串分割
	public static List<String> stringSpit(String text, String spitChar) {
		List<String> result = new ArrayList<String>();
		int spitCharlength = spitChar.length();
		int fromIndex = text.indexOf(spitChar);
		int startIndex = text.indexOf(spitChar, fromIndex + spitCharlength);
		while (startIndex != -1) {
			result.add(text.substring(fromIndex + spitCharlength, startIndex));
			fromIndex = startIndex;
			startIndex = text.indexOf(spitChar, fromIndex + spitCharlength);
		}
		// The piece after the last separator is always added, so a trailing separator yields a
		// final empty string.
		result.add(text.substring(fromIndex + spitCharlength));
		return result;
	}
    //检验登陆
	public static boolean CheckLogin(Context context) {
		// Returns true immediately when a user is already cached; otherwise it reads the same keys
		// as LoadUser and caches the user only when the stored id is non-empty.
		boolean isLogin = true;
		if (cuser == null) {
			SharedPreferences sp = context.getSharedPreferences(
					"hdkg_usermsg", Context.MODE_PRIVATE);
			User user = new User();
			user.setName(sp.getString("userName120", ""));
			user.setPassword(sp.getString("password120", ""));
			user.setUserId(sp.getString("id120", ""));
			user.setSex(sp.getString("sex120", "3"));
			user.setPhone(sp.getString("phone120", ""));
			user.setRealName(sp.getString("realName120", ""));
			user.setAddress1(sp.getString("address1120", ""));
			user.setAddress2(sp.getString("address2120", ""));
			user.setQQ(sp.getString("QQ120", "hdkg"));
			user.setAvatar(sp.getString("avatar120", ""));
			if (!user.getUserId().equals("")) {
				cuser = user;
			} else {
				isLogin = false;
			}
		}
		return isLogin;
	}
    //获取  用户id
	public static String getUserID(Context c) {
		String cuserId = "";
		if (cuser != null) {
			cuserId = cuser.getUserId();
		} else {
			LoadUser(c);
			if (cuser != null) {
				cuserId = cuser.getUserId();
			}
		}
		if (cuserId == null) {
			cuserId = "";
		}
		return cuserId;
	}
    //获取 用户的标记id
	public static String getUserID() {
		String uuString = "";
		if (cuser != null) {

			String cuserId = cuser.getUserId();
			if (cuserId != null && !cuserId.equals("")) {
				uuString = "LUID" + cuserId;

			} else {
				uuString = "LUID0";
			}
		} else {
			uuString = "LUID0";
		}

		return uuString;
	}
    //获取 用户信息
	public static User GetUserInfo(Context c) {
		User returnUser = null;
		if (cuser != null) {
			returnUser = cuser;
		} else {
			LoadUser(c);
			returnUser = cuser;
		}
		return returnUser;
	}
    //刷新用户信息
	public static void refUserInfo(Context c) {
		LoadUser(c);
	}

	public static void AddUser(User user) {
		if (!user.getUserId().equals("")) {
			cuser = user;
		}
	}

	public static void ShowLogin(Context context) {
		Intent intent = new Intent(context, DengluZhuCeActivity.class);
		context.startActivity(intent);
	}
    //注销用户
	public static void Logout(Context c) {
		SharedPreferences s = c.getSharedPreferences("hdkg_usermsg",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor sE = s.edit();
		// Clears every key in the user preferences file, then resets the order count through
		// setUserOrderNums so mainActivity is told it is 0.
		sE.clear();
		sE.commit();
		cuser = null;
		ComendTools.setUserOrderNums(0);
	}
    //初始化用户信息
	private static void LoadUser(Context c) {
		SharedPreferences sp = c.getSharedPreferences("hdkg_usermsg",
				Context.MODE_PRIVATE);
		User user = new User();
		user.setName(sp.getString("userName120", ""));
		user.setPassword(sp.getString("password120", ""));
		user.setUserId(sp.getString("id120", ""));
		user.setSex(sp.getString("sex120", "3"));
		user.setPhone(sp.getString("phone120", ""));
		user.setRealName(sp.getString("realName120", ""));
		user.setAddress1(sp.getString("address1120", ""));
		user.setAddress2(sp.getString("address2120", ""));
		user.setQQ(sp.getString("QQ120", "hdkg"));
		user.setAvatar(sp.getString("avatar120", ""));
		// An empty stored id leaves cuser as it was, null or not.
		if (!user.getUserId().equals("")) {
			cuser = user;
		}
	}
    //格式化时间
	public static String FormtDate(String date) {
		try {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date nd = sf.parse(date);
			Date d = new Date(System.currentTimeMillis());
			StringBuilder builder = new StringBuilder();
			if (nd.getYear() != d.getYear()) {
				builder.append((nd.getYear() + 1900) + "年");
			}
			builder.append((nd.getMonth() + 1) + "月");
			builder.append((nd.getDate()) + "日 ");
			builder.append((nd.getHours()) + ":");
			if (nd.getMinutes() >= 10) {
				builder.append(nd.getMinutes() + ":");
			} else {
				builder.append("0" + nd.getMinutes() + ":");
			}
			if (nd.getSeconds() >= 10) {
				builder.append(nd.getSeconds() + "");
			} else {
				builder.append("0" + nd.getSeconds() + "");
			}
			date = builder.toString();
			return date;
		} catch (Exception e) {
			return date;
		}

	}
    //比较  时间
	public static boolean compare_date(String DATE1, String DATE2) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				return false;
			} else if (dt1.getTime() < dt2.getTime()) {
				return true;
			} else {
				return true;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}
    //将Url 转为 小图片Url
	public static String ToSmallImageStr(String Url) {
		String result = "";
		try {
			if (Url != null && !Url.equals("")) {
				StringBuilder builder = new StringBuilder(Url);
				builder.insert(Url.lastIndexOf("."), "_s");
				result = builder.toString();
			}
		} catch (Exception e) {
			result = "";
		}

		return result;

	}
    //当前颜色
	private static int[] colors = { -1536513, -83659, -13387472,
			-760728, -15157783, };
    //获得当前 随机颜色
	public static int GetRandomColor() {
		// Math.random() is in [0,1), so with five colors the index is 0 to 4 and never out of
		// range.
		int index = (int) (Math.random() * colors.length);
		return colors[index];

	}
    //格式 浮点型
	public static double FolmalDouble(double o) {
		BigDecimal bigDecimal = new BigDecimal(o);
		return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}

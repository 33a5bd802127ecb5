/*
 * Keeps app-wide state in static fields and wraps the default SharedPreferences and two named
 * preference files ("hdkg_usermsg" for the signed-in user, "app_parameter" for server settings).
 * The shopping cart lives in a lazily created list that is re-sorted and re-flagged on every read,
 * saved as a JSON array under "productlist" and rebuilt from it through the same add path. The
 * user session is cached in currentUser, loaded from preferences on demand and cleared by Logout.
 * Counter setters and cart changes push new badge numbers to mainActivity when it is set. The rest
 * are date/text formatting, dialog, toast and bitmap helpers.
 */
package com.valrinia.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.widget.Toast;

import com.valrinia.R;
import com.valrinia.activity.KGCashier;
import com.valrinia.activity.MainActivity;
import com.valrinia.activity.lfinal.LoginNewActivity;
import com.valrinia.model.CartItemModel;
import com.valrinia.model.Settlement;
import com.valrinia.model.Product;
import com.valrinia.model.Store;
import com.valrinia.model.AfterSalesItem;
import com.valrinia.model.TagModel;
import com.evderen.tools.ItemDeleteListener;
import com.evderen.tools.BaiduLocator;
import com.evderen.tools.MessageDialog;
import com.evderen.tools.ProviderIdComparator;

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

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ProductSummary;
import unnamed.UserInfo;
import com.valrinia.web.Setting;

/**
 * Every member is static, so callers use the class directly and all of them share one set of
 * fields for the life of the process.
 */
public class AppHelper {
    /**
     * Broadcast by CurrentActivityFinish with an int extra "id" after the registered activities
     * are finished.
     */
    public static final String MENU_CHANGE_ACTION = "com.valrinia.menu.change";
    public static KGCashier cashier;
    public static LoginNewActivity loginActivity;
    public static Product product;
    public static Bitmap bitmap;
    public static AfterSalesItem afterSalesItem;
    public static com.valrinia.model.AppConfig appParameter;
    public static ItemDeleteListener deleteListener;
    public static ArrayList<Store> nearbyStores;
    static int counter = 0;
    public static BaiduLocator locator;
    /**
     * Badge counters; their setters and adders forward the new value to mainActivity when it is
     * not null.
     */
    public static int userOrderNums = 0;
    public static int shopCartNums = 0;
    public static MainActivity mainActivity;
    public static int pending = 0;
    /**
     * Decoded once from R.drawable.default_img on first use and then shared by every caller of
     * getDefaultImage and getDefaultDrawable.
     */
    private static Bitmap defaultImage;
    private static BitmapDrawable defaultDrawable;
    public static boolean flag = false;
    /**
     * Null until getBuyCarModels first creates it, and set back to null by ReadFromLocal before it
     * reloads; code in this file reaches it through getBuyCarModels, except SaveToLocal and
     * ReadFromLocal, which check it directly.
     */
    private static List<CartItemModel> buyCarModels;
    /**
     * Kept apart from the cart list; getOrderBuyCarModels groups it with the separate
     * orderShowShop flag.
     */
    private static List<CartItemModel> orderBuyCarModels;
    public static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    /**
     * One fixed pool of 20 worker threads for the whole process; mThreadPool refers to the same
     * instance, so shutting down either one stops both.
     */
    public static ExecutorService threadPool = Executors.newFixedThreadPool(20);
    // 同一个线程池的其他名字
    public static ExecutorService mThreadPool = threadPool;
    // 超市门店列表与分类（ExpandListActivity 获取后保存）
    public static ArrayList<Store> stores;
    public static List<TagModel> categoryGroups;
    public static List<Settlement> settlements = new ArrayList<Settlement>();
    public static HashMap<String, List<ProductSummary>> itemListsByKey = new HashMap<String, List<ProductSummary>>();
    /**
     * Cached copies of the stored values; the getters overwrite them from preferences on every
     * call, so they only reflect the last read or write.
     */
    private static String longitude = "0";
    private static String latitude = "0";
    public static List<TagModel> orders = new ArrayList<TagModel>();
    public static String storeId = null;
    private static String address = "";
    private static String proviceCity = "";
    public static boolean    enabled          = false;
    /**
     * Both lists are created together whenever activityStack is null; CurrentActivityFinish nulls
     * only activityStack, so activities still holds the finished activities until the next
     * AddCurrentActivity replaces both lists.
     */
    private static List<Activity> activityStack;
    public static List<Activity> activities;

    /**
     * Reads "jingdu" fresh each call; a key never stored comes back as "" and is turned into "0",
     * so callers always get a value they can parse as a number.
     */
    public static String getJingdu(Context context) {
        longitude = GetSharedPreferences(context, "jingdu");
        if (longitude.equals("")) {
            longitude = "0";
        }
        return longitude;
    }

    /**
     * Writes preferences first, with a synchronous commit, then updates the cached field.
     */
    public static void setJingdu(String jingdu, Context context) {
        SetSharedPreferences(context, "jingdu", jingdu);
        longitude = jingdu;
    }

    /**
     * Same refresh rule as getJingdu: a missing "weidu" yields "0".
     */
    public static String getWeidu(Context context) {
        latitude = GetSharedPreferences(context, "weidu");
        if (latitude.equals("")) {
            latitude = "0";
        }
        return latitude;
    }

    public static void setWeidu(String weidu, Context context) {
        SetSharedPreferences(context, "weidu", weidu);
        latitude = weidu;
    }

    public static void SetAddress(String maddress, Context context) {
        SetSharedPreferences(context, "daddress", maddress);
        address = maddress;
    }

    /**
     * Unlike the coordinate getters there is no fallback here: an address that was never saved is
     * returned as "".
     */
    public static String getAddress(Context context) {
        address = GetSharedPreferences(context, "daddress");
        return address;
    }

    /**
     * After saving, a non-empty value that does not contain the current city name from
     * Setting.getCityName triggers a City_Change_Action broadcast with the new value as "city".
     * For example, if the current city name is "CityB", saving "ProvinceA CityB" sends nothing,
     * while saving "ProvinceA CityC" sends the broadcast.
     */
    public static void SetproviceCity(String mproviceCity, Context context) {
        SetSharedPreferences(context, "proviceCity", mproviceCity);
        proviceCity = mproviceCity;
        if (mproviceCity != null && !mproviceCity.equals("")) {
            String city = Setting.getCityName(context);
            if (mproviceCity.indexOf(city) == -1) {
                Intent intent = new Intent("com.valrinia.main.City_Change_Action");
                intent.putExtra("city", mproviceCity);
                context.sendBroadcast(intent);
            }
        }
    }

    public static String getproviceCity(Context context) {
        proviceCity = GetSharedPreferences(context, "proviceCity");
        return proviceCity;
    }

    /**
     * Sorts the shared list in place on every call, then marks the first item of each run of equal
     * provider ids. The "temp" sentinel lets the first item start a run unless its provider id is
     * literally "temp". For example, providers A, A, B give showShop true, false, true. The
     * marking only groups correctly if the comparator puts equal provider ids next to each other.
     */
    public static List<CartItemModel> getBuyCarModels() {
        if (buyCarModels == null) {
            buyCarModels = new ArrayList<CartItemModel>();
        }
        ProviderIdComparator comparatorBuyCarModel = new ProviderIdComparator();
        Collections.sort(buyCarModels, comparatorBuyCarModel);
        // 每个商家的第一项显示商家名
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

    /**
     * <p/>
     * Description:添加一个购物车项到购物车列表 <br/>
     *
     * @param model
     */
    public static void AddBuyCarModel(CartItemModel model, Context context, boolean isSave) {
        // An item with the same product id and spec id as an existing line is merged: its count is
        // added to that line (existing 2 plus new 3 gives 5) and the model itself is not stored.
        // Each getBuyCarModels() call inside the loop re-sorts and re-flags the list. Passing
        // isSave false skips the JSON write; ReadFromLocal does this while rebuilding the cart
        // from that same JSON. mainActivity receives the number of distinct lines, not the sum of
        // counts.
        boolean isHas = false;
        for (int i = 0; i < getBuyCarModels().size(); i++) {
            if (getBuyCarModels().get(i).getProductId().equals(
            		model.getProductId())
                    && getBuyCarModels().get(i).getSpecId().equals(
                    		model.getSpecId())) // 是否在购物车存在同一产品同一规格存在
            {
                getBuyCarModels().get(i).setCount(getBuyCarModels().get(i).getCount() + model.getCount());
                isHas = true;
            }
        }
        if (!isHas) {
            getBuyCarModels().add(model);
        }
        if (isSave) {
            SaveToLocal(context);
        }
        if (mainActivity != null) {
            mainActivity.onChang_buyCar(getBuyCarModels().size());
        }
    }

    /**
     * @return 用户订单数量
     */
    public static int getUserOrderNums() {
        return userOrderNums;
    }

    /**
     * @return 返回购物车商品数量
     */
    public static int getShopCartNums() {
        return shopCartNums;
    }

    /**
     * @param orderNums 数量
     */
    public static void setUserOrderNums(int orderNums) {
        userOrderNums = orderNums;
        if (mainActivity != null) {
            mainActivity.onChang_user(orderNums);
        }
    }

    /**
     * @param num 数量
     */
    public static void setShopCartNums(int num) {
        // Replaces the count outright. AddBuyCarModel sends the list size through the same
        // onChang_buyCar callback, so the badge shows whichever of the two ran last.
        shopCartNums = num;
        if (mainActivity != null) {
            mainActivity.onChang_buyCar(shopCartNums);
        }
    }

    /**
     * @param addNum 增加的数量
     */
    public static void addUserOrderNums(int addNum) {
        userOrderNums = userOrderNums + addNum;
        if (mainActivity != null) {
            mainActivity.onChang_user(userOrderNums);
        }
    }

    /**
     * @param num 数量
     */
    public static void addShopCartNums(int num) {
        shopCartNums = shopCartNums + num;
        if (mainActivity != null) {
            mainActivity.onChang_buyCar(shopCartNums);
        }
    }

    /**
     * 存储购物车中的数据到本地
     *
     * @param context
     */
    public static void SaveToLocal(Context context) {
        // When the cart was never created nothing is written and the earlier "productlist" value
        // stays. The field names written here must match the optX keys in ReadFromLocal, including
        // the "DevlierFee" spelling. Any exception is swallowed, and then nothing is saved.
        if (buyCarModels != null) {
            JSONArray jar = new JSONArray();
            try {
                for (int i = 0; i < buyCarModels.size(); i++) {
                    JSONObject jobj = new JSONObject();
                    jobj.put("Count", buyCarModels.get(i).getCount());
                    jobj.put("DevlierFee", buyCarModels.get(i).getDevlierFee());
                    jobj.put("Price", buyCarModels.get(i).getPrice());
                    jobj.put("ImageUrl", buyCarModels.get(i).getImageUrl());
                    jobj.put("ProductId", buyCarModels.get(i).getProductId());
                    jobj.put("ProviderId", buyCarModels.get(i).getProviderId());
                    jobj.put("ProviderName", buyCarModels.get(i)
                            .getProviderName());
                    jobj.put("SpecId", buyCarModels.get(i).getSpecId());
                    jobj.put("SpecName", buyCarModels.get(i).getSpecName());
                    jobj.put("Title", buyCarModels.get(i).getTitle());
                    jobj.put("Select", buyCarModels.get(i).isSelect());
                    jar.put(jobj);
                }
                String str = jar.toString();
                SetSharedPreferences(context, "productlist", str);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 读取本地购物车数据
     *
     * @param context
     */
    public static void ReadFromLocal(Context context) {
        // Drops the in-memory cart first, so the reload starts from an empty list instead of
        // merging into old items. A missing or unparsable stored value throws inside the try and
        // leaves the cart null, which getBuyCarModels turns into an empty list. Each entry goes
        // through AddBuyCarModel without saving, so duplicate product/spec entries are merged by
        // adding their counts. Absent fields take the org.json opt defaults: 0 for Count, NaN for
        // the doubles, "" for strings and false for Select.
        String str = GetSharedPreferences(context, "productlist");

        if (buyCarModels != null) {
            buyCarModels.clear();
            buyCarModels = null;
        }
        try {
            JSONArray jar = new JSONArray(str);
            if (jar != null && jar.length() > 0) { // 当存储在购物车本地的数据不为空
                for (int i = 0; i < jar.length(); i++) {//遍历数据加到购物车中
                    JSONObject jobj = jar.getJSONObject(i);
                    CartItemModel bcm = new CartItemModel();
                    bcm.setCount(jobj.optInt("Count"));
                    bcm.setDevlierFee(jobj.optDouble("DevlierFee"));
                    bcm.setImageUrl(jobj.optString("ImageUrl"));
                    bcm.setPrice((jobj.optDouble("Price")));
                    bcm.setProductId(jobj.optString("ProductId"));
                    bcm.setProviderId(jobj.optString("ProviderId"));
                    bcm.setProviderName(jobj.optString("ProviderName"));
                    bcm.setSelect(jobj.optBoolean("Select"));
                    bcm.setSpecId(jobj.optString("SpecId"));
                    bcm.setSpecName(jobj.optString("SpecName"));
                    bcm.setTitle(jobj.optString("Title"));
                    AddBuyCarModel(bcm, context, false);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same grouping pass as getBuyCarModels, but it sets orderShowShop on this separate list.
     */
    public static List<CartItemModel> getOrderBuyCarModels() {
        if (orderBuyCarModels == null) {
            orderBuyCarModels = new ArrayList<CartItemModel>();
        }
        ProviderIdComparator comparatorBuyCarModel = new ProviderIdComparator();
        Collections.sort(orderBuyCarModels, comparatorBuyCarModel);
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

    /**
     * Registers an activity for a later CurrentActivityFinish; the first call after a reset
     * creates both lists again.
     */
    public static void AddCurrentActivity(Activity a) {
        if (activityStack == null) {
            activityStack = new ArrayList<Activity>();
            activities = new ArrayList<Activity>();
        }
        activityStack.add(a);
        activities.add(a);
    }

    /**
     * Finishes every activity registered since the last reset, then drops the list so later
     * registrations start fresh. The menu-change broadcast with the given id is sent even when no
     * activity was registered.
     */
    public static void CurrentActivityFinish(Context context, int id) {
        if (activityStack != null && activityStack.size() > 0) {
            for (int i = 0; i < activityStack.size(); i++) {
                activityStack.get(i).finish();
            }
            activityStack = null;
        }
        context.sendBroadcast(new Intent(MENU_CHANGE_ACTION).putExtra("id", id));
    }

    /**
     * Decodes a new Bitmap on each call; getDefaultImage caches its result so this decode runs
     * only once for the default image.
     */
    public static Bitmap GetBitmapByID(Context context, int id) {
        Resources r = context.getResources();
        return BitmapFactory.decodeResource(r, id);
    }

    public static void MakeToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    public static void MakeToastLong(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }

    /**
     * Both buttons only dismiss the dialog, so the choice has no other effect.
     */
    public static void ShowMsg(Context context, String msg) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle("提示消息");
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

        MessageDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Single-button variant of ShowMsg; its only button dismisses the dialog.
     */
    public static void ShowMsg2(Context context, String msg) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle("提示消息");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        MessageDialog dialog = builder.create();
        dialog.show();
    }

    public static Bitmap getDefaultImage(Context context) {
        if (defaultImage == null) {
            defaultImage = GetBitmapByID(context, R.drawable.default_img);
        }
        return defaultImage;
    }

    /**
     * Reuses the cached default bitmap, decoding it here if getDefaultImage has not run yet, and
     * wraps it in one drawable that is then shared.
     */
    public static BitmapDrawable getDefaultDrawable(Context context) {
        if (defaultImage == null) {
            defaultImage = GetBitmapByID(context, R.drawable.default_img);
        }
        if (defaultDrawable == null) {
            defaultDrawable = new BitmapDrawable(defaultImage);
        }
        return defaultDrawable;
    }

    /**
     * Picks the parse pattern by whether the text contains '/', and falls back to the current time
     * when parsing fails. Flags depend on distance from now: a different year shows year and date,
     * the same year but a different day shows the date, the same day shows only the time.
     * fullFormat adds both date and time whichever case applied. For example, a same-day
     * "10:30:00" input prints only the time unless fullFormat is true.
     */
    public static String GetTime(Context context, String timeStr, boolean fullFormat) {
        SimpleDateFormat formatter;
        if (timeStr.indexOf("/") != -1) {
            formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        } else {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        long whenms;
        try {
            Date date = formatter.parse(timeStr);
            whenms = date.getTime();
        } catch (ParseException e) {
            whenms = System.currentTimeMillis();
        }
        Time when = new Time();
        when.set(whenms);
        Time now = new Time();
        now.setToNow();
        int formatFlags = DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_CAP_AMPM;

        if (when.year != now.year) {
            formatFlags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
        } else if (when.yearDay != now.yearDay) {
            formatFlags |= DateUtils.FORMAT_SHOW_DATE;
        } else {
            formatFlags |= DateUtils.FORMAT_SHOW_TIME;
        }

        if (fullFormat) {
            formatFlags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
        }

        return DateUtils.formatDateTime(context, whenms, formatFlags);
    }

    /**
     * Absent keys come back as "", which callers in this file treat as not stored.
     */
    public static String GetSharedPreferences(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    /**
     * Absent keys come back as 0.
     */
    public static int GetSharedPreferencesInt(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    /**
     * commit() writes synchronously, so the value is on disk when this method returns.
     */
    public static void SetSharedPreferences(Context context, String key, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor spe = sp.edit();
        spe.putString(key, value);
        spe.commit();
    }

    public static void SetSharedPreferencesInt(Context context, String key, int value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor spe = sp.edit();
        spe.putInt(key, value);
        spe.commit();
    }

    /**
     * Returns the pieces that follow each separator; text before the first separator is not
     * included. Trace with ",": ",a,b" finds separators at 0 and 2, adds "a", then adds the tail
     * "b", giving [a, b]; "a,b,c" gives [b, c]. The last piece always comes from the text after
     * the final separator found.
     */
    public static List<String> stringSpit(String totalStr, String spitChar) {
        List<String> strs = new ArrayList<String>();
        int spitCount = spitChar.length();
        int lastPos = totalStr.indexOf(spitChar);
        int currentIndex = totalStr.indexOf(spitChar, lastPos + spitCount);
        while (currentIndex != -1) {
            strs.add(totalStr.substring(lastPos + spitCount, currentIndex));
            lastPos = currentIndex;
            currentIndex = totalStr.indexOf(spitChar, lastPos + spitCount);
        }
        strs.add(totalStr.substring(lastPos + spitCount));
        return strs;
    }

    /**
     * A cached user counts as signed in without reading preferences. Otherwise it builds a user
     * from "hdkg_usermsg" with the same keys and defaults as loadUserFromPrefs, and only a
     * non-empty stored id makes it the current user and returns true.
     */
    public static boolean CheckLogin(Context context) {
        if (currentUser == null) {
            SharedPreferences sp = context.getSharedPreferences("hdkg_usermsg",
                    Context.MODE_PRIVATE);
            UserInfo tempUser = new UserInfo();
            tempUser.setName(sp.getString("userName120", ""));
            tempUser.setPassword(sp.getString("password120", ""));
            tempUser.setUserId(sp.getString("id120", ""));
            tempUser.setSex(sp.getString("sex120", "3"));
            tempUser.setPhone(sp.getString("phone120", ""));
            tempUser.setRealName(sp.getString("realName120", ""));
            tempUser.setAddress1(sp.getString("address1120", ""));
            tempUser.setAddress2(sp.getString("address2120", ""));
            tempUser.setQQ(sp.getString("QQ120", "hdkg"));
            tempUser.setAvatar(sp.getString("avatar120", ""));
            tempUser.setToken(sp.getString("token120", ""));
            if (!tempUser.getUserId().equals("")) {
                currentUser = tempUser;
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * In-memory session; set by AddUser, CheckLogin and loadUserFromPrefs, and cleared only by
     * Logout.
     */
    private static UserInfo currentUser;

    /**
     * Returns the raw id, loading from preferences when nothing is cached, and "" when no user
     * with an id is stored or the id is null.
     */
    public static String getUserID(Context c) {
        String id;
        if (currentUser != null) {
            id = currentUser.getUserId();
        } else {
            loadUserFromPrefs(c);
            if (currentUser != null) {
                id = currentUser.getUserId();
            } else {
                id = "";
            }
        }
        if (id == null) {
            id = "";
        }
        return id;
    }

    /**
     * Never reads preferences, so it only sees a user that is already cached. It prefixes the id
     * with "LUID": id "123" gives "LUID123", and no user or an empty id gives "LUID0".
     */
    public static String getUserID() {
        if (currentUser != null && currentUser.getUserId() != null && !currentUser.getUserId().equals("")) {
            return "LUID"+currentUser.getUserId();
        } else {
            return "LUID0";
        }
    }

    /**
     * Returns "" unless a cached user with a non-empty id exists; the token itself is returned as
     * stored.
     */
    public static String getToken() {
        if (currentUser != null && currentUser.getUserId() != null && !currentUser.getUserId().equals("")) {
            return currentUser.getToken();
        } else {
            return "";
        }
    }

    /**
     * Can still return null when preferences hold no user id, because loadUserFromPrefs then
     * leaves currentUser unset.
     */
    public static UserInfo GetUserInfo(Context context) {
        if (currentUser != null) {
            return currentUser;
        } else {
            loadUserFromPrefs(context);
            return currentUser;
        }
    }

    /**
     * Re-reads preferences. If the stored id is empty, the cached user, if any, is kept rather
     * than cleared.
     */
    public static void refUserInfo(Context context) {
        loadUserFromPrefs(context);
    }

    /**
     * Sets the in-memory session only; users with an empty id are ignored, and WriteLocalUser is
     * what persists it.
     */
    public static void AddUser(UserInfo user) {
        if (!user.getUserId().equals("")) {
            currentUser = user;
        }
    }

    /**
     * Writes the profile under the same keys the loaders read. It removes the password entry
     * instead of storing it, so a later load gets "" as the password.
     */
    public static void WriteLocalUser(UserInfo tempUser, Context context) {
        SharedPreferences sp = context.getSharedPreferences("hdkg_usermsg",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor spE = sp.edit();
        spE.putString("userName120", tempUser.getName());
        spE.remove("password120");
        spE.putString("sex120", tempUser.getSex());
        spE.putString("phone120", tempUser.getPhone());
        spE.putString("id120", tempUser.getUserId());
        spE.putString("realName120", tempUser.getRealName());
        spE.putString("address1120", tempUser.getAddress1());
        spE.putString("address2120", tempUser.getAddress2());
        spE.putString("QQ120", tempUser.getQQ());
        spE.putString("avatar120", tempUser.getAvatar());
        spE.putString("token120", tempUser.getToken());
        spE.commit();
    }

    /**
     * Each key and value type here must match what getLocalAppParameter reads back; OPEN_ALIPAY
     * and OPEN_WXPAY are the only ints.
     */
    public static void write_APP_PARAMETER(com.valrinia.model.AppConfig model, Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_parameter",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor spE = sp.edit();
        spE.putString("ABOUTUS", model.getABOUTUS());
        spE.putString("APPHELP", model.getAPPHELP());
        spE.putString("APPHOME", model.getAPPHOME());
        spE.putString("APPVER_ANDROID", model.getAPPVER_ANDROID());
        spE.putString("CityConnectionError", model.getCityConnectionError());
        spE.putString("ConfirmDelivery", model.getConfirmDelivery());
        spE.putString("CONTRACT", model.getCONTRACT());
        spE.putString("DeleteMsg", model.getDeleteMsg());
        spE.putString("GOODS_MAXNUM", model.getGOODS_MAXNUM());
        spE.putString("INVITE_SHARE", model.getINVITE_SHARE());
        spE.putString("LaterPayment", model.getLaterPayment());
        spE.putString("MARKETHOME", model.getMARKETHOME());
        spE.putString("MARKETID", model.getMARKETID());
        spE.putString("NetworkConnectionError", model.getNetworkConnectionError());
        spE.putString("NetworkNotAvailable", model.getNetworkNotAvailable());
        spE.putString("NoMoreData", model.getNoMoreData());
        spE.putString("PAY_ALIPAY", model.getPAY_ALIPAY());
        spE.putString("PAY_WXPAY", model.getPAY_WXPAY());
        spE.putString("SubmitOrders", model.getSubmitOrders());
        spE.putString("PIC_HOST", model.getPIC_HOST());
        spE.putString("THIRD_PART_REG", model.getTHIRD_PART_REG());
        spE.putInt("OPEN_ALIPAY", model.getOPEN_ALIPAY());
        spE.putInt("OPEN_WXPAY", model.getOPEN_WXPAY());
        spE.putString("SYS_LEAST_PRICE", model.getSYS_LEAST_PRICE());
        spE.commit();
    }

    public static void ShowLogin(Context context) {
        Intent intent = new Intent(context, LoginNewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Clears the whole "hdkg_usermsg" file and the cached user, then resets the order badge
     * through setUserOrderNums so mainActivity updates. The cart preferences are not touched.
     */
    public static void Logout(Context context) {
        SharedPreferences sp = context.getSharedPreferences("hdkg_usermsg",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor spE = sp.edit();
        spE.clear();
        spE.commit();
        currentUser = null;
        setUserOrderNums(0);
    }

    /**
     * Shared loader: it replaces currentUser only when the stored id is non-empty, and otherwise
     * leaves the cached value as it was.
     */
    private static void loadUserFromPrefs(Context context) {
        SharedPreferences sp = context.getSharedPreferences("hdkg_usermsg",
                Context.MODE_PRIVATE);
        UserInfo tempUser = new UserInfo();
        tempUser.setName(sp.getString("userName120", ""));
        tempUser.setPassword(sp.getString("password120", ""));
        tempUser.setUserId(sp.getString("id120", ""));
        tempUser.setSex(sp.getString("sex120", "3"));
        tempUser.setPhone(sp.getString("phone120", ""));
        tempUser.setRealName(sp.getString("realName120", ""));
        tempUser.setAddress1(sp.getString("address1120", ""));
        tempUser.setAddress2(sp.getString("address2120", ""));
        tempUser.setQQ(sp.getString("QQ120", "hdkg"));
        tempUser.setAvatar(sp.getString("avatar120", ""));
        tempUser.setToken(sp.getString("token120", ""));
        if (!tempUser.getUserId().equals("")) {
            currentUser = tempUser;
        }
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss". The year is printed only when it differs from the current
     * year, followed by month, day and the time. Hours are not zero-padded but minutes and seconds
     * are, so 9:05:03 prints "9:05:03". If parsing fails the input is returned unchanged.
     */
    public static String FormtDate(String date) {
        String der = date;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date realDate = dateFormat.parse(date);
            Date nowDate = new Date(System.currentTimeMillis());
            StringBuilder sb = new StringBuilder();
            if (realDate.getYear() != nowDate.getYear()) {
                sb.append(realDate.getYear() + 1900 + "年");
            }
            sb.append(realDate.getMonth() + 1 + "月");
            sb.append(realDate.getDate() + "日 ");

            sb.append(realDate.getHours() + ":");
            if (realDate.getMinutes() >= 10) {
                sb.append(realDate.getMinutes() + ":");
            } else {
                sb.append("0" + realDate.getMinutes() + ":");
            }
            if (realDate.getSeconds() >= 10) {
                sb.append(realDate.getSeconds());
            } else {
                sb.append("0" + realDate.getSeconds());
            }
            der = sb.toString();
        } catch (Exception e) {

        }

        return der;
    }

    /**
     * Parses the pattern with 年/月/日 and four spaces. The label is chosen by comparing year, month
     * and day of month with now: the same day gives 今天, a difference of one or two days within the
     * same month gives 昨天 or 前天, and anything else gives unpadded year-month-day. A day in the
     * previous month always takes the numeric form. The input is returned unchanged when parsing
     * fails.
     */
    public static String FormtDate1(String date) {
        String der = date;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy年MM月dd日    HH:mm:ss");
            Date realDate = dateFormat.parse(date);
            Date nowDate = new Date();
            StringBuilder sb = new StringBuilder();
            if (realDate.getYear() == nowDate.getYear()
                    && realDate.getMonth() == nowDate.getMonth()
                    && realDate.getDate() == nowDate.getDate()) {
                sb.append("今天");
            } else if (realDate.getYear() == nowDate.getYear()
                    && realDate.getMonth() == nowDate.getMonth()
                    && nowDate.getDate() - realDate.getDate() == 1) {
                sb.append("昨天");
            } else if (realDate.getYear() == nowDate.getYear()
                    && realDate.getMonth() == nowDate.getMonth()
                    && nowDate.getDate() - realDate.getDate() == 2) {
                sb.append("前天");
            } else {
                sb.append(realDate.getYear() + 1900 + "-");
                sb.append(realDate.getMonth() + 1 + "-");
                sb.append(realDate.getDate());
            }
            der = sb.toString();
        } catch (Exception e) {

        }

        return der;
    }

    /**
     * Same day labels and parse pattern as FormtDate1, but every branch appends the time with
     * minutes and seconds padded and hours unpadded; the numeric branch also prints the
     * year-month-day first.
     */
    public static String FormtDate2(String date) {
        String der = date;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy年MM月dd日    HH:mm:ss");
            Date realDate = dateFormat.parse(date);
            Date nowDate = new Date(System.currentTimeMillis());
            StringBuilder sb = new StringBuilder();
            if (realDate.getYear() == nowDate.getYear()
                    && realDate.getMonth() == nowDate.getMonth()
                    && realDate.getDate() == nowDate.getDate()) {
                sb.append("今天" + "  ");
                sb.append(realDate.getHours() + ":");

                if (realDate.getMinutes() >= 10) {
                    sb.append(realDate.getMinutes() + ":");
                } else {
                    sb.append("0" + realDate.getMinutes() + ":");
                }
                if (realDate.getSeconds() >= 10) {
                    sb.append(realDate.getSeconds());
                } else {
                    sb.append("0" + realDate.getSeconds());
                }
            } else if (realDate.getYear() == nowDate.getYear()
                    && realDate.getMonth() == nowDate.getMonth()
                    && nowDate.getDate() - realDate.getDate() == 1) {
                sb.append("昨天" + "  ");
                sb.append(realDate.getHours() + ":");

                if (realDate.getMinutes() >= 10) {
                    sb.append(realDate.getMinutes() + ":");
                } else {
                    sb.append("0" + realDate.getMinutes() + ":");
                }
                if (realDate.getSeconds() >= 10) {
                    sb.append(realDate.getSeconds());
                } else {
                    sb.append("0" + realDate.getSeconds());
                }
            } else if (realDate.getYear() == nowDate.getYear()
                    && realDate.getMonth() == nowDate.getMonth()
                    && nowDate.getDate() - realDate.getDate() == 2) {
                sb.append("前天" + "  ");
                sb.append(realDate.getHours() + ":");

                if (realDate.getMinutes() >= 10) {
                    sb.append(realDate.getMinutes() + ":");
                } else {
                    sb.append("0" + realDate.getMinutes() + ":");
                }
                if (realDate.getSeconds() >= 10) {
                    sb.append(realDate.getSeconds());
                } else {
                    sb.append("0" + realDate.getSeconds());
                }
            } else {
                sb.append(realDate.getYear() + 1900 + "-");
                sb.append(realDate.getMonth() + 1 + "-");
                sb.append((realDate.getDate()) + " ");
                sb.append(realDate.getHours() + ":");
                if (realDate.getMinutes() >= 10) {
                    sb.append(realDate.getMinutes() + ":");
                } else {
                    sb.append("0" + realDate.getMinutes() + ":");
                }
                if (realDate.getSeconds() >= 10) {
                    sb.append(realDate.getSeconds());
                } else {
                    sb.append("0" + realDate.getSeconds());
                }

            }

            der = sb.toString();
        } catch (Exception e) {

        }

        return der;
    }

    /**
     * Returns true when the first time is not later than the second, including equal times. If
     * either string fails to parse, it logs the stack trace and returns false.
     */
    public static boolean compare_date(String kaishi, String xitong) {
        boolean result = false;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt1 = df.parse(kaishi);
            Date dt2 = df.parse(xitong);
            if (dt1.getTime() <= dt2.getTime()) {
                result = true;
            } else if (dt1.getTime() < dt2.getTime()) {
                result = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * The pattern uses full-width colons and four spaces between the date and time parts, so the
     * output keeps those characters.
     */
    public static String getNowTime() {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy年MM月dd日    HH：mm：ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Inserts "_s" before the last dot, so "a/b.jpg" becomes "a/b_s.jpg". A null or empty URL
     * gives "". A URL with no dot makes insert throw at index -1, and that exception is swallowed,
     * so the result is also "".
     */
    public static String ToSmallImageStr(String imageUrl) {
        String result = "";
        try {
            if (imageUrl == null || imageUrl.equals("")) {
                return result;
            } else {
                StringBuilder sb = new StringBuilder(imageUrl);
                sb.insert(imageUrl.lastIndexOf("."), "_s");
                result = sb.toString();
            }
        } catch (Exception e) {

        }

        return result;
    }

    private static int[] colors = {-1536513, -83659, -13387472, -760728, -15157783};

    /**
     * Math.random() is below 1, so the index falls in 0 to length-1 and each entry is equally
     * likely.
     */
    public static int GetRandomColor() {
        int index = (int) (Math.random() * colors.length);
        return colors[index];
    }

    /**
     * new BigDecimal(double) takes the exact binary value before rounding half-up to two places.
     * An exactly representable value rounds as expected (1.125 gives 1.13), but 1.005 is stored
     * slightly below itself and gives 1.0.
     */
    public static double FolmalDouble(double doubleStr) {
        BigDecimal b = new BigDecimal(doubleStr);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static FinalDb getFinalDb(Context context) {
        // Opens the database at version 1. The upgrade listener has an empty body, so raising the
        // version number runs no migration from here.
        return FinalDb.create(context, "9skg_new", false, 1,
                new FinalDb.DbUpdateListener() {
                    // 在更新数据表结构时认为有用
                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

                    }
                });
    }

    /**
     * Reads back the keys write_APP_PARAMETER stores, with "" for missing strings, 0 for the two
     * ints and "0" for SYS_LEAST_PRICE. It then replaces the shared appParameter with a new
     * object.
     */
    public static void getLocalAppParameter(Context context) {
        SharedPreferences sp2 = context.getSharedPreferences("app_parameter",
                Context.MODE_PRIVATE);

        com.valrinia.model.AppConfig modelApp_Parameter = new com.valrinia.model.AppConfig();
        modelApp_Parameter.setABOUTUS(sp2.getString("ABOUTUS", ""));
        modelApp_Parameter.setAPPHELP(sp2.getString("APPHELP", ""));
        modelApp_Parameter.setAPPHOME(sp2.getString("APPHOME", ""));
        modelApp_Parameter.setAPPVER_ANDROID(sp2.getString("APPVER_ANDROID", ""));
        modelApp_Parameter.setCityConnectionError(sp2.getString("CityConnectionError", ""));
        modelApp_Parameter.setConfirmDelivery(sp2.getString("ConfirmDelivery", ""));
        modelApp_Parameter.setCONTRACT(sp2.getString("CONTRACT", ""));
        modelApp_Parameter.setDeleteMsg(sp2.getString("DeleteMsg", ""));
        modelApp_Parameter.setGOODS_MAXNUM(sp2.getString("GOODS_MAXNUM", ""));
        modelApp_Parameter.setINVITE_SHARE(sp2.getString("INVITE_SHARE", ""));
        modelApp_Parameter.setLaterPayment(sp2.getString("LaterPayment", ""));
        modelApp_Parameter.setMARKETHOME(sp2.getString("MARKETHOME", ""));
        modelApp_Parameter.setMARKETID(sp2.getString("MARKETID", ""));
        modelApp_Parameter.setNetworkConnectionError(sp2.getString("NetworkConnectionError", ""));
        modelApp_Parameter.setNetworkNotAvailable(sp2.getString("NetworkNotAvailable", ""));
        modelApp_Parameter.setNoMoreData(sp2.getString("NoMoreData", ""));
        modelApp_Parameter.setPAY_ALIPAY(sp2.getString("PAY_ALIPAY", ""));
        modelApp_Parameter.setPAY_WXPAY(sp2.getString("PAY_WXPAY", ""));
        modelApp_Parameter.setSubmitOrders(sp2.getString("SubmitOrders", ""));
        modelApp_Parameter.setPIC_HOST(sp2.getString("PIC_HOST", ""));
        modelApp_Parameter.setTHIRD_PART_REG(sp2.getString("THIRD_PART_REG", ""));
        modelApp_Parameter.setOPEN_ALIPAY(sp2.getInt("OPEN_ALIPAY", 0));
        modelApp_Parameter.setOPEN_WXPAY(sp2.getInt("OPEN_WXPAY", 0));
        modelApp_Parameter.setSYS_LEAST_PRICE(sp2.getString("SYS_LEAST_PRICE", "0"));

        AppHelper.appParameter = modelApp_Parameter;
    }

}

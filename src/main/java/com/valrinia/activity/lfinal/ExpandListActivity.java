/*
 * Shows one store's own product catalogue with three parts: a sliding, expandable category panel,
 * a paged product list with pull-to-refresh, and a cart popup that leads on to settlement.
 * onResume picks the store from the shared AppHelper state, from preferences or from a
 * location-based store lookup, and then getGroup loads the categories. Tapping a child category
 * sets categoryId, and getModels then fetches a page built from GetParams and GetUri. Background
 * work runs on AppHelper.threadPool and stores its result in shared fields such as goodsResult,
 * cartResult and cartCountResult. It then posts a message number to uiHandler, which reads those
 * fields back on the main thread. The cart count lives in the static cartCount and is mirrored to
 * the static badge and to AppHelper's cart totals.
 */
package com.valrinia.activity.lfinal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.ChooseStoreActivity;
import com.valrinia.activity.GoodsDetailActivity;
import com.valrinia.activity.JieSuanActivity;
import com.valrinia.activity.ScreenArticleListActivity;
import com.valrinia.activity.SouSuoActivity;
import com.valrinia.activity.SouSuoDianPuActivity;
import com.valrinia.activity.simple.SimpleAdapterActivity;
import com.valrinia.model.Settlement;
import com.valrinia.model.NamedItem;
import com.valrinia.model.Store;
import com.valrinia.model.TagModel;
import com.valrinia.model.CartItemModel;
import com.valrinia.model.CartProductModel;
import com.shop.service.DataService;
import com.shop.service.DataService3;
import com.shop.service.HttpRequestClient;
import com.evderen.tools.AnimationHelper;
import com.evderen.tools.BadgeView;
import com.evderen.tools.ItemDeleteListener;
import com.evderen.tools.NLPullRefreshView;
import com.evderen.tools.PhoneCaller;
import com.evderen.tools.MessageDialog;
import com.evderen.tools.ResultListener;
import com.valrinia.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GoodsAdapter;
import unnamed.CategoryExpandableAdapter;
import unnamed.ApiResult2;
import unnamed.StoreAdapter;
import unnamed.AppConfig;
import unnamed.ItemTypeHolder;
import unnamed.SpecificValueListener;
import unnamed.DisplayCallback;
import unnamed.JsonListAdapter;
import unnamed.PageTracker;
import unnamed.RequestParams;

/**
 * listView, adapter, curPage, pageSize, previousPage, finalBitmap, popupWindow, ShowPress and
 * HidePress are used here but not declared in this class, so they come from SimpleAdapterActivity.
 */
public class ExpandListActivity extends SimpleAdapterActivity {

    /**
     * Message numbers for uiHandler. The handler also switches on the bare numbers 10 (cart
     * contents loaded), 11 (cart line deleted on the server), 13 (cart count loaded) and 18 (cart
     * cleared).
     */
    public static final int MSG_CATEGORY = 1;
    public static final int MSG_SUB_CATEGORY = 2;
    public static final int MSG_STORES = 3;
    public static final int MSG_FAILED = 4;

    /**
     * Cart and store requests; their results are handed to uiHandler through goodsResult,
     * cartResult and cartCountResult.
     */
    DataService cartService;
    HttpRequestClient apiService;//网络访问
    ListView goodsListView;
    TextView storeNameView;// 标题
    Button callButton;// 电话
    Button topButton;
    TextView hintView;
    RelativeLayout categoryLayout;
    RelativeLayout cartLayout;
    View layoutView;
    TextView searchView;// 搜索
    Button cartButton;// 购物车
    /**
     * Store chosen for this screen. getModels sends it, while GetParams sends AppHelper.storeId;
     * the two are kept equal by onActivityResult, the switch dialog and the MSG_STORES case.
     */
    private StoreAdapter storeAdapter;//门店
    public ArrayList<Store> storeList;//门店条目
    private JSONArray storeJsonArray;//获取门店数据
    private String storeId;
    /**
     * Used by the call button; a null or empty value is replaced with a fixed number before
     * dialing.
     */
    String storePhone;
    List<NamedItem> storeGoodsList;

    /**
     * Filter and sort for the current product query. The saved* copies hold the values of the last
     * request that returned rows. When a request fails or comes back empty, they are copied back
     * so the next request repeats a filter that worked.
     */
    String categoryId;
    String savedCategoryId;
    String pendingCategoryId;
    String savedPendingCategoryId;
    String categoryName;
    /**
     * 0 means unsorted: GetParams then leaves out the field and rule parameters.
     */
    int sortField = 0;
    int savedSortField = 0;
    int sortRule = 0;
    int savedSortRule = 0;
    boolean dataLoaded = false;
    private boolean popupShowing = false;

    GoodsAdapter cartAdapter;//购物车
    List<CartProductModel> cartItems;//购物车商品
    /**
     * goodsResult is written by getGroup, getGoods, deleteGoods and loadStoresByLocation alike, so
     * the handler reads whichever of these results was stored last.
     */
    ApiResult2 goodsResult, cartResult;
    DataService3 goodsService;
    private PopupWindow storePopup;
    RelativeLayout popupParentLayout;
    RelativeLayout popupContentLayout;
    TextView totalPriceView;
    Button submitButton;
    /**
     * Static so that the static onChang_buyCar and every instance share one count. Add, plus and
     * minus change it locally; message 13 overwrites it with the server's count.
     */
    public static int cartCount;
    /**
     * Static so onChang_buyCar can reach it; each onCreate replaces it with a badge on that
     * instance's cart button.
     */
    static BadgeView cartBadge;

    List<TagModel> categoryList = new ArrayList<TagModel>();
    List<TagModel> subCategoryList = new ArrayList<TagModel>();
    /**
     * Index into subCategoryList that MSG_SUB_CATEGORY fills.
     */
    int groupIndex;

    ExpandableListView expandableListView;
    private CategoryExpandableAdapter categoryAdapter;
    int clickedGroupIndex = -1;

    // --- Slide-in category ----
    private int screenWidth;
    /**
     * Left-margin bounds used by the slide tasks; the category bounds are recomputed on every
     * slide from the screen width.
     */
    private int categoryMarginMin;
    private int categoryMarginMax;
    private int cartMarginMin;
    private int cartMarginMax;
    private LinearLayout.LayoutParams layoutParams;
    private LinearLayout.LayoutParams layoutParams2;
    private LinearLayout.LayoutParams cartLayoutParams;
    /**
     * Touch coordinates recorded by CategoryTouchListener on down and up.
     */
    private int touchDownX;
    private int touchUpX;
    private int touchDownY;
    private int touchUpY;
    PopupWindow popwindow;
    /**
     * Row to remove when message 11 arrives; the worker thread sets it just before posting that
     * message, and -1 means no row is pending.
     */
    int pendingDeleteIndex = -1;
    NLPullRefreshView pullRefreshView;
    ApiResult2 cartCountResult;//购物车数量 实体类
    // ---------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.categary_main);
        // Both service objects are bound to this activity. goodsService loads categories, and
        // cartService handles stores and cart calls.
        cartService = new DataService(this);
        apiService = new HttpRequestClient(this);
        AppHelper.AddCurrentActivity(this);
        goodsService = new DataService3(this);
        //拨打电话点击事件
        callButton = (Button) findViewById(R.id.Button_top_right_Call);
        callButton.setVisibility(View.VISIBLE);
        callButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty phone falls back to a fixed number, so the button always
                // dials something.
                if (storePhone == null || storePhone.equals("")) {
                    storePhone = "02000000000";
                }
                PhoneCaller phoneCaller = new PhoneCaller(ExpandListActivity.this);
                phoneCaller.Call(storePhone, false, "", 2);
            }
        });
        expandableListView = (ExpandableListView) findViewById(R.id.exlist);

        storeNameView = (TextView) findViewById(R.id.TextView_top);
        storeNameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExpandListActivity.this, ChooseStoreActivity.class);
                // Request code 0; onActivityResult reacts only to result code 1, which carries the
                // chosen store.
                startActivityForResult(intent, 0);
            }
        });

        listView = (ListView) findViewById(R.id.list);
        // Must run after storeNameView is found, because Init may set its text when location is
        // unavailable.
        Init();

        showBackButton();//后退按钮
        findViewById(R.id.text).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // categoryPanelOpen starts true, so the first tap slides the panel out. The flag
                // flips at once, while the AsyncTask animation is still running.
                if (categoryPanelOpen)
                    slideOutCategory();
                else
                    slideInCategory();
                categoryPanelOpen = !categoryPanelOpen;
            }
        });
        //搜索框点击事件
        searchView = (TextView) findViewById(R.id.EditText_xinxisousuo);//输入框
        searchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ExpandListActivity.this, SouSuoActivity.class));
            }
        });
        //购物车的click事件
        cartButton = (Button) findViewById(R.id.Button_gouwuche);//购物车图片
        cartButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Fetches the cart from the server; message 10 then builds and shows the cart
                // popup.
                getGoods();//调用接口获取数据
            }
        });
        cartBadge = new BadgeView(this, cartButton);//购物车数量角标
        listView.setOnItemClickListener(new OnItemClickListener() {
            //点击事件
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent detailIntent = new Intent(ExpandListActivity.this, GoodsDetailActivity.class);
                // prodId and storeId are read from the adapter row at the tapped position and
                // passed to the detail screen.
                detailIntent.putExtra("id", adapter.getParams().get(position).getValue("prodId"));
                detailIntent.putExtra("storeId", adapter.getParams().get(position).getValue("storeId"));
                startActivity(detailIntent);
            }
        });
        CreateFinalBitmap();

        expandableListView.setOnGroupClickListener(new OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
                // A group tap highlights that group and clears any child highlight. Returning
                // false lets the list still expand or collapse the group.
                categoryAdapter.setGroupPosition(arg2);
                categoryAdapter.setChildPosition(-1);
                categoryAdapter.notifyDataSetChanged();
                return false;
            }
        });

        pullRefreshView = (NLPullRefreshView) findViewById(R.id.main_pull_refresh_view);
        pullRefreshView.setRefreshListener(new NLPullRefreshView.RefreshListener() {
            @Override
            public void onRefresh(NLPullRefreshView view) {
                // Pull-to-refresh reloads page 1 with the current filter; each request callback
                // ends the refresh animation.
                getfreshModel();
            }
        });

        expandableListView.setOnChildClickListener(new OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView arg0, View arg1, int arg2, int arg3, long arg4) {
                categoryAdapter.setChildPosition(arg3);
                categoryAdapter.setGroupPosition(-1);
                categoryAdapter.notifyDataSetChanged();
                // The child's id becomes the category filter. Its position is looked up in
                // categoryList, which is the same list the adapter shows as groups.
                categoryId = categoryList.get(arg2).getChild().get(arg3).getId();
                // Reset to page 1 so the new category starts from its first page.
                curPage = 1;
                getModels();
                return false;
            }
        });

        expandableListView.setOnGroupExpandListener(new OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int arg0) {
                // Keeps one group open at a time by collapsing every other group once a group
                // expands.
                for (int i = 0; i < categoryAdapter.getGroupCount(); i++) {
                    if (arg0 == i)
                        continue;
                    expandableListView.collapseGroup(i);
                }

            }
        });
    }

    public void Init() {

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels; the category slide later uses a third of it as its travel
        // distance.
        screenWidth = wm.getDefaultDisplay().getWidth();

        categoryLayout = (RelativeLayout) findViewById(R.id.category_parent);
        categoryLayout.setOnTouchListener(new CategoryTouchListener());
        layoutParams = (LinearLayout.LayoutParams) categoryLayout.getLayoutParams();

        // Panel width scaled from a 480px-wide reference screen
        float scale = screenWidth / 480f;
        int basePanelWidth = 160;
        // Example: a 720 px wide screen gives scale 1.5, so the width becomes 160 × 1.5 = 240.
        basePanelWidth = (int) (basePanelWidth * scale);
        categoryMarginMax = 0;
        // A latitude or longitude of "0" from the locator counts as no position. The title then
        // falls back to a fixed label, and a dialog offers the system location settings.
        if ("0".equals(AppHelper.locator.getLatitude()) || "0".equals(AppHelper.locator.getLongitude())) {
            storeNameView.setText("商品分类");
            MessageDialog.Builder builder = new MessageDialog.Builder(this);
            builder.setMessage("您的GPS未打开，为了获取更精准的位置，\n请您打开gps");
            builder.setTitle("温馨提示");
            builder.setPositiveButton("设置GPS", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent gpsOptionsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    // Started with request code 0. Coming back from settings gives no result code
                    // 1, so onActivityResult changes nothing, and onResume runs the store lookup
                    // again.
                    startActivityForResult(gpsOptionsIntent, 0);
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
    }
    @Override
    public void MakeToast(String msg) {
        AppHelper.MakeToast(this, msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void ReturnHome() {
        Intent homeIntent = new Intent();
        // Sends a broadcast with action com.valrinia.catogry.BRODCAST_ART_LIST and extra "witch"
        // set to 6.
        homeIntent.putExtra("witch", 6);
        homeIntent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
        sendBroadcast(homeIntent);
    }

    public void StartToScreen(String keyword, int type) {
        // type 1 opens product search, type 2 store search and type 3 ChaoShiSouSuoActivity, each
        // with the keyword; any other type does nothing.
        switch (type) {
            case 1:// 搜索商品
                Intent sousuoshangpin = new Intent(this, ScreenArticleListActivity.class);
                sousuoshangpin.putExtra("keyword", keyword);
                startActivity(sousuoshangpin);
                break;
            case 2:// 搜索店铺
                Intent sousuoIntent = new Intent(this, SouSuoDianPuActivity.class);
                sousuoIntent.putExtra("keyword", keyword);
                startActivity(sousuoIntent);
                break;
            case 3:
                Intent intent = new Intent(this, ChaoShiSouSuoActivity.class);
                intent.putExtra("keyword", keyword);
                startActivity(intent);
                break;
        }
    }

    public void getGroup() {
        //获取分类
        AppHelper.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Runs on the pool thread. A result with ret 0 is posted as MSG_CATEGORY, and any
                // other result as MSG_FAILED with the server message.
                goodsResult = goodsService.GetAll(2, storeId);
                if (goodsResult.getRet() == 0) {
                    uiHandler.sendEmptyMessage(MSG_CATEGORY);
                } else {
                    uiHandler.obtainMessage(MSG_FAILED, goodsResult.getMsg()).sendToTarget();
                }
            }
        });
        // The progress indicator is shown right after submitting; uiHandler hides it when any
        // message arrives.
        ShowPress("");
    }

    @Override
    public void getModels() {
        // 获取商品列表
        RequestParams params = GetParams();
        // Paging comes from the inherited curPage and pageSize, on top of the filter and sort
        // built by GetParams.
        params.put("curpage", curPage + "");
        params.put("pagesize", pageSize + "");
        // storeId is added a second time here, this time from the activity's own field. GetParams
        // already added it from AppHelper.storeId.
        params.put("storeId", storeId);
        apiService.JsonArray_Get(GetUri(), params, new ResultListener() {
            @Override
            public void onResult(ApiResult2 resultModel, String resultStr) {
                pullRefreshView.finishRefresh();
                if (resultModel.getRet() == 0) {
                    JSONArray jsonArray = (JSONArray) resultModel.getContents();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // curPage moves forward only after a page with rows, so the next call asks
                        // for the following page.
                        curPage++;
                        //保存以前数据
                        savedCategoryId = categoryId;
                        savedPendingCategoryId = pendingCategoryId;
                        savedSortField = sortField;
                        savedSortRule = sortRule;

                        // A new adapter replaces the old one with only this page's rows, so
                        // earlier pages are not kept in the list.
                        adapter = new JsonListAdapter(ExpandListActivity.this, jsonArray, GetItemLayoutID(), GetItemTypeHolder(), GetSpecificKeys(), GetOnsSpecificValueListener());
                        adapter.setFinalBitmap(finalBitmap);
                        listView.setAdapter(adapter);
                        // The row count of this page is passed on so the inherited load-more view
                        // can decide whether to show more.
                        CheckLoadMoreView(jsonArray.length());
                    } else {
                        // An empty page keeps the old list on screen and rolls the page and the
                        // filter back to the last snapshot. Example: if child category X returns
                        // nothing, categoryId goes back to the category that last returned rows.
                        MakeToast("没有更多的商品了");
                        curPage = previousPage;
                        categoryId = savedCategoryId;
                        pendingCategoryId = savedPendingCategoryId;
                        sortField = savedSortField;
                        sortRule = savedSortRule;

                    }

                } else {
                    MakeToast(resultModel.getMsg());
                    // Server errors use the same rollback as an empty page.
                    curPage = previousPage;
                    categoryId = savedCategoryId;
                    pendingCategoryId = savedPendingCategoryId;
                    sortField = savedSortField;
                    sortRule = savedSortRule;
                }
                HidePress();
            }
        });
        ShowPress("正在加载...");
    }

    //刷新商品
    public void getfreshModel() {
        // Always requests page 1 with 20 rows and leaves curPage unchanged. Unlike getModels, it
        // sends only the storeId that GetParams adds.
        RequestParams params = GetParams();
        params.put("curpage", "1");
        params.put("pagesize", "20");

        apiService.JsonArray_Get(GetUri(), params, new ResultListener() {
            @Override
            public void onResult(ApiResult2 resultModel, String resultStr) {
                pullRefreshView.finishRefresh();
                if (resultModel.getRet() == 0) {
                    JSONArray jsonArray = (JSONArray) resultModel.getContents();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        //保存以前数据
                        savedCategoryId = categoryId;
                        savedPendingCategoryId = pendingCategoryId;
                        savedSortField = sortField;
                        savedSortRule = sortRule;
                        adapter = new JsonListAdapter(ExpandListActivity.this, jsonArray, GetItemLayoutID(), GetItemTypeHolder(), GetSpecificKeys(), GetOnsSpecificValueListener());
                        adapter.setFinalBitmap(finalBitmap);
                        listView.setAdapter(adapter);
                        CheckLoadMoreView(jsonArray.length());
                    } else {
                        MakeToast("获取数据失败，请稍后重试");
                        curPage = previousPage;
                        categoryId = savedCategoryId;
                        pendingCategoryId = savedPendingCategoryId;
                        sortField = savedSortField;
                        sortRule = savedSortRule;
                    }
                } else {
                    MakeToast(resultModel.getMsg());
                    curPage = previousPage;
                    categoryId = savedCategoryId;
                    pendingCategoryId = savedPendingCategoryId;
                    sortField = savedSortField;
                    sortRule = savedSortRule;
                }
                HidePress();
            }
        });
        ShowPress("正在加载...");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode rather than requestCode. Result 1 comes from the store chooser
        // with title, storeId and phone extras.
        switch (resultCode) {
        case 1: // 改变标题
            String datatitle = data.getStringExtra("title");
            if (datatitle == null) {
                storeNameView.setText("商品分类");
            } else storeNameView.setText(datatitle);
            // storeChanged stays true until message 18 sets cartCleared and a category load clears
            // both flags.
            storeChanged = true;
            storeId = data.getStringExtra("storeId");
            storePhone = data.getStringExtra("phone");
            // The new store is written to the shared state and to preferences. onResume runs after
            // this method and reloads the categories for the new store.
            AppHelper.storeId = storeId;
            AppHelper.SetSharedPreferences(this, "STOREID", storeId);
            // Drops the old store's product rows right away.
            listView.setAdapter(null);
            // The server cart is cleared for the user; message 18 then resets the badge.
            clearShopCart(AppHelper.getUserID(this));
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String GetUri() {
        return AppConfig.getJavaApiUrl(this) + "/product/selfrun/list";
    }

    public void clearShopCart(final String userId) {
        // Posts message 18 on success, or MSG_FAILED with the server message otherwise.
        AppHelper.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                cartResult = cartService.clearShopCart(userId);
                if (cartResult.getRet() == 0) {
                    uiHandler.sendEmptyMessage(18);
                } else {
                    uiHandler.obtainMessage(MSG_FAILED, cartResult.getMsg()).sendToTarget();
                }
            }
        });
    }

    @Override
    public RequestParams GetParams() {
        RequestParams params = new RequestParams();

        params.put("shopId", AppHelper.appParameter.getMARKETID());
        params.put("catId", categoryId);

        String cityCode = AppConfig.getCityCode(this);
        // A null shared store id is replaced by a fixed default, and that default is written back
        // into AppHelper.storeId for later requests.
        if (AppHelper.storeId == null) AppHelper.storeId = "6";
        params.put("storeId", AppHelper.storeId);

        // A missing or empty city code falls back to a fixed code.
        if (cityCode == null || cityCode.equals("")) cityCode = "HUADU";
        params.put("cityCode", cityCode);

        // Sort parameters go out only together. Example: sortField 2 with sortRule 1 adds field=2
        // and rule=1, while sortField 0 adds neither.
        if (sortField != 0) {
            params.put("field", sortField + "");
            params.put("rule", sortRule + "");
        }

        return params;
    }

    @Override
    public int GetItemLayoutID() {
        return R.layout.chaoshi_shangpin_item_9skg1;
    }

    @Override
    public ItemTypeHolder GetItemTypeHolder() {
        // Maps JSON keys of each product row to views in the row layout, each with a display type
        // number that JsonListAdapter interprets.
        ItemTypeHolder holder = new ItemTypeHolder();

        holder.put("title", R.id.TextView_name, 0);
        holder.put("disPrice", R.id.TextView_jiage, 0);
        holder.put("origPrice", R.id.TextView_yuanjia, 0);
        // Entries with extra arguments pass a JSON field, a comparison value and two visibility
        // constants. Here the original price and its line are tied to whether origPrice is empty,
        // and the out-of-stock view to whether stock is "0".
        holder.put("origPrice", R.id.TextView_yuanjia, 0, "origPrice", "", View.GONE, View.VISIBLE);
        holder.put("origPriceline", R.id.View_line, 0, "origPrice", "", View.GONE, View.VISIBLE);
        holder.put("stock", R.id.wuhuo, 6, "stock", "0", View.VISIBLE, View.GONE);
        holder.put("pic", R.id.ImageView_type_image, 2);
        // Type 5 entries carry a DisplayCallback that receives the row position and layout. This
        // one only plays the fly-to-cart animation.
        holder.put("Button_add_to_buycar", R.id.Button_add_to_buycar, 5, new DisplayCallback() {

            @Override
            public String OnDisplay(View arg0, int position, View layout) {
                addToBuyCar(position, layout);

                return null;
            }
        });
        holder.put("add_to_buycar", R.id.add_to_buycart, 5, new DisplayCallback() {

            @Override
            public String OnDisplay(View arg0, int position, View layout) {
                // Adding needs a logged-in user; otherwise the login screen is opened.
                if (AppHelper.CheckLogin(ExpandListActivity.this)) {
                    // stock must be an integer string, because Integer.valueOf throws on anything
                    // else. A stock of 0 or less gives a toast and adds nothing.
                    int inventory = Integer.valueOf((adapter.getParams().get(position)).getValue("stock"));
                    if (inventory > 0) {
                        addToBuyCar(position, layout);
                        // Plays the animation and then adds one unit of the row's specId for the
                        // row's storeId on the server.
                        AddToBuyCar((adapter.getParams().get(position)).getValue("specId"), 1, adapter.getParams().get(position).getValue("storeId"));
                    } else {
                        MakeToast("该商品库存不足");
                    }
                } else {
                    AppHelper.MakeToast(ExpandListActivity.this, "请先登录");
                    AppHelper.ShowLogin(ExpandListActivity.this);
                }
                return null;
            }
        });

        return holder;
    }

    @Override
    public Map<String, Integer> GetSpecificKeys() {
        // Keys whose values go through the listener below: pic is handled as case 1, origPrice as
        // case 2.
        Map<String, Integer> specs = new HashMap<String, Integer>();

        specs.put("pic", 1);
        specs.put("origPrice", 2);

        return specs;
    }

    @Override
    public SpecificValueListener GetOnsSpecificValueListener() {
        return new SpecificValueListener() {
            @Override
            public String OnDisplay(int key, String value, JSONObject item) {
                switch (key) {
                    case 1:
                        // A non-empty picture path becomes an absolute small-image URL on the
                        // image base URI; an empty path stays empty.
                        if (!value.equals("")) {
                            value = AppConfig.getImageBaseUri(ExpandListActivity.this) + AppHelper.ToSmallImageStr(value);
                        }
                        break;
                    case 2:
                        // Example: origPrice "12.5" is shown as "￥12.5 ".
                        value = "￥" + value + " ";
                        break;
                }

                return value;
            }
        };
    }

    // 加入购物车
    public void AddToBuyCar(String specId, int quantity, String storeId) {
        // Login is checked here as well, so callers other than the row button get the same prompt.
        if (AppHelper.CheckLogin(this)) {
            RequestParams params = new RequestParams("userId", AppHelper.getUserID(this));
            params.put("specId", specId);
            params.put("quantity", "" + quantity);
            params.put("storeId", storeId);
            HttpRequestClient api = new HttpRequestClient(this);
            api.JsonObject_Get(AppConfig.getJavaApiUrl(this) + "/cart/add", params, new ResultListener() {
                @Override
                public void onResult(ApiResult2 resultModel, String resultStr) {
                    if (resultModel.getRet() == 0) {
                        AppHelper.MakeToast(ExpandListActivity.this, "加入购物车成功");
                        // On success the count rises by one locally without asking the server. It
                        // is shown on the badge and copied to AppHelper for the home screen icon.
                        cartCount++;
                        onChang_buyCar(cartCount);
                        //首页购物车图标更新
                        AppHelper.shopCartNums = cartCount;
                        AppHelper.setShopCartNums(cartCount);
                    } else {
                        AppHelper.MakeToast(ExpandListActivity.this, resultModel.getMsg());
                    }
                }
            });
        } else {
            AppHelper.MakeToast(this, "请先登录");
            AppHelper.ShowLogin(this);
        }
    }

    public void addToBuyCar(int position, View convertView) {
        // The product image's drawing cache is used as the bitmap for the flying copy and is
        // switched off again when the animation ends.
        final ImageView proImage = (ImageView) convertView.findViewById(R.id.ImageView_type_image);
        proImage.setDrawingCacheEnabled(true);

        int[] start_location = new int[2];// 一个整型数组，用来存储商品图片在窗口中的X、Y坐标
        // The animation starts at the image's window position and ends at the cart button's, so
        // both positions are taken in window coordinates.
        proImage.getLocationInWindow(start_location);// 获取商品图片在窗口中的X、Y坐标（这也是动画开始的坐标）
        int[] end_location = new int[2];// 一个整型数组，用来存储购物车图标在窗口中的X、Y坐标
        cartButton.getLocationInWindow(end_location);// 获取购物车图标在窗口中的X、Y坐标（这也是动画结束后的坐标）

        ImageView iv = new ImageView(ExpandListActivity.this);
        final View animView = View.inflate(ExpandListActivity.this, R.layout.my_imageview_layout, null);
        ImageView animViewIv = (ImageView) animView.findViewById(R.id.ImageView_myimagview);
        animViewIv.setImageBitmap(proImage.getDrawingCache());
        // AnimationHelper moves animView between the two points; the listener only shows the copy
        // at the start and hides it at the end.
        AnimationHelper.setAnim(animView, start_location, ExpandListActivity.this, end_location, new AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                animView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                animView.setVisibility(View.GONE);
                proImage.setDrawingCacheEnabled(false);
            }
        });
    }

    //获取购物车数量
    public void getNum() {
        // Always posts message 13, even when the request fails; the handler checks ret before
        // using the count.
        AppHelper.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                cartCountResult = cartService.getCartNum(AppHelper.getUserID(ExpandListActivity.this));
                uiHandler.sendEmptyMessage(13);
            }
        });
    }

    //购物车数量、样式
    public static void onChang_buyCar(int count) {
        // Any count other than 0 restyles and shows the badge; 0 hides it.
        if (count != 0) {
            cartBadge.setBadgePosition(BadgeView.POSITION_TOP_CENTER);
            cartBadge.setBackgroundResource(R.drawable.white_bg_2x);
            cartBadge.MySetText(count + "");
            cartBadge.setTextSize(10);
            cartBadge.setTextColor(0xffc20303);
            cartBadge.show();
        } else cartBadge.hide();
    }

    @Override
    protected void onResume() {
        // Restarts location updates so that a later store lookup has a current position.
        if (AppHelper.locator != null) AppHelper.locator.Start();
        if (AppHelper.stores != null && AppHelper.stores.size() > 0) {
            // When stores are already cached, the shared store id is used, with the saved
            // preference as fallback. A match in the cached list sets the title and phone.
            // Categories load even when nothing matches.
            storeId = AppHelper.storeId;
            if (storeId == null || "".equals(storeId)) storeId = AppHelper.GetSharedPreferences(this, "STOREID");
            if (storeId != null) {
                for (int i = 0; i < AppHelper.stores.size(); i++) {
                    if (storeId.equals(AppHelper.stores.get(i).getStoreId())) {
                        storeNameView.setText(AppHelper.stores.get(i).getStoreName());
                        storePhone = AppHelper.stores.get(i).getStoreTel();
                    }
                }
                getGroup();
            } else loadStoresByLocation();
        } else loadStoresByLocation();

        PageTracker.onResume(this);
        super.onResume();
    }

    private void showSwitchStoreDialog(final Store storeModel) {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setMessage("您最近的商店是" + storeModel.getStoreName() + ",是否切换到该店");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("切换", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 切换商店
                dialog.dismiss();
                // Switching saves the new store to the shared state and to preferences, clears the
                // cart for the old one, then loads the new store's categories.
                storeId = storeModel.getStoreId();
                storeNameView.setText(storeModel.getStoreName());
                storePhone = storeModel.getStoreTel();
                AppHelper.storeId = storeId;
                AppHelper.SetSharedPreferences(ExpandListActivity.this, "STOREID", storeId);
                //切换商店把购物车的数据清空
                clearShopCart(AppHelper.getUserID(ExpandListActivity.this));
                getGroup();

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Declining keeps the current store but still loads its categories, so both
                // buttons lead to getGroup.
                getGroup();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        PageTracker.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showWindow() {

        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
        }

        // The content view is inflated again on each call while the PopupWindow object is reused,
        // so the listeners below always refer to the newest views.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_buycart, null);
        popupParentLayout = (RelativeLayout) contentView.findViewById(R.id.parent);
        popupContentLayout = (RelativeLayout) contentView.findViewById(R.id.content);
        totalPriceView = (TextView) contentView.findViewById(R.id.TextView_zongjia);
        submitButton = (Button) contentView.findViewById(R.id.Button_tijiao);
        ListView list_goods = (ListView) contentView.findViewById(R.id.ListView_wodedingdan);
        list_goods.setAdapter(cartAdapter);
        // Must run after totalPriceView and submitButton are assigned, because it writes the total
        // and the submit state into them.
        getTotalCoast();
        // Tapping the dimmed background or the content area closes the popup and stops its
        // slide-in animation.
        popupParentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                popupContentLayout.clearAnimation();
            }
        });

        popupContentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                popupContentLayout.clearAnimation();
            }
        });

        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout needs at least one checked line. With lines but none checked, a toast
                // asks the user to choose; with no lines at all, the popup just closes.
                boolean submit_goods = false;
                if (cartItems != null && cartItems.size() > 0) {
                    for (int i = 0; i < cartItems.size(); i++) {
                        if (cartItems.get(i).isCheck()) {
                            submit_goods = true;
                            break;
                        }
                    }
                    if (submit_goods) {
                        // AppHelper.settlements ends up holding exactly one settlement, made from the
                        // checked items only.
                        if (AppHelper.settlements.size() > 0) AppHelper.settlements.clear();
                        Settlement jieSuanModel = new Settlement();
                        // The settlement carries a fixed provider name and id; only the checked
                        // lines are copied into it.
                        jieSuanModel.setProviderName("示例商店");
                        jieSuanModel.setProviderId("44065");
                        List<CartItemModel> buyCarModels = new ArrayList<CartItemModel>();
                        for (int i = 0; i < cartItems.size(); i++) {
                            if (cartItems.get(i).isCheck()) {
                                CartProductModel cartProduct = cartItems.get(i);
                                CartItemModel model = new CartItemModel();
                                model.setPrice(cartProduct.getPrice());
                                model.setCount(cartProduct.getQuantity());
                                // The cart picture path is made absolute by prefixing the image
                                // base URI.
                                model.setImageUrl(AppConfig.getImageBaseUri(ExpandListActivity.this) + cartProduct.getPic());
                                model.setProductId(cartProduct.getProductId());
                                model.setSpecId(cartProduct.getSpecId());
                                model.setSpecName(cartProduct.getSpecName());
                                model.setTitle(cartProduct.getProdName());
                                model.setCartProdId(cartProduct.getCartProdId());
                                model.setStoreId(cartProduct.getStoreId());
                                buyCarModels.add(model);
                            }
                        }
                        jieSuanModel.setBuyCarModels(buyCarModels);
                        AppHelper.settlements.add(jieSuanModel);
                        startActivity(new Intent(ExpandListActivity.this, JieSuanActivity.class));
                    } else {
                        MakeToast("请选择商品");
                    }
                } else {
                    popupWindow.dismiss();
                    popupContentLayout.clearAnimation();
                }
            }
        });
        popupWindow.setContentView(contentView);
        // PopupWindow reacts to outside touches only when a background is set, so an empty
        // drawable is supplied here along with outside-touchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(LayoutParams.FILL_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
    }

    public void getGoods() {
        // Loads the cart on the pool thread. Message 10 fills cartItems and shows the popup, or
        // shows a toast when the cart is empty.
        AppHelper.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                goodsResult = cartService.getCateGoods();
                if (goodsResult.getRet() == 0) {
                    uiHandler.sendEmptyMessage(10);
                } else {
                    uiHandler.obtainMessage(MSG_FAILED, goodsResult.getMsg()).sendToTarget();
                }
            }
        });
        ShowPress("");
    }

    // ------------------------------- Category Slide Animation
    private boolean storeChanged = false;
    private boolean cartCleared = false;
    private int basePanelWidth = 160;
    boolean categoryPanelOpen = true;

    private void slideInCategory() {
        // The category list is made visible before sliding in, because a slide-out hides it at the
        // end.
        expandableListView.setVisibility(View.VISIBLE);

        // Moves the panel's left margin by +30 px per step toward 0.
        new CategorySlideTask().execute(30);
    }

    private void slideInCart() {
        new CartSlideTask().execute(30);
    }

    private void pauseBriefly(long millis) {
        // Runs on the AsyncTask background thread; 20 ms between steps sets the slide speed.
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    // 往左滑
    private void slideOutCategory() {
        // Moves the margin by −30 px per step toward −screenWidth/3; the list is hidden when this
        // finishes.
        new CategorySlideTask().execute(-30);
    }

    private void slideOutCart() {
        new CartSlideTask().execute(-30);
    }

    class CategoryTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                touchUpX = (int) event.getX();
                touchUpY = (int) event.getY();
                // A horizontal move of more than 100 px counts as a swipe: to the right slides the
                // panel in, to the left slides it out. The panel moves only when the touched
                // view's id is R.id.list. Shorter moves return false and are not consumed.
                if (touchUpX - touchDownX > 100) {
                    if (view.getId() == R.id.list) slideInCategory();
                    return true;
                } else if (touchDownX - touchUpX > 100) {
                    if (view.getId() == R.id.list) slideOutCategory();
                    return true;
                }

            }
            return false;
        }
    }

    /**
     * Moves the category panel's left margin step by step on a background thread and applies each
     * step on the UI thread.
     */
    class CategorySlideTask extends AsyncTask<Integer, Integer, Integer> {

        int slideSpeed;

        @Override
        protected Integer doInBackground(Integer... values) {
            return computeSlide(values);
        }

        @Override
        protected void onPostExecute(Integer newMargin) {
            applySlideResult(newMargin);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            applySlideProgress(values);
        }

        protected Integer computeSlide(Integer... speed) {

            // Example on a 480 px screen: the bound is −160. Sliding out from 0 at −30 publishes
            // −30, −60, −90, −120 and −150; then −180 falls below the bound and the margin clamps
            // to −160.
            categoryMarginMin = -((screenWidth / 3));
            categoryMarginMax = 0;
            // Kept so that onPostExecute knows the direction and can hide the list after a slide
            // out.
            slideSpeed = speed[0];// 左右滑动的速度
            int newMargin = layoutParams.leftMargin;

            while (true) {
                newMargin = newMargin + speed[0];
                if (newMargin < categoryMarginMin) {
                    newMargin = categoryMarginMin;
                    break;
                } else if (newMargin > categoryMarginMax) {
                    newMargin = categoryMarginMax;
                    break;
                } else {
                    publishProgress(newMargin);
                    pauseBriefly(20);
                }
            }
            return newMargin;
        }

        protected void applySlideProgress(Integer... newMargin) {
            int marginValue = newMargin[0].intValue();
            // Runs on the UI thread, as onProgressUpdate does, so the layout params may be applied
            // to the view here.
            layoutParams.leftMargin = newMargin[0].intValue();
            categoryLayout.setLayoutParams(layoutParams);
        }

        protected void applySlideResult(Integer newMargin) {
            layoutParams.leftMargin = newMargin;
            categoryLayout.setLayoutParams(layoutParams);
            // Only a negative speed (slide out) hides the list; sliding in leaves it visible.
            if (slideSpeed < 0) expandableListView.setVisibility(View.GONE);
        }
    }

    // 购物车滑动
    class CartSlideTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... values) {
            return computeCartSlide(values);
        }

        @Override
        protected void onPostExecute(Integer newMargin) {
            applyCartSlideResult(newMargin);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            applyCartSlideProgress(values);
        }

        protected Integer computeCartSlide(Integer... speed) {

            // The cart button's margin runs from 0 to its current scroll offset. With an offset of
            // 0, any step clamps to 0 at once, so nothing moves.
            cartMarginMin = 0;
            cartMarginMax = cartButton.getScrollX();
            int newMargin = cartLayoutParams.leftMargin;
            while (true) {
                newMargin = newMargin + speed[0];
                if (newMargin < cartMarginMin) {
                    newMargin = cartMarginMin;
                    break;
                } else if (newMargin > cartMarginMax) {
                    newMargin = cartMarginMax;
                    break;
                } else {
                    publishProgress(newMargin);
                    pauseBriefly(20);
                }
            }
            return newMargin;
        }

        protected void applyCartSlideProgress(Integer... newMargin) {
            int marginValue = newMargin[0].intValue();
            cartLayoutParams.leftMargin = newMargin[0].intValue();
            cartButton.setLayoutParams(cartLayoutParams);
        }

        protected void applyCartSlideResult(Integer newMargin) {
            cartLayoutParams.leftMargin = newMargin;
            cartButton.setLayoutParams(cartLayoutParams);
        }
    }

    public void getTotalCoast() {
        // Sums quantity × price over checked lines only. Example: 2 × 3.5 plus 1 × 10 gives ￥17.0.
        // A null or empty cart leaves the total text and button unchanged.
        double coast = 0;
        if (cartItems != null && cartItems.size() > 0) {
            for (int i = 0; i < cartItems.size(); i++) {
                if (cartItems.get(i).isCheck()) coast += (cartItems.get(i).getQuantity() * cartItems.get(i).getPrice());
            }
            totalPriceView.setText("￥" + AppHelper.FolmalDouble(coast));
            // The formatted total is passed on as a double and compared with the minimum order
            // value.
            Submit_Visiable(AppHelper.FolmalDouble(coast));
        }
    }

    public void Submit_Visiable(double price) {
        // The minimum is parsed from the app parameters with Double.valueOf. Example: with a
        // minimum of 20, a total of 17 disables the button and puts 20.0 in its text.
        double SYS_LEAST_PRICE = Double.valueOf(AppHelper.appParameter.getSYS_LEAST_PRICE());//本地存储值
        if (price >= SYS_LEAST_PRICE) {
            submitButton.setEnabled(true);
            submitButton.setTextColor(Color.WHITE);
            submitButton.setText("提交订单");
        } else {
            submitButton.setEnabled(false);
            submitButton.setTextColor(0xff666666);
            submitButton.setText("结算需满" + SYS_LEAST_PRICE + "元");
        }
    }

    /**
     * Plus button of the cart list. It raises the line's quantity by one locally unless that would
     * exceed the line's stock, and the total is recomputed in both cases.
     */
    ItemDeleteListener increaseListener = new ItemDeleteListener() {

        @Override
        public void OnDelete(int position) {
            int count = cartItems.get(position).getQuantity();
            // A quantity already equal to stock is not raised; the user gets a toast instead.
            if (count == cartItems.get(position).getStock()) {
                AppHelper.MakeToast(ExpandListActivity.this, "该商品没有更多库存了");
            } else {
                cartCount++;
                onChang_buyCar(cartCount);
                count++;
                cartItems.get(position).setQuantity(count);
                cartAdapter.notifyDataSetChanged();
            }
            getTotalCoast();
        }
    };

    /**
     * Minus button of the cart list. A line at quantity 1 is not lowered to 0; a delete
     * confirmation is shown instead.
     */
    ItemDeleteListener decreaseListener = new ItemDeleteListener() {

        @Override
        public void OnDelete(int position) {
            int goodsNum = cartItems.get(position).getQuantity();
            if (goodsNum == 1) {
                showDeleteDialog(position);
            } else {
                goodsNum -= Integer.valueOf(1);
                cartItems.get(position).setQuantity(goodsNum);
                cartAdapter.notifyDataSetChanged();
            }
            getTotalCoast();
            cartCount--;
            onChang_buyCar(cartCount);
        }
    };

    public void deleteGoods(final int position) {
        AppHelper.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // The line is removed on the server by its cart product id; position is the one
                // captured when the dialog was confirmed.
                goodsResult = cartService.delGoods(AppHelper.getUserID(ExpandListActivity.this), cartItems.get(position).getCartProdId());
                if (goodsResult.getRet() == 0) {
                    // Set before posting, so message 11 knows which local row to drop.
                    pendingDeleteIndex = position;
                    uiHandler.sendEmptyMessage(11);
                } else {
                    uiHandler.obtainMessage(MSG_FAILED, goodsResult.getMsg()).sendToTarget();
                }
            }
        });
        ShowPress("");
    }

    @SuppressWarnings("deprecation")
    public void showDeleteDialog(final int position) {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("确定删除该商品吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the confirm button triggers the server delete; cancelling leaves the line
                // as it is.
                deleteGoods(position);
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

    private void loadStoresByLocation() {
        AppHelper.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Stores near the locator's longitude and latitude. MSG_STORES is always posted,
                // and the handler checks ret.
                goodsResult = cartService.getStores(AppHelper.locator.getLongitude(), AppHelper.locator.getLatitude());
                uiHandler.sendEmptyMessage(MSG_STORES);
            }
        });
    }

    /**
     * Created on the main thread, so every case runs there. The worker runnables post message
     * numbers, and the results are read back from the shared result fields. A failed request posts
     * MSG_FAILED with the server's message as msg.obj instead.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_STORES:// 获取商店列表
                    if (goodsResult.getRet() == 0) {
                        storeJsonArray = (JSONArray) goodsResult.getContents();
                        if (storeJsonArray != null && storeJsonArray.length() > 0) {
                            // Every JSON entry becomes a Store, and the list is cached in
                            // AppHelper.stores for later onResume calls.
                            storeList = new ArrayList<Store>();
                            for (int i = 0; i < storeJsonArray.length(); i++) {
                                Store model = (new Store(storeJsonArray.optJSONObject(i)));
                                storeList.add(model);
                            }
                            AppHelper.stores = storeList;
                            String id = AppHelper.GetSharedPreferences(ExpandListActivity.this, "STOREID");
                            // Without a saved store, the first entry is adopted, saved to
                            // preferences and shared state, and its categories are loaded straight
                            // away.
                            if (id == null || "".equals(id)) {
                                storeNameView.setText(storeList.get(0).getStoreName());
                                storeId = storeList.get(0).getStoreId();
                                storePhone = storeList.get(0).getStoreTel();
                                AppHelper.SetSharedPreferences(ExpandListActivity.this, "STOREID", storeId);
                                AppHelper.storeId = storeId;
                                getGroup();
                            } else {
                                // With a saved store, its title and phone are restored from the
                                // new list, and the user is offered the first entry. Either dialog
                                // button then loads categories.
                                storeId = AppHelper.GetSharedPreferences(ExpandListActivity.this, "STOREID");
                                for (int i = 0; i < storeList.size(); i++) {
                                    if (storeList.get(i).getStoreId().equals(storeId)) {
                                        storeNameView.setText(storeList.get(i).getStoreName());
                                        storePhone = storeList.get(i).getStoreTel();
                                    }
                                }
                                showSwitchStoreDialog(storeList.get(0));
                            }
                        } else {
                            // No stores nearby: a fixed fallback id, title and phone are set. No
                            // category load follows.
                            storeId = "6";
                            storeNameView.setText("商品分类");
                            storePhone = "02000000000";
                            MakeToast("您的附近没有商店");
                        }
                    } else {
                        MakeToast(goodsResult.getMsg());
                    }
                    break;
                case MSG_CATEGORY:
                    pullRefreshView.finishRefresh();
                    // The worker stored a list of TagModel as contents; it also becomes the shared
                    // AppHelper.categoryGroups.
                    categoryList = ((List<TagModel>) goodsResult.getContents());//获取分类列表
                    AppHelper.categoryGroups = categoryList;
                    // The same list is passed as both adapter arguments; the child click listener
                    // reads children from this same list.
                    categoryAdapter = new CategoryExpandableAdapter(categoryList, categoryList, ExpandListActivity.this);
                    expandableListView.setAdapter(categoryAdapter);

                    if (storeChanged == true && cartCleared == true) {
                        storeChanged = false;
                        cartCleared = false;
                    }
                    // Every category load is followed by a cart count refresh through message 13.
                    getNum();//更新购物车数量

                    break;
                case MSG_FAILED:
                    // Worker failures put the server message in msg.obj.
                    MakeToast((String) msg.obj);
                    break;
                case MSG_SUB_CATEGORY:
                    subCategoryList.get(groupIndex).setChild((List) goodsResult.getContents());
                    break;
                case 10:

                    JSONArray jsonArray = (JSONArray) goodsResult.getContents();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // The existing list is cleared and refilled rather than replaced; an empty
                        // reply empties it.
                        if (cartItems == null) {
                            cartItems = new ArrayList<CartProductModel>();
                        } else {
                            cartItems.clear();
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.optJSONObject(i);
                            CartProductModel model = new CartProductModel(json);
                            cartItems.add(model);
                        }

                    } else {
                        if (cartItems != null) cartItems.clear();
                    }

                    if (cartItems != null && cartItems.size() > 0) {
                        // A fresh adapter is built for each opening, with the plus and minus
                        // listeners that edit cartItems in place.
                        cartAdapter = new GoodsAdapter(ExpandListActivity.this, cartItems, finalBitmap, 1);
                        cartAdapter.plusClickListener = increaseListener;
                        cartAdapter.minusClickListener = decreaseListener;
                        showWindow();

                        // showWindow must run first so the popup has content. The anchor is a
                        // freshly inflated copy of the main layout, used only to obtain a window
                        // token for the bottom placement.
                        popupWindow.showAtLocation(ExpandListActivity.this.getLayoutInflater().inflate(R.layout.categary_main, null), Gravity.BOTTOM, 0, 0);
                        popupContentLayout.startAnimation(AnimationUtils.loadAnimation(ExpandListActivity.this, R.anim.activity_translate_in));

                    } else {
                        MakeToast("您的购物车啥也没有");
                    }

                    break;


                case 11:
                    if (pendingDeleteIndex >= 0) {
                        // Drops the row the worker recorded. The last row removed closes the
                        // popup; otherwise the total and list are refreshed.
                        cartItems.remove(pendingDeleteIndex);
                        if ((cartItems.size() <= 0) || cartItems == null) {
                            popupWindow.dismiss();
                            popupContentLayout.clearAnimation();
                        } else {
                            getTotalCoast();
                            cartAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 13:
                    if (cartCountResult.getRet() == 0) {
                        // The server count replaces the local one, undoing any drift from the
                        // local plus and minus changes.
                        cartCount = (Integer) cartCountResult.getContents();
                        onChang_buyCar(cartCount);//更新购物车数量
                        //首页购物车数量更新
                        AppHelper.shopCartNums = cartCount;
                        AppHelper.setShopCartNums(cartCount);
                    } else {
                        MakeToast(cartCountResult.getMsg());
                    }
                    break;
                case 18:
                    if (cartResult.getRet() == 0) {
                        // Marks the cart as cleared so MSG_CATEGORY can reset the store-change
                        // flags, and zeroes the badge and the shared count.
                        cartCleared = true;
                        onChang_buyCar(0);//更新购物车数量
                        //首页购物车数量更新
                        AppHelper.setShopCartNums(0);
                    } else {
                        MakeToast(goodsResult.getMsg());
                    }
                    break;
            }
            // Runs for every message, so the progress indicator is hidden even for messages that
            // were not preceded by ShowPress.
            HidePress();
            super.handleMessage(msg);
        }
    };
}

/*
 * Shows the products of a nearby warehouse as a three-column grid, with category, sort, search,
 * paging and cart controls. onCreate wires the views and calls GetCangKus. Each fetch runs on
 * AppHelper.threadPool and posts its ApiResult2 to uiHandler under a message code, and the handler
 * updates the shared fields and views on the main thread. The current query lives in
 * warehouseIndex, catId, catName, sortType, sortOrder and pageNo, and their previous* copies are
 * restored when a fresh load fails. Product bitmaps are loaded only for the visible window and
 * released elsewhere. Cart marks and the badge follow ShoppingCart, which holds this activity as
 * its changeListener.
 */
package com.valrinia.activity.chaoshi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.TagModel;
import com.shop.service.DataService3;
import com.evderen.tools.ItemAddListener;
import com.evderen.tools.ItemDeleteListener;
import com.evderen.tools.BadgeView;
import com.evderen.tools.PhoneCaller;
import com.evderen.tools.AnimationHelper;
import com.valrinia.tools.CountDialog;
import com.evderen.tools.MessageDialog;
import com.evderen.tools.GridLayoutAdapter;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.WarehouseAdapter;
import unnamed.SuperMarketCategoryAdapter;
import unnamed.CategoryAdapter2;
import unnamed.NearbyMarketAdapter;
import unnamed.ApiResult2;
import unnamed.ShopInfo3;
import unnamed.BuyCarModel;
import unnamed.Product;
import unnamed.ShoppingCart;
import unnamed.PageTracker;

/**
 * OnAdd receives a product position and the tapped view from the adapter. OnDelete receives a
 * number and shows it on the cart badge. CheckBuyCar passes it the cart size.
 */
public class FuJinChaoShiActivity extends Activity implements ItemAddListener,
        ItemDeleteListener {
    Button backButton;
    ListView productListView;
    NearbyMarketAdapter productAdapter;
    Button extraButton;
    TextView warehouseNameText;
    Button callButton, buyCarButton;
    TextView deliveryAreaText;
    TextView tipText;
    View loadMoreView;
    ProgressBar loadingProgress;
    EditText searchEdit;
    ImageView leftImage,  rightImage;
    TextView categoryText;
    LinearLayout sortLayout;
    TextView priceSortView, popularSortView;

    /**
     * products is the list bound to productAdapter. Message 2 replaces it, and message 4 appends
     * newProducts to it.
     */
    List<Product> products;
    List<Product> newProducts;
    List<ShopInfo3> warehouses;
    /**
     * warehouseIndex indexes warehouses for every request and header. previousWarehouseIndex is
     * the last index that produced a successful fresh load.
     */
    int warehouseIndex;
    int previousWarehouseIndex;
    ApiResult2 apiResult;
    DataService3 shopService;
    /**
     * These are ListView row positions from onScroll. Each row holds three products after
     * GridLayoutAdapter wraps them, so callers multiply by 3 to get product indices.
     */
    int firstVisibleItem, visibleItemCount,  totalItemCount;
    String catName, parentCatName, previousCatName;
    List<TagModel> categories, subCategories, fetchedTags;
    /**
     * catId starts from the "catid" intent extra. It becomes null after a warehouse switch and ""
     * for the "全部分类" entry, and it is passed as-is to GetShangPin.
     */
    String keyword = null, catId,previousCatId;
    BadgeView buyCarBadge;

    /**
     * pageNo is the page the next request asks for. It is incremented only after a page with
     * products arrives, so after the first page it is 2 and the footer asks for page 2. A page
     * size of 21 fills seven rows of three.
     */
    int pageNo = 1, pageSize = 21, previousPageNo = 1; // 页号
    private GifProgressDialog loadingDialog = null;
    /**
     * A value of 0 for sortType and sortOrder means no sort is chosen, and updateHeaderViews then
     * highlights neither label. ORDER_DESC and TYPE_PRICE share the value 2, but each is compared
     * only with its own field.
     */
    int sortType = 0, sortOrder = 0, previousSortType = 0, previousSortOrder = 0; // 顺序
    final int ORDER_ASC = 1;


    final int ORDER_DESC = 2, TYPE_PRICE = 2, TYPE_POPULAR = 1;

    ListView subCategoryList;
    PopupWindow categoryPopup;

    /**
     * The handler is created during field initialisation on the main thread, so messages posted
     * from pool threads run on the UI thread.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 3 carries no result, so apiResult keeps whatever the last result message
            // set.
            if (msg.obj instanceof ApiResult2)
                apiResult = (ApiResult2) msg.obj;
            // Every message except the image refresh messages (3) closes the loading dialog.
            if (loadingDialog!=null && msg.what != 3)
            {
				loadingDialog.dismiss();
            	loadingDialog = null;
            }
            // Message codes: 1 is the warehouse list, 2 is a fresh first page of products, 3 is an
            // adapter refresh only, 4 is the next page appended, 5 is subcategories, and 6 is
            // top-level categories. Each case reads the apiResult field, set above from the result
            // the worker attached to the message.
            switch (msg.what) {
                // On success the first warehouse is selected, its header is filled, and its first
                // product page is requested using the catId that came from the intent.
                case 1:
                    if (apiResult.getRet() == 0) {
                        warehouses = (List<ShopInfo3>) apiResult.getContents();
                        if (warehouses != null && warehouses.size() > 0) {
                            warehouseIndex = 0;
                            updateHeaderViews();
                            GetModels();
                        } else {
                            AppHelper.MakeToast(FuJinChaoShiActivity.this, "获取仓库失败，请稍后再试");
                        }
                    } else {
                        AppHelper.MakeToast(FuJinChaoShiActivity.this, apiResult.getMsg());
                    }
                    break;
                // A fresh load succeeded. The current query becomes the new previous* state, and
                // pageNo moves to the next page for load-more.
                case 2:
                    if (apiResult.getRet() == 0) {
                        newProducts = (List<Product>) apiResult.getContents();
                        if (newProducts != null && newProducts.size() > 0) {
                            products = newProducts;
                            pageNo++;
                            previousCatId = catId;
                            previousWarehouseIndex = warehouseIndex;
                            previousCatName = catName;
                            previousSortType = sortType;
                            previousSortOrder = sortOrder;
                            // A new adapter and grid wrapper are built on every fresh load. The
                            // listener is set so that add taps on a product reach OnAdd.
                            productAdapter = new NearbyMarketAdapter(
                                     FuJinChaoShiActivity.this, products);
                            productAdapter.listener = FuJinChaoShiActivity.this;
                            GridLayoutAdapter<NearbyMarketAdapter> adapter = new GridLayoutAdapter<NearbyMarketAdapter>(
                                    FuJinChaoShiActivity.this, productAdapter);
                            adapter.setNumColumns(3);
                            // 设置item的间距为10
                            adapter.setmHorizontalSpacing(10);
                            adapter.setmVerticalSpacing(10);
                            // The footer stays only when the first page is full. A page of 21
                            // keeps or re-adds it, while 15 items remove it. Footer errors are
                            // ignored.
                            try {
                                if (products.size() < pageSize) {
                                    productListView.removeFooterView(loadMoreView);
                                } else {
                                    if (productListView.getFooterViewsCount() <= 0) {
                                        productListView.addFooterView(loadMoreView);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (Exception ex) {

                            }

                            // The footer is changed before setAdapter, which older Android
                            // versions need for addFooterView to take effect.
                            productListView.setAdapter(adapter);
                            // Categories are fetched once without the popup (show false), so a
                            // later tap on the category label can open it at once.
                            if (categories == null || categories.size() <= 0) {
                                GetFirstFenLei(false);
                            }
                            // This loads bitmaps for products 0 through 20, which is the whole
                            // first page.
                            loadProductImages(0, 20);
                            CheckBuyCar();
                        } else {
                            // No products came back, so the previous query is restored and the
                            // header is repainted to match it.
                            AppHelper.MakeToast(FuJinChaoShiActivity.this, "没有找到商品，请稍后再试");
                            if (productAdapter != null)
                                productAdapter.notifyDataSetChanged();
                            pageNo = previousPageNo;
                            warehouseIndex = previousWarehouseIndex;
                            catId = previousCatId;
                            catName = previousCatName;
                            sortType = previousSortType;
                            sortOrder = previousSortOrder;
                            updateHeaderViews();
                        }
                    } else {
                        AppHelper.MakeToast(FuJinChaoShiActivity.this, apiResult.getMsg());
                        if (productAdapter != null)
                            productAdapter.notifyDataSetChanged();
                        pageNo = previousPageNo;
                        warehouseIndex = previousWarehouseIndex;
                        catId = previousCatId;
                        catName = previousCatName;
                        sortType = previousSortType;
                        sortOrder = previousSortOrder;
                        updateHeaderViews();
                    }
                    break;
                // loadProductImages posts this after each bitmap change so that visible rows
                // redraw.
                case 3:
                    productAdapter.notifyDataSetChanged();
                    break;
                // This case appends the next page. For example, a full page of 21 followed by one
                // of 10 keeps the footer the first time and removes it the second.
                case 4:
                    if (apiResult.getRet() == 0) {
                        newProducts = (List<Product>) apiResult.getContents();
                        if (newProducts != null && newProducts.size() > 0) {
                            pageNo++;
                            products.addAll(newProducts);
                            productAdapter.notifyDataSetChanged();
                            if (newProducts.size() < pageSize)
                            	productListView.removeFooterView(loadMoreView);
                            loadProductImages(firstVisibleItem * 3, visibleItemCount * 3);
                            CheckBuyCar();
                        } else {
                        	AppHelper.MakeToast(FuJinChaoShiActivity.this, "没有更多了");
                        	productListView.removeFooterView(loadMoreView);
                        }
                    } else {
                    	AppHelper.MakeToast(FuJinChaoShiActivity.this, apiResult.getMsg());
                    }
                    // The spinner is hidden and loadingMore cleared on success, empty result or
                    // error alike, so the footer can be tapped again.
                    loadingProgress.setVisibility(View.GONE);
                    loadingMore = false;
                    break;
                // Subcategories arrive for the parent tapped in the popup. A "全部" entry is put
                // first. Its id is the categoryId of the first returned tag and its parent name is
                // parentCatName, so choosing it loads that whole parent and labels it with the
                // parent's name.
                case 5:
                    if (apiResult.getRet() == 0) {
                        fetchedTags = (List<TagModel>) apiResult.getContents();
                        if (fetchedTags != null && fetchedTags.size() > 0) {
                            subCategories = fetchedTags;
                            String oldPid = "0";
                            if (subCategories != null && subCategories.size() > 0) {
                                oldPid = subCategories.get(0).getCategoryId();
                            }
                            TagModel biaoQianModel = new TagModel();
                            biaoQianModel.setCategoryId("0");
                            biaoQianModel.setId(oldPid);
                            biaoQianModel.setTagName("全部");
                            biaoQianModel.setParentName(parentCatName);
                            subCategories.add(0, biaoQianModel);
                            // subCategoryList exists only once getCategoryPopup has built the
                            // popup.
                            if (subCategoryList != null) {
                                CategoryAdapter2 adapter2 = new CategoryAdapter2(FuJinChaoShiActivity.this,
                                        subCategories);
                                subCategoryList.setAdapter(adapter2);
                            }
                        } else
                        	AppHelper.MakeToast(FuJinChaoShiActivity.this, "获取分类失败：请稍后重试");
                    } else {
                    	AppHelper.MakeToast(FuJinChaoShiActivity.this, "获取分类失败：" + apiResult.getMsg());
                    }
                    break;
                // The show flag comes from the Bundle built in GetFirstFenLei. The silent prefetch
                // from message 2 opens nothing and shows no toast on failure.
                case 6:
                    boolean show = msg.getData().getBoolean("show");
                    if (apiResult.getRet() == 0) {
                        fetchedTags = (List<TagModel>) apiResult.getContents();
                        if (fetchedTags != null && fetchedTags.size() > 0) {
                            categories = fetchedTags;
                            // The "全部分类" entry has an empty id, so choosing it queries with catId
                            // "".
                            TagModel biaoQianModel = new TagModel();
                            biaoQianModel.setCategoryId("0");
                            biaoQianModel.setId("");
                            biaoQianModel.setTagName("全部分类");
                            categories.add(0, biaoQianModel);
                            if (show)
                                ShowPopupWindow();
                        } else {
                            if (show) {
                            	AppHelper.MakeToast(FuJinChaoShiActivity.this, "获取分类失败：请稍后重试");
                            }
                        }
                    } else {
                        if (show) {
                        	AppHelper.MakeToast(FuJinChaoShiActivity.this, "获取分类失败：" + apiResult.getMsg());
                        }
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * loadingMore is set by a footer tap and cleared only by message 4. It keeps next-page
     * requests from overlapping.
     */
    boolean loadingMore = false;
    View.OnClickListener loadOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps are ignored while a page is loading or before warehouses have arrived, since
            // update reads warehouses.get(warehouseIndex).
            if (loadingMore || warehouses == null || warehouses.size() <= 0)
                return;
            loadingMore = true;
            loadingProgress.setVisibility(View.VISIBLE);
            update();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chaoshi_layout);
        shopService = new DataService3(this);
        productListView = (ListView) findViewById(R.id.ListView_chaoshi);
        backButton = (Button) findViewById(R.id.Button_top_left);
        backButton.setVisibility(View.VISIBLE);
        // The "catid" extra, if present, filters the first product load once the warehouses
        // arrive.
        catId = getIntent().getStringExtra("catid");
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });

        warehouseNameText = (TextView) findViewById(R.id.TextView_cangku);
        warehouseNameText.setBackgroundResource(R.drawable.touming_anniu_bg);
        warehouseNameText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The chooser opens only when warehouses are loaded. Otherwise the list is fetched
                // again and message 1 selects the first warehouse.
                if (warehouses != null && warehouses.size() > 0)
                    ShowWarehouseList();
                else
                    GetCangKus();

            }
        });
        callButton = (Button) findViewById(R.id.Button_call);
        callButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The button dials the current warehouse's contact phone and does nothing until
                // warehouses are loaded.
                if (warehouses != null && warehouses.size() > 0) {
                    PhoneCaller pCaller = new PhoneCaller(FuJinChaoShiActivity.this);
                    pCaller.Call(warehouses.get(warehouseIndex).getContactPhone(), false,
                            "", 0);

                }

            }
        });
        deliveryAreaText = (TextView) findViewById(R.id.TextView_kepeisong);
        tipText = (TextView) findViewById(R.id.TextView_tishi);

		// The footer is inflated once and reused. Paging happens only through its click listener,
		// never from scrolling alone.
		loadMoreView = View.inflate(this, R.layout.load_more_layout, null);
				loadingProgress = (ProgressBar) loadMoreView
						.findViewById(R.id.ProgressBar_loading);
				loadMoreView.setOnClickListener(loadOnClickListener);
        
       
        productListView.addFooterView(loadMoreView);
        productListView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Bitmaps load only when scrolling stops. For example, row 2 with 4 rows visible
                // calls loadProductImages(6, 12), which keeps products 6 through 18.
                if (scrollState == SCROLL_STATE_IDLE) {
                    loadProductImages(firstVisibleItem * 3, visibleItemCount * 3);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // onScroll only records the positions. The idle callback, onResume and message 4
                // read them.
                FuJinChaoShiActivity.this.firstVisibleItem = firstVisibleItem;
                FuJinChaoShiActivity.this.visibleItemCount = visibleItemCount;
                FuJinChaoShiActivity.this.totalItemCount = totalItemCount;

            }
        });
        buyCarButton = (Button) findViewById(R.id.Button_gouwuche);
        buyCarButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // An empty cart makes the button do nothing.
                if (ShoppingCart.getBuyCarModels().size() > 0) {
                    // No warehouse list or an empty free-delivery value skips the threshold check.
                    // If the value fails to parse, the threshold stays 0, so any total passes.
                    if (warehouses == null || warehouses.size() <= 0
                            || warehouses.get(warehouseIndex).getFreeDelivery().equals("")) {
                        Intent mIntent = new Intent(
                                FuJinChaoShiActivity.this,
                                ChaoShiGouWuCheActivity.class);
                        startActivity(mIntent);
                    } else {

                        // The value ShoppingCart.getShopCount returns for this warehouse id is
                        // compared with the parsed free-delivery threshold. For example, a
                        // threshold of "49" against 30 shows "亲~满49.0元可以免运费哦！". Both "继续结算" and a
                        // value of at least 49 open the cart page.
                        double Count = ShoppingCart.getShopCount(warehouses.get(
                                warehouseIndex).getId());

                        double FreeDelivery = 0;
                        try {
                            FreeDelivery = Double.parseDouble(warehouses.get(
                                    warehouseIndex).getFreeDelivery());
                        } catch (Exception m) {

                        }
                        if (Count >= FreeDelivery) {

                            Intent mIntent = new Intent(FuJinChaoShiActivity.this,
                                    ChaoShiGouWuCheActivity.class);
                            startActivity(mIntent);
                        } else {
                            final MessageDialog.Builder builder = new MessageDialog.Builder(
                                    FuJinChaoShiActivity.this);
                            builder.setMessage("亲~满" + FreeDelivery + "元可以免运费哦！");
                            builder.setTitle("温馨提示");
                            builder.setPositiveButton("继续结算",
                                    new android.content.DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();

                                            Intent mIntent = new Intent(
                                                    FuJinChaoShiActivity.this,
                                                    ChaoShiGouWuCheActivity.class);
                                            startActivity(mIntent);
                                        }
                                    });
                            builder.setNegativeButton("再逛逛",
                                    new android.content.DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();

                                        }
                                    });
                            builder.create().show();
                        }
                    }
                }

            }
        });
        // This registers the activity as the static ShoppingCart listener. onResume registers it
        // again, and onDestroy clears it only if it is still this activity.
        ShoppingCart.changeListener = this;
        // Message 1 cannot run until onCreate returns on the main thread, so the views found below
        // are assigned before updateHeaderViews uses them.
        GetCangKus();
        leftImage = (ImageView) findViewById(R.id.ImageView_left);
        rightImage = (ImageView) findViewById(R.id.ImageView_Right);
        searchEdit = (EditText) findViewById(R.id.EditText_sousuo);
        // The search box is not focusable, so a tap opens the search activity instead of the
        // keyboard.
        searchEdit.setFocusable(false);
        searchEdit.setHint("搜索商品");
        searchEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The warehouse list reaches the search activity through the static
                // ShoppingCart.addressList field, not through the intent.
                ShoppingCart.addressList = warehouses;
                Intent mIntent = new Intent(FuJinChaoShiActivity.this,
                		ChaoShiSouSuoActivity.class);
                FuJinChaoShiActivity.this.startActivity(mIntent);

            }
        });
        // The "catName" extra labels the category control until updateHeaderViews runs.
        // updateHeaderViews shows it only when catId is also set.
        catName = getIntent().getStringExtra("catName");
        categoryText = (TextView) findViewById(R.id.TextView_fenlei);
        if (catName != null && !catName.equals("")) {
            categoryText.setText(catName);
        }

        categoryText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (categories != null && categories.size() > 0) {
                    ShowPopupWindow();
                } else {
                    GetFirstFenLei(true);
                }
            }
        });
        sortLayout = (LinearLayout) findViewById(R.id.LinearLayout_paixu);
        priceSortView = (TextView) findViewById(R.id.TextView_jiage);
        popularSortView = (TextView) findViewById(R.id.TextView_renqi);

        priceSortView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sort and page are saved before the change so that a failed load in message 2
                // can restore them.
                previousSortType = sortType;
                previousSortOrder = sortOrder;
                previousPageNo = pageNo;
                pageNo = 1;
                // The first tap on price sorts ascending, and later taps toggle. For example, from
                // popular sort a tap gives price ascending, and the next tap gives price
                // descending.
                if (sortType == TYPE_PRICE)
                    sortOrder = (sortOrder != ORDER_ASC ? ORDER_ASC : ORDER_DESC);
                else {
                    sortType = TYPE_PRICE;
                    sortOrder = ORDER_ASC;
                }
                priceSortView.setTextColor(0xFFC20303);
                priceSortView.setCompoundDrawablesWithIntrinsicBounds(0,
                        0,
                        (sortOrder == ORDER_ASC ? R.drawable.jiantou_xiangshang : R.drawable.jiantou_xiangxia),
                        0);
                popularSortView.setTextColor(0xFF9D9D9D);
                popularSortView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        0, 0);
                GetModels();

            }
        });
        popularSortView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                previousSortType = sortType;
                previousSortOrder = sortOrder;
                previousPageNo = pageNo;
                pageNo = 1;
                // The first tap on popular starts descending, unlike price. Repeat taps toggle
                // between ascending and descending.
                if (sortType == TYPE_POPULAR)
                    sortOrder = (sortOrder != ORDER_ASC ? ORDER_ASC : ORDER_DESC);
                else {
                    sortType = TYPE_POPULAR;
                    sortOrder = ORDER_DESC;
                }
                popularSortView.setTextColor(0xFFC20303);
                popularSortView.setCompoundDrawablesWithIntrinsicBounds(0,
                        0,
                        (sortOrder == ORDER_ASC ? R.drawable.jiantou_xiangshang : R.drawable.jiantou_xiangxia),
                        0);
                priceSortView.setTextColor(0xFF9D9D9D);
                priceSortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        0);
                GetModels();

            }
        });
    }

    // 获取商品列表
    public void GetModels() {
        // The method does nothing without warehouses. Callers reset pageNo to 1 first when they
        // want a new first page.
        if (warehouses == null || warehouses.size() <= 0)
            return;
        AppHelper.threadPool.submit(new Runnable() {

            @Override
            public void run() {

                // The worker reads warehouseIndex, catId, pageNo and the sort fields when it runs,
                // not when it is submitted.
                ApiResult2 result = shopService.GetShangPin(warehouses.get(warehouseIndex).getId(), catId, keyword, pageNo, pageSize, sortType, sortOrder);
                uiHandler.sendMessage(uiHandler.obtainMessage(2, result));
            }
        });
        // The dialog is shown after the submit but on the main thread, so the handler cannot
        // dismiss it before it is shown.
        showLoadingDialog("正在获取商品");
    }

    // 获取子分类
    public void GetBiaoQian(final String mcatid) {

        AppHelper.threadPool.submit(new Runnable() {

            @Override
            public void run() {

                ApiResult2 result = shopService.GetFenLei(mcatid, 1, 20);
                uiHandler.sendMessage(uiHandler.obtainMessage(5, result));
            }
        });

    }

    // 获取一级分类
    public void GetFirstFenLei(final boolean show) {
        // A null parent id asks for top-level categories. The show flag travels in a Bundle
        // because obtainMessage(what, obj) carries only the object.
        AppHelper.threadPool.submit(new Runnable() {

            @Override
            public void run() {

                ApiResult2 result = shopService.GetFenLei(null, 1, 20);
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putBoolean("show", show);
                msg.setData(bundle);
                msg.what = 6;
                msg.obj = result;
                uiHandler.sendMessage(msg);
            }
        });
        if (show)
            showLoadingDialog("正在加载分类...");
    }

    // 加载下一页商品
    public void update() {

        AppHelper.threadPool.submit(new Runnable() {

            @Override
            public void run() {

                ApiResult2 result = shopService.GetShangPin(warehouses.get(warehouseIndex).getId(), catId, keyword, pageNo, pageSize, sortType, sortOrder);
                uiHandler.sendMessage(uiHandler.obtainMessage(4, result));
            }
        });
    }

    public void GetCangKus() {
        AppHelper.threadPool.submit(new Runnable() {

            @Override
            public void run() {

                // Warehouses are looked up with the device coordinates from AppHelper. The page
                // size of 10000 lets one request return the whole list.
                ApiResult2 result = shopService.GetCangKu(AppHelper.getJingdu(FuJinChaoShiActivity.this), AppHelper.getWeidu(FuJinChaoShiActivity.this), 1, 10000);
                uiHandler.sendMessage(uiHandler.obtainMessage(1, result));
            }
        });
        showLoadingDialog("正在获取仓库");
    }

    /**
     * This replaces the loadingDialog field, which the handler dismisses on the next message other
     * than 3. A failure to create or show the dialog is ignored.
     */
    private void showLoadingDialog(String content) {
        try {
            loadingDialog = GifProgressDialog.createDialog(this);
            loadingDialog.show();
        } catch (Exception m) {

        }
    }

    /**
     * The map holds only the key of the latest loadProductImages call. A newer call clears it, so
     * an older worker still looping finds its key gone and stops decoding, although it still
     * releases bitmaps outside its window.
     */
    Map<String, Boolean> visibleKeys = Collections.synchronizedMap(new HashMap<String, Boolean>());

    private void loadProductImages(final int firstItemNum, final int showCount) {
        // The worker iterates a copy, so appends or replacements of products on the main thread do
        // not disturb the loop. The Product objects are shared, so bitmaps set here still reach
        // the adapter.
        final List<Product> shown = products == null ? new ArrayList<Product>() : new ArrayList<Product>(products);
        AppHelper.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // The key joins the two numbers as text. For example, (6, 12) gives "612".
                String key = firstItemNum + "" + showCount;
                visibleKeys.clear();
                visibleKeys.put(key, true);

                for (int j = 0; j < shown.size(); j++) {

                    // Indices outside the window are released and only those inside get a bitmap.
                    // The upper bound is inclusive, so a call with (12, 15) keeps items 12 through
                    // 27, and (0, 20) keeps 0 through 20, which is one full page of 21. Each
                    // change sends message 3, which refreshes the adapter.
                    if (j < firstItemNum || j > firstItemNum + showCount) {
                        shopService.ClearBitmap_XQ(shown.get(j).getImageUrl(), shown.get(j).getId());
                        shown.get(j).setBitmap(null);
                        uiHandler.sendEmptyMessage(3);
                    } else {
                        if (!Boolean.TRUE.equals(visibleKeys.get(key))) {
                            return;
                        }
                        if (shown.get(j).getBitmap() == null) {
                            // Products with an empty image URL are skipped and keep a null bitmap.
                            if (!"".equals(shown.get(j).getImageUrl())) {
                                shown.get(j).setBitmap(shopService.GetBitmapByUri_XQ(shown.get(j).getImageUrl(), 100, shown.get(j).getId()));
                                uiHandler.sendEmptyMessage(3);
                            }
                        }

                    }
                }


            }
        });

    }

 
    /**
     * The dialog lists warehouses through WarehouseAdapter. A choice returns to page 1 with no
     * category, so the header reads "所有分类", and the products are reloaded.
     */
    public void ShowWarehouseList() {
        final WarehouseAdapter adapter = new WarehouseAdapter(
                FuJinChaoShiActivity.this, warehouses);
        new AlertDialog.Builder(this).setAdapter(adapter,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        previousWarehouseIndex = warehouseIndex;
                    	warehouseIndex = which;

                    	previousPageNo = pageNo;
                    	pageNo = 1;
                    	previousCatId = catId;
                    	catId = null;
                    	catName = null;
                    	updateHeaderViews();
                    	GetModels();

                    }
                }).show();
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Every product bitmap is released while the activity is in the background. onResume loads
        // the visible window again.
        if (products != null && products.size() > 0) {
            for (int i = 0; i < products.size(); i++) {
                shopService.ClearBitmap_XQ(products.get(i).getImageUrl(), products.get(i).getId());
                products.get(i).setBitmap(null);
                productAdapter.notifyDataSetChanged();
            }
        }
		PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
		// Bitmaps for the visible window are reloaded, and the cart marks are matched against
		// ShoppingCart again, since the cart state may have changed while paused.
		if (products != null && products.size() != 0) {
			loadProductImages(firstVisibleItem * 3, visibleItemCount * 3);
			CheckBuyCar();
		}
		ShoppingCart.changeListener = this;
		PageTracker.onResume(this);
		super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (ShoppingCart.changeListener == this)
            ShoppingCart.changeListener = null;
        super.onDestroy();
    }

    /**
     * This needs a non-empty warehouses list and a valid warehouseIndex. The category label shows
     * catName only when catId is also set, and both sort labels are greyed before the active one,
     * if any, is highlighted red with an arrow.
     */
    private void updateHeaderViews() {
        warehouseNameText.setText(warehouses.get(warehouseIndex).getName());
        deliveryAreaText.setText("送货区域：" + warehouses.get(warehouseIndex).getArea());
        tipText.setText(warehouses.get(warehouseIndex).getRemarks());
        if (catName != null && !catName.equals("") && catId != null) {
            categoryText.setText(catName);
        } else {
            categoryText.setText("所有分类");
        }

        popularSortView.setTextColor(0xFF9D9D9D);
        popularSortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                0);
        priceSortView.setTextColor(0xFF9D9D9D);
        priceSortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                0);
        if (sortType == TYPE_PRICE) {
            priceSortView.setTextColor(0xFFC20303);
            priceSortView.setCompoundDrawablesWithIntrinsicBounds(0,
                    0,
                    (sortOrder == ORDER_ASC ? R.drawable.jiantou_xiangshang : R.drawable.jiantou_xiangxia),
                    0);
        } else if (sortType == TYPE_POPULAR) {
            popularSortView.setTextColor(0xFFC20303);
            popularSortView.setCompoundDrawablesWithIntrinsicBounds(0,
                    0,
                    (sortOrder == ORDER_ASC ? R.drawable.jiantou_xiangshang : R.drawable.jiantou_xiangxia),
                    0);
        }
    }

    @Override
    public void OnDelete(int position) {
        // The badge is created on the first call, attached to the cart button. A value of 0 or
        // less hides it.
        if (buyCarBadge == null) {
            buyCarBadge = new BadgeView(this, buyCarButton);
            buyCarBadge.setTextSize(10);
        }
        if (position > 0) {
            buyCarBadge.MySetText(position + "");
            buyCarBadge.show();
        } else
            buyCarBadge.hide();

    }

    /**
     * This needs products and productAdapter to be set, so it is called only after a page has
     * loaded. With an empty cart, every mark is cleared.
     */
    public void CheckBuyCar() {
        int buyCarNum = ShoppingCart.getBuyCarModels().size();
        OnDelete(buyCarNum);
        if (buyCarNum <= 0) {
            for (int i = 0; i < products.size(); i++) {
                products.get(i).setSelect(false);
            }

            productAdapter.notifyDataSetChanged();
            return;
        }
        // A product is marked when its id equals the productId of any cart entry. For example,
        // product "7" with a cart entry for "7" is marked, and all others are unmarked.
        for (int i = 0; i < products.size(); i++) {
            for (int j = 0; j < ShoppingCart.getBuyCarModels().size(); j++) {
                products.get(i).setSelect(false);
                if (products.get(i).getId().equals(ShoppingCart.getBuyCarModels().get(j).getProductId())) {
                    products.get(i).setSelect(true);
                    break;
                }
            }
        }
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnAdd(final int position, View view) {

        // An unselected product opens a quantity dialog that starts at 1. A selected product is
        // removed from the cart and unmarked.
        if (!products.get(position).isSelect()) {

            // Both screen positions are captured before the dialog opens, so the fly-to-cart
            // animation starts at the tapped view.
            final int[] start_location = new int[2];//一个长度为2的数组
            view.getLocationInWindow(start_location);//获取在当前窗口内的绝对坐标，即该控件的坐标
            final int[] end_location = new int[2];//一个长度为2的数组
            buyCarButton.getLocationInWindow(end_location);//获取在当前窗口内的绝对坐标，即该控件的坐标
			final CountDialog.Builder builder = new CountDialog.Builder(this);
			builder.setCount(1);
			builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// Only a count above 0 adds the item. The cart model takes the current
							// warehouse's name, delivery fee and free-delivery threshold with the
							// count.
							int count = builder.GetCount();
							if (count > 0) {
								products.get(position).setSelect(true);
								productAdapter.notifyDataSetChanged();
								BuyCarModel carModel = ShoppingCart
										.toBuyCarModel(
												products.get(position),warehouses.get(warehouseIndex).getName(),
												warehouses.get(warehouseIndex).getDeliveryFee(),
                                                warehouses.get(warehouseIndex).getFreeDelivery(),
                                                count);
								ShoppingCart.AddBuyCarModel(carModel);
								if (products.get(position).isSelect()) {
									// The animated copy uses the product's bitmap, or the default
									// image if it has not been loaded.
									ImageView buyImg = new ImageView(FuJinChaoShiActivity.this);
									View view = View.inflate(FuJinChaoShiActivity.this, R.layout.my_imageview_layout,null);
									buyImg = (ImageView) view.findViewById(R.id.ImageView_myimagview);
									if (products.get(position).getBitmap() != null) {
										buyImg.setImageBitmap(products.get(position).getBitmap());
									} else {
										buyImg.setImageBitmap(AppHelper.getDefaultImage(FuJinChaoShiActivity.this));
									}
									AnimationHelper.setAnim(view, start_location,FuJinChaoShiActivity.this, end_location);
								}
							} else {
								AppHelper.MakeToast(FuJinChaoShiActivity.this, "数量必须大于0");
							}
							dialog.dismiss();
						}
					});
            builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } else {
            products.get(position).setSelect(false);
            ShoppingCart.RemoveFromBuyCar(products.get(position));
            productAdapter.notifyDataSetChanged();

        }

    }

    private PopupWindow getCategoryPopup(Context context) {
        // The popup is built once and cached. Its top-level adapter is bound to the categories
        // list as it was at first build.
        if (categoryPopup == null) {
            categoryPopup = null;
            categoryPopup = new PopupWindow(context);
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.chaoshi_fenlei_layout, null);
            ListView homeCategoryList = (ListView) contentView
                    .findViewById(R.id.ListView_cat1);
            final SuperMarketCategoryAdapter homeCategoryAdapter = new SuperMarketCategoryAdapter(
                    this, categories, null);
            homeCategoryList.setAdapter(homeCategoryAdapter);
            homeCategoryList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // Row 0, "全部分类", closes the popup and loads all categories. Other rows
                            // keep the popup open, highlight the row and fetch its children.
                            if (position == 0) {
                                categoryPopup.dismiss();
                                previousPageNo = pageNo;
                            	pageNo = 1;
                            	previousCatId = catId;
                                catId = categories.get(position).getId();
                                categoryText
                                        .setText(categories.get(position).getTagName());
                                previousCatName=catName;
                                catName = categories.get(position).getTagName();
                                GetModels();
                                homeCategoryAdapter.selectedPosition = -1;
                                homeCategoryAdapter.notifyDataSetChanged();

                            } else {
                                // parentCatName is set before the response is handled on the main
                                // thread, so message 5 can label the "全部" entry with it.
                                GetBiaoQian(categories.get(position).getId());
                                parentCatName = categories.get(position)
                                        .getTagName();
                                homeCategoryAdapter.selectedPosition = position;
                                homeCategoryAdapter.notifyDataSetChanged();

                            }

                        }
                    });
            subCategoryList = (ListView) contentView
                    .findViewById(R.id.ListView_cat2);
            subCategoryList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // Any subcategory choice closes the popup and reloads from page 1. Row
                            // 0 shows the parent's name, while other rows show their own tag name.
                            categoryPopup.dismiss();
                            previousPageNo = pageNo;
                        	pageNo = 1;
                        	previousCatId = catId;
                        	catId = subCategories.get(position).getId();
                        	previousCatName = catName;
                        	if (position == 0) {
                                categoryText.setText(subCategories.get(position)
                                        .getParentName());
                                catName = subCategories.get(position)
                                        .getParentName();
                            } else {
                                categoryText.setText(subCategories.get(position)
                                        .getTagName());
                                catName = subCategories.get(position)
                                        .getTagName();
                            }

                            GetModels();

                        }
                    });

            categoryPopup.setContentView(contentView);
            categoryPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
            // 设置popwindow的宽和高
            categoryPopup.setWidth(getWindowManager().getDefaultDisplay()
                    .getWidth());
            // The popup is half the screen height. For example, 1920 gives 960, and 1081 gives
            // 1081 − 540 = 541.
            categoryPopup.setHeight(getWindowManager().getDefaultDisplay()
                    .getHeight()
                    - getWindowManager().getDefaultDisplay().getHeight() / 2);
            // 设置popwindow其他属性
            categoryPopup.setFocusable(true);
            categoryPopup.setTouchable(true);
            categoryPopup.setOutsideTouchable(true);
            // A background drawable is set so that touches outside the popup, with outside touch
            // enabled, dismiss it.
            categoryPopup.setBackgroundDrawable(new BitmapDrawable());

            return categoryPopup;
        } else {
            return categoryPopup;
        }
    }

    /**
     * The popup drops below the sort bar. The category label is tinted while it is open and made
     * transparent again on dismiss.
     */
    public void ShowPopupWindow() {

        PopupWindow popupWindow = getCategoryPopup(this);
        int[] xy = new int[2];
        categoryText.getLocationOnScreen(xy);
        categoryText.setBackgroundColor(0xfff8f8f8);
        popupWindow.showAsDropDown(sortLayout);
        // 监听popwindow消失事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                categoryText.setBackgroundColor(0x00ffffff);
            }
        });
    }

}

/*
 * Shows an activity detail page in a WebView and lets the user buy the product on it, add it to
 * the cart or mark it as a favourite. The page URL is built from the "id" intent extra. Each time
 * page progress reaches 100 a pool thread fetches the product, and the main-thread handler stores
 * the result and then checks its favourite state. Buy and cart taps act at once when the product
 * has at most one spec; otherwise they open a sliding drawer for choosing a spec and quantity.
 * Fetched data, the chosen spec, the quantity and the favourite flag live in fields that the click
 * handlers and the message handler share.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.Product;
import com.valrinia.model.CartItemModel;
import com.shop.service.DataService;
import com.evderen.tools.PhoneCaller;
import com.evderen.tools.UrlRouter;
import com.evderen.tools.MessageDialog;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import unnamed.SpecListAdapter;
import unnamed.SelectableSpecAdapter;
import unnamed.ApiResult2;
import unnamed.ImageBaseUtils;
import unnamed.PageTracker;

/// <summary>活动详细使用</summary>
public class ShangPinXiangQing_new extends Activity {
    /**
     * Built in onCreate; its calls run only inside pool-thread runnables, and their results come
     * back through the handler.
     */
    DataService productService;
    /**
     * Same "id" extra that shareUrl is built from, so the page and the fetched product refer to
     * one id.
     */
    String productId;
    /**
     * Share base URL plus id plus "?p=2"; loadWebPage reads this field itself, so it must be
     * assigned before that call.
     */
    String shareUrl = null;

    /**
     * Read by the handler on the main thread. The favourite add and remove tasks assign their
     * result here and then post a message; the product fetch and the favourites check pass their
     * result in the message, and the handler stores it here before reading it. If add and remove
     * overlap, the handler reads whichever result was assigned last.
     */
    ApiResult2 response;
    /**
     * Null until a fetch succeeds; buy, cart and "guige" taps fetch again with showpress true
     * instead of acting, while the favourite, phone and shop actions just do nothing.
     */
    Product productModel;

    WebView webView = null;
    /**
     * Non-null only while a loading dialog shows; the handler dismisses and clears it after any
     * message.
     */
    private GifProgressDialog loadingDialog = null;
    SpecListAdapter helper;

    Button backButton;
    Button buyNowButton;
    Button addToCartButton;
    Button shareTopButton;
    Button shareButton;
    ImageButton collectButton;
    ImageButton cartButton;
    TextView cartCountView;
    TextView titleView;

    Button detailButton;
    ProgressBar progressBar;
    /**
     * Spec-selection drawer; the back key closes it before it touches web history.
     */
    private SlidingDrawer drawer;
    TextView tipView;

    Button addQuantityButton;
    Button subtractQuantityButton;
    Button addToCartSpecButton;
    Button buyNowSpecButton;
    Button cancelButton;
    GridView specGridView;

    /**
     * Created in ProcessModel only when the product has a spec list; its selectedPosition drives
     * which grid cell is highlighted.
     */
    SelectableSpecAdapter specAdapter;
    TextView nameView;
    TextView priceView;
    TextView quantityView;



    /**
     * -1 means no spec chosen yet; set only by a grid tap, so specAdapter already exists whenever
     * this is not -1.
     */
    int selectedSpecIndex = -1;
    /**
     * Starts at 1 and the minus button keeps it at 1 or more; only the drawer buttons use it,
     * while the direct buttons always pass 1.
     */
    int quantity = 1;
    /**
     * Mirrors the server's favourite state and decides whether a collect tap adds or removes.
     */
    boolean collected = false;

    int pendingCount;
    int spareIndex;
    int spareFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before setContentView, or Android rejects the
        // request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shangpin_huodong);

        // The button that checkTime relabels or hides.
        detailButton = (Button) this.findViewById(R.id.btn_huodong);
        progressBar = (ProgressBar) findViewById(R.id.ProgressBar_webview);


        // 拼接活动详情页地址
        shareUrl = ImageBaseUtils.GetShareUrl()+ getIntent().getStringExtra("id")+"?p=2";

        // progressBar must already be found, because the chrome client set up here writes to it.
        // GetModel is reached only from progress callbacks, which arrive after onCreate returns,
        // so productService and productId below are set by then.
        loadWebPage(shareUrl);


        getIntent().getStringExtra("type").equals("1");


        productService = new DataService(this);
        productId = getIntent().getStringExtra("id");

        buyNowButton = (Button) findViewById(R.id.Button_lijigoumai);
        addToCartButton = (Button) findViewById(R.id.Button_jiarugouwuche);

        // With a null spec list or one of size 0 or 1 it buys quantity 1 at once; with 2 or more
        // specs it opens the drawer. If the product is not loaded yet, the fetch with showpress
        // true opens the drawer after loading, whatever the spec count.
        buyNowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (productModel != null) {
                    if (productModel.getGuigeModels() == null || productModel.getGuigeModels().size() <= 1) {
                        // selectedSpecIndex is normally still -1 here, so GetBuyCarModel prices
                        // the item from the first spec or from the discount price.
                        BuyNow(1);
                    } else {
                        showSlidingDrawer();
                    }
                }
                else
                {
                    // 商品信息尚未加载，先向服务请求
                    GetModel(true);
                }


            }
        });
        // Same branching as buy-now, but it ends in AddToBuyCar instead of BuyNow.
        addToCartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (productModel != null) {
                    if (productModel.getGuigeModels() == null || productModel.getGuigeModels().size() <= 1) {
                        AddToBuyCar(1);
                    } else {
                        showSlidingDrawer();
                    }
                }
                else
                {
                    // 商品信息尚未加载，先向服务请求
                    GetModel(true);
                }
            }
        });

        collectButton = (ImageButton) findViewById(R.id.Button_shoucang);
        collectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Ignored until the product loads, because both favourite calls read
                // productModel's id.
                if (productModel != null) {
                    if (!collected) {
                        Collection();
                    } else {
                        QuXiaoShouCang();
                    }
                }
            }
        });

        cartCountView = (TextView) findViewById(R.id.TextView_num_spxq);

        backButton = (Button) findViewById(R.id.Button_top_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Steps back through pages opened inside the WebView before it closes the
                // activity.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        shareTopButton = (Button) findViewById(R.id.Button_top_rigth);
        shareTopButton.setVisibility(View.VISIBLE);
        shareTopButton.setText("分享");
        shareTopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });

        cartButton = (ImageButton) findViewById(R.id.Button_gouwuche);
        cartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(ShangPinXiangQing_new.this, GouWuCheActivity.class));
            }
        });

        titleView = (TextView) findViewById(R.id.TextView_top);
        titleView.setText("商品详情");

        drawer = (SlidingDrawer) this.findViewById(R.id.myslidingDrawer);
        initGouMaiView();

    }

    /// 处理kgapp协议的链接，已处理时返回true
    public boolean displayUri(String url) {
        boolean handled = true;
        Uri uri = Uri.parse(url);
        String LastPathSegment = uri.getLastPathSegment();
        String Scheme = uri.getScheme();
        if (LastPathSegment == null || Scheme == null) {
            handled = false;
        } else if (Scheme.equals("kgapp")) {
            if (LastPathSegment.equals("guige")) {
                if (productModel != null) {
                    showSlidingDrawer();
                }
                else
                {
                    // 商品信息尚未加载，先向服务请求
                    GetModel(true);
                }
            } else if (LastPathSegment.equals("dianhua")) {
                // For "dianhua" and "shop" nothing happens before the product loads, yet the link
                // still counts as handled.
                if (productModel != null) {
                    PhoneCaller caller = new PhoneCaller(ShangPinXiangQing_new.this);
                    caller.Call(productModel.getSupplierModel().getMoblieNumber(), true, productModel.getProviderId(), 1);
                }
            } else if (LastPathSegment.equals("shop")) {
                if (productModel != null) {
                    Intent intent = new Intent(ShangPinXiangQing_new.this, DianpuListActivity.class);
                    intent.putExtra("pid", productModel.getProviderId());
                    intent.putExtra("title", productModel.getSupplierModel().getName());
                    intent.putExtra("tel", productModel.getSupplierModel().getMoblieNumber());
                    startActivity(intent);
                }
            } else if (LastPathSegment.equals("productComment")) {
                // Needs no product data; the id comes from the link's query, and it is null if the
                // link has none.
                Intent intent = new Intent(ShangPinXiangQing_new.this, ShangPinPinglunActivity.class);
                intent.putExtra("id", uri.getQueryParameter("id"));
                startActivity(intent);
            } else {
                handled = false;
            }
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back order: close the drawer, else go back in web history, else finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawer.isOpened()) {
                drawer.animateClose();
                // Closing the drawer returns here without passing the key to super.
                return false;
            } else if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                // After finish the key still falls through to super.onKeyDown.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadWebPage(String urlString) {
        webView = (WebView) findViewById(R.id.myWebView);
        // JavaScript is on for the activity page.
        webView.getSettings().setJavaScriptEnabled(true);


        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the bar tracks progress; at 100 it hides and a product fetch starts
                // without opening the drawer.
                if (newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setVisibility(View.GONE);
                    // 页面加载完后向服务请求商品信息
                    GetModel(false);
                }
            }
        });

        // Any download link is handed to an outside app through an ACTION_VIEW intent instead of
        // being downloaded here.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {// 设置下载监听
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // 加载需要显示的网页
        webView.loadUrl(shareUrl);

        // Links followed from now on go through ProductWebViewClient.
        webView.setWebViewClient(new ProductWebViewClient());
    }

    private class ProductWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView loading the URL itself; it navigates only when
            // neither displayUri nor UrlRouter handles the link.
            if (!displayUri(url)) {
                return UrlRouter.display(ShangPinXiangQing_new.this, url);
            }
            return true;
        }
    }

    //显示规格选择
    public void showSlidingDrawer() {
        // Reopening restores the last chosen spec's highlight and price, so the drawer matches
        // selectedSpecIndex.
        drawer.animateOpen();

        if (selectedSpecIndex != -1) {
            specAdapter.selectedPosition = selectedSpecIndex;
            specAdapter.notifyDataSetChanged();
            priceView.setText("￥" + productModel.getGuigeModels().get(selectedSpecIndex).getPrice());
        }
    }

    //初始化购买抽屉界面
    public void initGouMaiView() {
        cancelButton = (Button) findViewById(R.id.Button_quxiao);
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                drawer.animateClose();
            }
        });

        addQuantityButton = (Button) findViewById(R.id.Button_jia);
        addQuantityButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // No upper limit is enforced on quantity.
                quantity++;
                quantityView.setText(quantity + "");
            }
        });
        subtractQuantityButton = (Button) findViewById(R.id.Button_jian);
        subtractQuantityButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Keeps the quantity at 1 or more and shows a toast instead of going to 0.
                if (quantity <= 1) {
                    AppHelper.MakeToast(ShangPinXiangQing_new.this, "商品数量不可小于1");
                } else {
                    quantity--;
                    quantityView.setText(quantity + "");
                }
            }
        });
        buyNowSpecButton = (Button) findViewById(R.id.Button_lijigoumai_s);
        buyNowSpecButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The drawer buttons require an explicit spec choice, unlike the direct buttons,
                // which fall back to the first spec.
                if (selectedSpecIndex == -1) {
                    AppHelper.MakeToast(ShangPinXiangQing_new.this, "必须选择一个规格");
                } else {
                    drawer.animateClose();
                    BuyNow(quantity);
                }
            }
        });
        addToCartSpecButton = (Button) findViewById(R.id.Button_jiarugouwuche_s);
        addToCartSpecButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (selectedSpecIndex == -1) {
                    AppHelper.MakeToast(ShangPinXiangQing_new.this, "必须选择一个规格");
                } else {
                    drawer.animateClose();
                    AddToBuyCar(quantity);
                }
            }
        });
        specGridView = (GridView) findViewById(R.id.GridView_guige);
        specGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // The position indexes getGuigeModels directly, since specAdapter is built from
                // that same list.
                specAdapter.selectedPosition = arg2;
                specAdapter.notifyDataSetChanged();
                priceView.setText("￥" + productModel.getGuigeModels().get(arg2).getPrice());
                selectedSpecIndex = arg2;
            }
        });

        nameView = (TextView) findViewById(R.id.TextView_mingzi_s);
        priceView = (TextView) findViewById(R.id.TextView_xianjia_s);
        quantityView = (TextView) findViewById(R.id.TextView_shuliang);
    }

    //处理请求结果的回调
    Handler handler = new Handler() {
        // Runs on the main thread. what 1 is the product fetch, 3 adding a favourite, 4 removing
        // it and 5 the favourite check; each of them arrives with an ApiResult2 in obj.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    response = (ApiResult2) msg.obj;
                    // The showpress flag travels in the Bundle because obj already holds the
                    // result.
                    ProcessModel(msg.getData().getBoolean("showpress", false));
                    if (productModel != null) {
                        // The favourite check runs only once a product is known, since it needs
                        // its id.
                        CheckCollection();
                    }
                    break;
                case 3:
                    response = (ApiResult2) msg.obj;
                    if (response.getRet() == 0) {
                        AppHelper.MakeToast(ShangPinXiangQing_new.this, "收藏成功");
                        collected = true;
                        collectButton.setImageResource(R.drawable.collect_icon_selected);
                    } else {
                        AppHelper.MakeToast(ShangPinXiangQing_new.this, response.getMsg());
                    }
                    break;
                case 4:
                    response = (ApiResult2) msg.obj;
                    if (response.getRet() == 0) {
                        AppHelper.MakeToast(ShangPinXiangQing_new.this, "取消收藏成功");
                        collected = false;
                        collectButton.setImageResource(R.drawable.collect_icon_hover);
                    } else {
                        AppHelper.MakeToast(ShangPinXiangQing_new.this, response.getMsg());
                    }
                    break;
                case 5:
                    response = (ApiResult2) msg.obj;
                    // Ret 0 means not a favourite and 2 means a favourite; any other value is
                    // treated as not a favourite. Only the ret-2 branch changes the icon.
                    if (response.getRet() == 0) {
                        collected = false;
                    } else if (response.getRet() == 2) {
                        collected = true;
                        collectButton.setImageResource(R.drawable.collect_icon_selected);
                    } else {
                        collected = false;
                    }
                    break;

            }
            // Runs for every message, including a favourite check that opened no dialog, and
            // clears the field.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            super.handleMessage(msg);
        }
    };

    //处理获取商品模型数据后
    public void ProcessModel(boolean showBuyView) {
        // Ret 0 means success; the contents are cast to Product, and null contents give the "not
        // found" toast.
        if (response.getRet() == 0) {
            productModel = (Product) response.getContents();
            if (productModel != null) {
                nameView.setText(productModel.getTitle());
                // With no spec list, no new adapter is set and specAdapter keeps its earlier
                // value.
                if (productModel.getGuigeModels() != null) {
                    specAdapter = new SelectableSpecAdapter(ShangPinXiangQing_new.this, productModel.getGuigeModels());
                    specGridView.setAdapter(specAdapter);
                }

                if (showBuyView) {
                    showSlidingDrawer();
                }

                productModel.getProviderId().equals("44065");
            } else {
                AppHelper.MakeToast(ShangPinXiangQing_new.this, "没找到该商品信息，请重试");
            }
        } else {
            AppHelper.MakeToast(ShangPinXiangQing_new.this, response.getMsg());
        }
    }

    //检查本商品收藏状态
    public void CheckCollection() {
        if (AppHelper.CheckLogin(this)) {
            // Taken on the main thread so the worker uses the product current at submit time.
            final Product product = productModel;
            AppHelper.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    ApiResult2 result = productService.checkCollection(
                            AppHelper.getUserID(ShangPinXiangQing_new.this), product.getProductId());
                    // Sent as what 5 to the handler's favourite-check branch.
                    handler.sendMessage(handler.obtainMessage(5, result));
                }
            });
        }
    }

    // 进行收藏的响应
    public void Collection() {
        if (AppHelper.CheckLogin(this)) {
            AppHelper.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    // Unlike CheckCollection, this reads productModel on the worker thread when
                    // the task runs.
                    handler.obtainMessage(3, productService.SetCollection(AppHelper.getUserID(ShangPinXiangQing_new.this), productModel
                            .getProductId())).sendToTarget();
                }
            });
            // Showing the dialog after submitting is still in time: the handler runs on the main
            // thread and cannot take the reply until this call returns.
            showLoading("正在收藏...");
        } else {
            AppHelper.MakeToast(ShangPinXiangQing_new.this, "请先登录");
            AppHelper.ShowLogin(ShangPinXiangQing_new.this);
        }
    }

    // 进行取消收藏的响应
    public void QuXiaoShouCang() {
        if (AppHelper.CheckLogin(this)) {
            AppHelper.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    handler.obtainMessage(4, productService.QuxiaoShouCang(AppHelper.getUserID(ShangPinXiangQing_new.this), productModel
                            .getProductId())).sendToTarget();
                }
            });
            showLoading("正在取消收藏...");
        } else {
            AppHelper.MakeToast(this, "请先登录");
            AppHelper.ShowLogin(this);
        }
    }

    //获取商品单元
    public void GetModel(final boolean showpress) {

        // The fetch runs on the shared pool; its result goes back as what 1.
        AppHelper.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                ApiResult2 result = productService.GetShangpinXiangQing(productId);
                Message msg = new Message();
                msg.obj = result;
                Bundle data = new Bundle();
                data.putBoolean("showpress", showpress);
                msg.setData(data);
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
        // Only user-triggered fetches show a dialog; the automatic fetch after each page load does
        // not.
        if (showpress) {
            showLoading("正在加载...");
        }
    }

    //添加至购物车
    public void AddToBuyCar(int count) {
        // Adds to AppHelper's cart list, and the toast always follows. The badge shows how many
        // entries the list holds, not the total quantity.
        AppHelper.AddBuyCarModel(GetBuyCarModel(count), ShangPinXiangQing_new.this, true);
        AppHelper.MakeToast(ShangPinXiangQing_new.this, "加入成功");
        cartCountView.setText(AppHelper.getBuyCarModels().size() + "");
        cartCountView.setVisibility(View.VISIBLE);
    }

    //立即购买
    public void BuyNow(int count) {
        // A logged-in user gets an order list holding only this item before checkout opens;
        // otherwise a dialog offers the login screen.
        if (AppHelper.CheckLogin(this)) {
            // Cleared first so checkout shows only this product, not an earlier order selection.
            AppHelper.getOrderBuyCarModels().clear();
            AppHelper.getOrderBuyCarModels().add(GetBuyCarModel(count));

            startActivity(new Intent(ShangPinXiangQing_new.this, JieSuanActivity.class));
        } else {
            MessageDialog.Builder builder = new MessageDialog.Builder(ShangPinXiangQing_new.this);
            builder.setMessage("亲，您还没有登录哦，请先登录！");
            builder.setTitle("温馨提示");

            builder.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    AppHelper.ShowLogin(ShangPinXiangQing_new.this);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }
    }

    //获取本商品的BUYCARMODEL
    public CartItemModel GetBuyCarModel(int count) {
        // Needs productModel to be set. Image order: a non-empty "image" extra, else the image
        // base plus the first picture's URL, else "". Spec order: the chosen spec, else the first
        // spec, else the discount price with spec id "0". For example, with 3 specs and none
        // chosen, the item takes spec 0's price, id and name.
        CartItemModel model = new CartItemModel();
        model.setCount(count);

        if (getIntent().getStringExtra("image") != null
                && !getIntent().getStringExtra("image").equals("")) {
            model.setImageUrl(getIntent().getStringExtra("image"));
        } else if (productModel.getTuPianModels() != null
                && productModel.getTuPianModels().size() > 0) {
            model.setImageUrl(ImageBaseUtils.getImageBaseUri(this)
                    + productModel.getTuPianModels().get(0).getImageUrl());
        } else {
            model.setImageUrl("");
        }

        if (selectedSpecIndex != -1) {
            model.setPrice(productModel.getGuigeModels().get(selectedSpecIndex).getPrice());
            model.setSpecId(productModel.getGuigeModels().get(selectedSpecIndex).getSpecId());
            model.setSpecName(productModel.getGuigeModels().get(selectedSpecIndex).getSpecName());
        } else if (productModel.getGuigeModels() != null
                && productModel.getGuigeModels().size() > 0) {
            model.setPrice(productModel.getGuigeModels().get(0).getPrice());
            model.setSpecId(productModel.getGuigeModels().get(0).getSpecId());
            model.setSpecName(productModel.getGuigeModels().get(0).getSpecName());
        } else {
            model.setPrice(productModel.getDiscountPrice());
            model.setSpecId("0");
            model.setSpecName(productModel.getSpecification());
        }

        model.setProductId(productModel.getProductId());
        model.setProviderId(productModel.getProviderId());
        model.setProviderName(productModel.getSupplierModel().getName());
        // Marked as selected so it starts out selected in the cart.
        model.setSelect(true);
        model.setTitle(productModel.getTitle());
        model.setDevlierFee(productModel.getSupplierModel().getDevlierFee());

        return model;
    }

    private void showLoading(String content) {
        // Replaces any earlier dialog reference; the handler dismisses the newest one.
        loadingDialog = GifProgressDialog.createDialog(this);
        loadingDialog.show();
    }

    @Override
    protected void onResume() {
        // Refreshes the badge from the shared cart each time the screen returns, for example after
        // the cart screen changed it, and hides it when the cart is empty.
        if (AppHelper.getBuyCarModels().size() > 0) {
            cartCountView.setText(AppHelper.getBuyCarModels().size() + "");
            cartCountView.setVisibility(View.VISIBLE);
        } else {
            cartCountView.setVisibility(View.GONE);
        }

        // Page tracking starts on resume and stops in onPause.
        PageTracker.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPause(this);
    }
    //传入活动开始时间，当前时间，结束时间，活动剩余数量用于判断活动进度
    public void checkTime(int startTime,int nowTime,int endTime,int activityNum){

        // Both ends of the window count as inside it. With start 100, end 200 and stock 0: now 150
        // gives "已抢光了", now 50 gives "活动即将开始" and now 250 gives "活动已结束". With stock above 0 inside
        // the window, the button is hidden.
        if (startTime <= nowTime && nowTime <= endTime){
            if (activityNum >0) {
                detailButton.setVisibility(View.GONE);
            }
            else
            {
                detailButton.setText("已抢光了");
            }
        }else if (startTime > nowTime){
            detailButton.setText("活动即将开始");
        }else{
            detailButton.setText("活动已结束");
        }
    }
}

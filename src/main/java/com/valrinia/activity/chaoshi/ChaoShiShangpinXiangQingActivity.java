/*
 * Shows one product's details, fetched by the id in the launching intent, and lets the user pick a
 * spec and quantity, add the item to the shared shopping cart or buy it at once. onCreate wires
 * the views and calls GetModel, which fetches on the shared thread pool and posts message 1 so
 * ProcessModel fills the screen on the main thread. When the product has pictures, ProcessModel
 * starts GetImages, which downloads bitmaps under a generation counter that onStop bumps before
 * freeing them and onResume uses to start a fresh load. Click handlers, the worker and the handler
 * share the product, response, selectedGuige and count fields, and product stays null until a
 * fetch succeeds.
 */
package com.valrinia.activity.chaoshi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.ShangPinPinglunActivity;
import com.valrinia.activity.ShopDetailActivity;
import com.valrinia.model.ImageItem;
import com.valrinia.model.Product;
import com.shop.service.DataService;
import com.evderen.tools.LwlImageBrowser;
import com.evderen.tools.MessageDialog;
import com.evderen.tools.PhoneCaller;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;
import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.List;

import unnamed.SelectableSpecAdapter;
import unnamed.ApiResult2;
import unnamed.AppConfig;
import unnamed.BuyCarModel;
import unnamed.ShoppingCart;
import unnamed.PageTracker;
import unnamed.SpecListAdapter;

/**
 * Every click handler that reads product first checks it for null, because it is only set once
 * ProcessModel parses a successful response.
 */
public class ChaoShiShangpinXiangQingActivity extends Activity {
	TextView countView;
	Button cancelButton;
	Button plusButton;
	Button minusButton;
	Button drawerBuyNowButton;
	Button drawerAddCartButton;
	GridView guigeGridView;
	/**
	 * Grid adapter for the drawer's spec list, created in ProcessModel; selectedPosition on it
	 * only drives the highlight, while selectedGuige holds the real choice.
	 */
	SelectableSpecAdapter guigeAdapter;

	/**
	 * Picture passed by the caller; GetBuyCarModel uses it as the cart item's image rather than
	 * any of the product's own pictures.
	 */
	String imageUrl;

	private SlidingDrawer slidingDrawer;

	LwlImageBrowser imageBrowser;
	DataService productService;
	/**
	 * Written by whichever background task finished last and read by ProcessModel when message 1
	 * arrives.
	 */
	ApiResult2 response;
	Product product;
	String productId;
	TextView titleView;
	TextView priceView;
	TextView descriptionView;
	TextView shopNameView;
	TextView shopAddressView;
	Button guigeButton;
	Button buyNowButton;
	Button addCartButton;
	Button commentButton;
	Button payTypeView;
	Button deliveryButton;
	/**
	 * Used only by ShowGuige and built once, on first use, from the spec list at that time.
	 */
	SpecListAdapter guigeDialogAdapter;
	Button backButton;
	Button contactButton;
	Button topRightButton;
	TextView topTitleView;
	TextView cartCountView;
	RelativeLayout shopLayout;
	TextView drawerTitleView;
	TextView drawerPriceView;

	private GifProgressDialog loadingDialog = null;
	/**
	 * Index into the product's spec list, or -1 while no spec has been chosen; it is kept between
	 * drawer openings.
	 */
	int selectedGuige = -1;
	/**
	 * Drawer quantity, starting at 1; only the plus and minus buttons change it, so it carries
	 * over from one purchase to the next.
	 */
	int count = 1;

	boolean isLoading = false;
	private final Object imageLoadLock = new Object();
	private final Object bitmapLock = new Object();
	/**
	 * Bumped by each GetImages call and by onStop; a loader whose captured value no longer matches
	 * stops. Volatile so the worker sees a bump made on the main thread.
	 */
	private volatile int imageLoadGeneration = 0;
	/**
	 * Runs on the main thread: 1 applies the fetched product and 2 redraws the image browser after
	 * a picture arrives. Other codes, such as 3 and 4 from the collection calls, only reach the
	 * dialog dismissal below.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ProcessModel();
				break;
			case 2:
				imageBrowser.NotifyDataSetChange();
				break;
			default:
				break;
			}
			// Every message closes the loading dialog if one is showing, so later messages such as
			// repeated 2s find it already gone and do nothing here.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.chaoshi_shangpinxiangqing);
		imageBrowser = (LwlImageBrowser) this
				.findViewById(R.id.LwlImageBrowser_test);
		productService = new DataService(this);
		// getStringExtra returns null when an extra is missing; productId is passed to the fetch
		// unchanged.
		productId = this.getIntent().getStringExtra("id");
		imageUrl = this.getIntent().getStringExtra("image");
		descriptionView = (TextView) this
				.findViewById(R.id.TextView_miaosu);
		titleView = (TextView) this.findViewById(R.id.TextView_mingzi);
		priceView = (TextView) this.findViewById(R.id.TextView_xianjia);
		shopNameView = (TextView) this.findViewById(R.id.TextView_shop_name);
		shopAddressView = (TextView) this
				.findViewById(R.id.TextView_shop_address);
		guigeButton = (Button) this.findViewById(R.id.Button_guige);
		guigeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (product != null) {
					showSlidingDrawer();
				}
			}
		});
		buyNowButton = (Button) this.findViewById(R.id.Button_lijigoumai);
		addCartButton = (Button) this.findViewById(R.id.Button_jiarugouwuche);
		buyNowButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (product != null) {
					// With more than one spec the user must choose in the drawer; with one spec or
					// none a single unit is bought, priced by GetBuyCarModel's fallbacks.
					if (product.getGuigeModels() != null
							&& product.getGuigeModels().size() > 1) {
						showSlidingDrawer();
					} else {
						BuyNow(1);
					}
				}
			}
		});
		addCartButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (product != null) {
					if (product.getGuigeModels() != null
							&& product.getGuigeModels().size() > 1) {
						showSlidingDrawer();
					} else {
						AddToBuyCar(1);
					}
				}
			}
		});
		commentButton = (Button) this.findViewById(R.id.Button_pinglun);
		commentButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (product != null) {
					Intent intent = new Intent(
							ChaoShiShangpinXiangQingActivity.this,
							ShangPinPinglunActivity.class);
					intent.putExtra("id", product.getProductId());
					startActivity(intent);
				}
			}
		});
		contactButton = (Button) this.findViewById(R.id.Button_lianxishangjia);

		shopLayout = (RelativeLayout) this
				.findViewById(R.id.RelativeLayout_shop);
		shopLayout.setVisibility(View.VISIBLE);
		contactButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (product != null && product.getSupplierModel() != null) {
					new PhoneCaller(ChaoShiShangpinXiangQingActivity.this)
							.Call(product.getSupplierModel().getMoblieNumber(),
									true, product.getProviderId(),
									1);
				}
			}
		});
		shopLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (product != null && product.getSupplierModel() != null) {
					Intent intent = new Intent(
							ChaoShiShangpinXiangQingActivity.this,
							ShopDetailActivity.class);
					intent.putExtra("id", product.getProviderId());
					intent.putExtra("title", product.getSupplierModel()
							.getName());
					startActivity(intent);
				}
			}
		});

		backButton = (Button) this.findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ChaoShiShangpinXiangQingActivity.this.finish();
			}
		});
		// Opens the cart with request code 0; when the user comes back, onResume refreshes the
		// cart badge.
		topRightButton = (Button) this.findViewById(R.id.Button_top_rigth);
		topRightButton.setVisibility(View.VISIBLE);
		topRightButton.setBackgroundResource(R.drawable.shopcar_white_iconx);
		topRightButton.setText("");
		topRightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ChaoShiShangpinXiangQingActivity.this
						.startActivityForResult(new Intent(
								ChaoShiShangpinXiangQingActivity.this,
								ChaoShiGouWuCheActivity.class), 0);
			}
		});
		
		payTypeView=(Button)this.findViewById(R.id.Button_zhifu);
		deliveryButton=(Button)this.findViewById(R.id.Button_peisong);
		
		cartCountView = (TextView) this.findViewById(R.id.TextView_num);
		topTitleView = (TextView) this.findViewById(R.id.TextView_top);
		topTitleView.setText("商品详情");
		slidingDrawer = (SlidingDrawer) this.findViewById(R.id.myslidingDrawer);

		initGouMaiView();
		// Returns at once; the views fill in later when the handler receives message 1.
		GetModel();
	}

	/**
	 * Reopens the drawer and restores an earlier choice from selectedGuige, e.g. 2 highlights the
	 * third spec and shows its price in the drawer.
	 */
	public void showSlidingDrawer() {
		slidingDrawer.animateOpen();
		if (selectedGuige != -1) {
			guigeAdapter.selectedPosition = selectedGuige;
			guigeAdapter.notifyDataSetChanged();
			drawerPriceView.setText("￥"
					+ product.getGuigeModels().get(selectedGuige).getPrice());
		}
	}

	// 购买界面
	public void initGouMaiView() {
		// Wires the drawer's cancel, quantity and purchase buttons and its spec grid.
		cancelButton = (Button) this.findViewById(R.id.Button_quxiao);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				slidingDrawer.animateClose();
			}
		});
		plusButton = (Button) this.findViewById(R.id.Button_jia);
		plusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				count++;
				countView.setText(count + "");
			}
		});
		minusButton = (Button) this.findViewById(R.id.Button_jian);
		minusButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The quantity floor is 1; a tap at 1 only shows a toast.
				if (count <= 1) {
					AppHelper.MakeToast(ChaoShiShangpinXiangQingActivity.this,
							"商品数量不可小于1");
				} else {
					count--;
					countView.setText(count + "");
				}
			}
		});
		drawerBuyNowButton = (Button) this.findViewById(R.id.Button_lijigoumai_s);
		drawerBuyNowButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Unlike the main buttons with one spec or none, a drawer purchase needs a spec
				// chosen, whether from the grid or from ShowGuige.
				if (selectedGuige == -1) {
					AppHelper.MakeToast(ChaoShiShangpinXiangQingActivity.this,
							"必须选择一个规格");
				} else
				{
					slidingDrawer.animateClose();
					BuyNow(count);
				}
			}
		});
		drawerAddCartButton = (Button) this.findViewById(R.id.Button_jiarugouwuche_s);
		drawerAddCartButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (selectedGuige == -1) {
					AppHelper.MakeToast(ChaoShiShangpinXiangQingActivity.this,
							"必须选择一个规格");
				} else
				{
					slidingDrawer.animateClose();
					AddToBuyCar(count);
				}
			}
		});
		guigeGridView = (GridView) this.findViewById(R.id.GridView_guige);
		guigeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped grid position and is used directly as the spec index.
				guigeAdapter.selectedPosition = arg2;
				guigeAdapter.notifyDataSetChanged();
				drawerPriceView.setText("￥"
				+ product.getGuigeModels().get(arg2).getPrice());

				selectedGuige = arg2;
			}
		});
		drawerTitleView = (TextView) this.findViewById(R.id.TextView_mingzi_s);
		drawerPriceView = (TextView) this.findViewById(R.id.TextView_xianjia_s);
		countView = (TextView) this.findViewById(R.id.TextView_shuliang);
	}

	public void GetModel() {
		// The fetch runs off the main thread; its result goes back through the response field and
		// message 1.
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				response = productService.GetShangpinXiangQing(productId);
				handler.sendEmptyMessage(1);
			}
		});
		this.showLoadingDialog("正在加载...");
	}

	/**
	 * Alternative spec picker as a plain list dialog; a choice updates the main price, the spec
	 * button label and selectedGuige, which showSlidingDrawer then reflects. Needs product and its
	 * spec list loaded.
	 */
	public void ShowGuige() {
		if (guigeDialogAdapter == null) {
			guigeDialogAdapter = new SpecListAdapter(this,
					product.getGuigeModels());
		}
		new AlertDialog.Builder(this).setAdapter(guigeDialogAdapter,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						priceView.setText("￥"
								+ product.getGuigeModels().get(arg1).getPrice());
						guigeButton.setText("规格:"
								+ product.getGuigeModels().get(arg1)
										.getSpecName());
						selectedGuige = arg1;
					}
				}).show();
	}

	public void AddToBuyCar(int count) {
		// The badge shows how many entries the cart list holds, not the total quantity.
		ShoppingCart.AddBuyCarModel(GetBuyCarModel(count));
		AppHelper.MakeToast(this, "加入成功");
		cartCountView.setText(ShoppingCart.getBuyCarModels().size() + "");
		cartCountView.setVisibility(View.VISIBLE);
	}

	public void BuyNow(int count) {
		if (AppHelper.CheckLogin(this)) {
			// The order list is cleared first so checkout receives only this one item.
			ShoppingCart.getOrderBuyCarModels().clear();
			ShoppingCart.getOrderBuyCarModels().add(GetBuyCarModel(count));
			startActivity(new Intent(this, ChaoShiJieSuanActivity.class));
		} else {
			MessageDialog.Builder builder = new MessageDialog.Builder(this);
			builder.setMessage("亲，您还没有登录哦，请先登录！");
			builder.setTitle("温馨提示");
			builder.setPositiveButton("去登录",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							AppHelper.ShowLogin(ChaoShiShangpinXiangQingActivity.this);
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

	/**
	 * Price order: the chosen spec, else the first spec, else the product's discount price; e.g.
	 * specs priced 8 and 12 with nothing chosen give 8. The delivery fee and free-delivery value
	 * are fixed here.
	 */
	public BuyCarModel GetBuyCarModel(int count) {
		BuyCarModel buyCarModel = new BuyCarModel();
		buyCarModel.setCount(count);
		buyCarModel.setImageUrl(imageUrl);
		buyCarModel.setOrderShowShop(false);
		if (selectedGuige != -1) {
			buyCarModel.setPrice(product.getGuigeModels().get(selectedGuige)
					.getPrice());
		} else if (product.getGuigeModels() != null
				&& product.getGuigeModels().size() > 0) {
			buyCarModel.setPrice(product.getGuigeModels().get(0).getPrice());
		} else
			buyCarModel.setPrice(product.getDiscountPrice());
		buyCarModel.setProductId(product.getProductId());
		buyCarModel.setProviderId(product.getProviderId());
		if (product.getSupplierModel() != null)
			buyCarModel.setProviderName(product.getSupplierModel().getName());
		buyCarModel.setSelect(true);
		buyCarModel.setShowShop(false);
		buyCarModel.setTitle(product.getTitle());
		buyCarModel.setDeliveryFee(5.00);
		buyCarModel.setFreeDelivery("50");
		return buyCarModel;
	}

	/**
	 * Posts message 3 when done; the handler's default branch only closes the loading dialog.
	 */
	public void Collection() {
		if (AppHelper.CheckLogin(this)) {
			AppHelper.threadPool.submit(new Runnable() {

				@Override
				public void run() {
					response = productService.SetCollection(
							AppHelper.getUserID(ChaoShiShangpinXiangQingActivity.this),
							product.getProductId());
					handler.sendEmptyMessage(3);
				}
			});
			this.showLoadingDialog("正在收藏...");
		} else {
			AppHelper.MakeToast(this, "请先登录");
			AppHelper.ShowLogin(this);
		}
	}

	/**
	 * Posts message 4 when done, which the handler, like 3, only uses to close the loading dialog.
	 */
	public void QuXiaoShouCang() {
		if (AppHelper.CheckLogin(this)) {
			AppHelper.threadPool.submit(new Runnable() {

				@Override
				public void run() {
					response = productService.QuxiaoShouCang(
							AppHelper
									.getUserID(ChaoShiShangpinXiangQingActivity.this),
							product.getProductId());
					handler.sendEmptyMessage(4);
				}
			});
			this.showLoadingDialog("正在取消收藏...");
		} else {
			AppHelper.MakeToast(this, "请先登录");
			AppHelper.ShowLogin(this);
		}
	}

	/**
	 * Downloads missing bitmaps one at a time and posts message 2 after each. Holding
	 * imageLoadLock for the whole loop makes a newer loader wait until the old one notices the
	 * bumped generation and quits.
	 */
	public void GetImages() {
		final int generation = ++imageLoadGeneration;
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				synchronized (imageLoadLock) {
					for (int i = 0; i < product.getTuPianModels().size(); i++) {
						if (generation != imageLoadGeneration) {
							break;
						}
						// Entries that already have a bitmap or have an empty URL are skipped,
						// such as the placeholder ProcessModel adds.
						if (product.getTuPianModels().get(i).getBitmap() == null
								&& !product.getTuPianModels().get(i).getImageUrl()
										.equals("")) {

							product.getTuPianModels()
									.get(i)
									.setBitmap(
											productService.GetBitmapByUri_XQ(
													product.getTuPianModels()
															.get(i).getImageUrl(),
													1000, "spxq"));
							// onStop bumps the counter before taking this lock, so a download
							// finishing after onStop is caught here: a loader started at
							// generation 3 that finds 4 frees its new bitmap and ends.
							synchronized (bitmapLock) {
								if (generation != imageLoadGeneration) {
									productService.ClearBitmap_XQ(product
											.getTuPianModels().get(i)
											.getImageUrl(), "spxq");
									product.getTuPianModels().get(i)
											.setBitmap(null);
									break;
								}
							}
							handler.sendEmptyMessage(2);
						}
					}
				}
			}
		});
	}

	/**
	 * Runs on the main thread after the fetch; ret 0 means success, any other value shows the
	 * server's message as a toast.
	 */
	public void ProcessModel() {
		if (response.getRet() == 0) {
			product = (Product) response.getContents();
			if (product != null) {
				descriptionView.setText(product.getDescription());
				titleView.setText(product.getTitle());
				priceView.setText("￥" + product.getDiscountPrice());
				drawerTitleView.setText(product.getTitle());
				drawerPriceView.setText("￥" + product.getDiscountPrice());

				if (product.getTuPianModels() != null) {
					// An empty picture list gets one item with an empty URL so the browser has a
					// page to show, and no download is started.
					if (product.getTuPianModels().size() == 0) {
						ImageItem tuPianModel = new ImageItem();
						tuPianModel.setImageUrl("");
						List<ImageItem> tuPianModels = new ArrayList<ImageItem>();
						tuPianModels.add(tuPianModel);
						product.setTuPianModels(tuPianModels);
						imageBrowser.init(tuPianModels, ImageView.ScaleType.FIT_XY);
					} else {
						imageBrowser.init(product.getTuPianModels(),
								ImageView.ScaleType.FIT_XY);
						this.GetImages();
					}

				}
				if (product.getGuigeModels() != null) {
					guigeButton.setText("商品规格("
							+ product.getGuigeModels().size() + ")");
					
					// A new grid adapter per load; selection indexes refer to this same spec list.
					guigeAdapter = new SelectableSpecAdapter(this,product
							.getGuigeModels());
					guigeGridView.setAdapter(guigeAdapter);
				}
				if (product.getSupplierModel() != null) {
					shopNameView.setText(product.getSupplierModel().getName());
					shopAddressView.setText(product.getSupplierModel()
							.getAddress());

					if (product.getSupplierModel().getPic() != null
							&& !product.getSupplierModel().getPic().equals("")) {
						// The shop picture URL is the configured image base plus the supplier's
						// relative path, with a grey icon while loading or on failure.
						FinalBitmap finalBitmap = FinalBitmap.create(this);
						finalBitmap.configLoadfailImage(R.drawable.icon_default_gray);
						finalBitmap.configLoadingImage(R.drawable.icon_default_gray);
						ImageView imageView = (ImageView) findViewById(R.id.ImageView_shop);
						finalBitmap.display(
								imageView,
								AppConfig.getImageBaseUri(this)
										+ product.getSupplierModel().getPic());
					}
					
					// Codes 1 and 2 map to payment labels and other codes are skipped, e.g. [2, 1]
					// gives 支付：在线支付  货到付款. With no settings the button keeps its layout text.
					if(product.getSupplierModel().getPaySetting()!=null&&product.getSupplierModel().getPaySetting().length>0)
					{
						StringBuilder sbPay=new StringBuilder("支付：");
						for(int i=0;i<product.getSupplierModel().getPaySetting().length;i++)
						{
							if(product.getSupplierModel().getPaySetting()[i]==1)
								sbPay.append("货到付款  ");
							else if(product.getSupplierModel().getPaySetting()[i]==2)
								sbPay.append("在线支付  ");
						}
						payTypeView.setText(sbPay.toString());
					}
				}
			} else {
				AppHelper.MakeToast(this, "没找到该商品信息，请重试");
			}
		} else {
			AppHelper.MakeToast(this, response.getMsg());
		}

	}

	private void showLoadingDialog(String content) {
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	@Override
	protected void onStop() {
		// Bumped first so any running loader stops at its next check; the bitmaps are then freed
		// under bitmapLock so a loader cannot set one back while they are cleared.
		imageLoadGeneration++;
		synchronized (bitmapLock) {
			if (product != null && product.getTuPianModels() != null
					&& product.getTuPianModels().size() > 0) {
				for (int i = 0; i < product.getTuPianModels().size(); i++) {
					productService.ClearBitmap_XQ(
							product.getTuPianModels().get(i).getImageUrl(), "spxq");
					product.getTuPianModels().get(i).setBitmap(null);
					imageBrowser.NotifyDataSetChange();
				}
			}
		}
		super.onStop();
	}

	@Override
	protected void onResume() {
		// Reloads the pictures that onStop freed; on the first resume product is still null, so
		// ProcessModel starts the first load instead.
		if (product != null && product.getTuPianModels() != null
				&& product.getTuPianModels().size() > 0) {
			this.GetImages();
		}
		// The badge is hidden when the cart is empty and shows its entry count otherwise.
		if (ShoppingCart.getBuyCarModels().size() > 0) {
			cartCountView
					.setText(ShoppingCart.getBuyCarModels().size() + "");
			cartCountView.setVisibility(View.VISIBLE);
		} else {
			cartCountView.setVisibility(View.GONE);
		}
		PageTracker.onResume(ChaoShiShangpinXiangQingActivity.this);
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Super is skipped in this branch, so a back press with the drawer open only closes the
		// drawer and leaves the activity open.
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingDrawer.isOpened()) {
			// 抽屉打开时，返回键先关闭抽屉
			slidingDrawer.animateClose();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Pairs with the PageTracker.onResume call in onResume.
	 */
	public void onPause() {
		super.onPause();
		PageTracker.onPause(ChaoShiShangpinXiangQingActivity.this);
	}

}

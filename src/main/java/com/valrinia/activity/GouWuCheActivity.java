/*
 * Shows the user's server-side cart, grouped by shop, in a pull-to-refresh list. The user can
 * select items, change quantities, pick add-on (jjg) products, delete lines or clear the cart,
 * then pass the selection to JieSuanActivity through AppHelper.settlements. Every cartService call
 * runs on AppHelper.threadPool. The worker leaves its reply in a field (response or numResponse),
 * or in the message for the cart load, and posts a numbered message to messageHandler, which
 * updates cartModel, the adapter and the total on the main thread. getModel is the central reload:
 * it runs on resume, on pull-to-refresh, on leaving edit mode and after add-on changes, and it
 * rebuilds cartModel, selectedJjgIds and cartAdapter. The edit toggle makes the one submit button
 * delete checked lines instead of submitting the order.
 */
package com.valrinia.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.simple.SimpleTopActivity;
import com.valrinia.model.CartProduct;
import com.valrinia.model.ShopCartInfo;
import com.valrinia.model.Settlement;
import com.valrinia.model.Cart;
import com.valrinia.model.CartItemModel;
import com.valrinia.model.ShopCartModel;
import com.valrinia.model.CartProductModel;
import com.valrinia.model.ProviderCart;
import com.valrinia.model.ShopProds;
import com.evderen.tools.ItemDeleteListener;
import com.evderen.tools.MyGridView;
import com.evderen.tools.NLPullRefreshView;
import com.evderen.tools.NLPullRefreshView.RefreshListener;
import com.evderen.tools.MessageDialog.Builder;
import com.valrinia.util.AppHelper;
import com.shop.service.DataService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GoodsGridAdapter;
import unnamed.CartAdapter2;
import unnamed.ProviderCartAdapter;
import unnamed.ApiResult;
import unnamed.ApiResult2;
import unnamed.ImageBaseUtils;
import unnamed.PageTracker;

/**
 * 购物车界面
 */
public class GouWuCheActivity extends SimpleTopActivity {
	TextView titleText;
	Button backButton;
	Button editButton;
	Button collectionButton;
	Button continueShoppingButton;
	List<ShopProds> cartBatches = null;
	NLPullRefreshView refreshView;
	CartAdapter2 cartAdapter;
	ProviderCartAdapter providerCartAdapter;
	GoodsGridAdapter jjgAdapter;
	ListView cartListView;
	RelativeLayout settlementLayout;
	RelativeLayout emptyLayout;
	TextView totalPriceText;
	/**
	 * Set by modify_goodsNum, modify_goods_status and Submit_Visiable. Submit_Visiable reads it,
	 * and the value "0" lifts the minimum-price rule.
	 */
	private String modifyStoreId;
	Button submitButton;
	List<CartItemModel> buyCartItems;
	List<ShopCartInfo> shopItems = new ArrayList<ShopCartInfo>();
	LinearLayout allCheckLayout;
	// 全选
	ImageView allCheckIcon;
	int shopIndex = -1;
	DataService cartService;
	ShopCartInfo currentShop;
	ApiResult imageCacheHelper;
	/**
	 * The cart from the last successful load, or null before the first one. getCartProdsModels
	 * holds the shops in list order, and each shop's getCpsModels holds its product lines.
	 */
	Cart cartModel;
	Cart editBackupModel;
	/**
	 * Flipped by editButton and reset to false in onPause. It decides whether the submit button
	 * deletes or submits, and whether price replies call Submit_Visiable.
	 */
	boolean editMode = false;
	/**
	 * The last count returned by getCartNum. A failed count reply leaves the old value, which case
	 * 13 still publishes.
	 */
	int cartNum;
	int spareIndex = -1;
	int spareCount = 0;
	int backType;
	/**
	 * The "type" extra. The value 1 means the screen was opened on its own: the back button is
	 * shown, and both Back and continue-shopping finish it.
	 */
	int entryType;
	/**
	 * Written only by Tongji.
	 */
	double totalAmount;
	PopupWindow popupWindow;
	/**
	 * Add-on candidates for one shop. getJJGModel refills it on the worker thread before message 4
	 * opens the chooser popup that reads it.
	 */
	List<CartProduct> jjgList = new ArrayList<CartProduct>();
	RelativeLayout parentTextLayout, priceLayout;
	LinearLayout textPopupLayout;
	/**
	 * Mirrors the select-all icon and starts true. check_quanxuan recomputes it after loads.
	 * Delete2 reads it: when it is true, the whole cart is cleared instead of deleting lines by
	 * id.
	 */
	boolean allChecked = true;
	RelativeLayout jjgPopupLayout;
	LinearLayout gridParentLayout;
	// 用来接收网络数据
	ApiResult2 response;
	// 购物车数
	ApiResult2 numResponse;

	/**
	 * Handed to each CartAdapter2. Despite its type, OnDelete opens the add-on chooser: it stores
	 * the shop index and loads that shop's add-on products, and message 4 then shows the popup.
	 */
	ItemDeleteListener jjgDeleteListener = new ItemDeleteListener() {

		@Override
		public void OnDelete(int position) {
			selectedPosition = position;
			getJJGModel(cartModel.getCartProdsModels().get(position)
					.getShopId());
		}

	};
	/**
	 * Shop index of the line whose quantity request is pending. Together with modifyChildPos, it
	 * tells case 12 which product gets the returned unit price.
	 */
	int modifyGroupPos;

	/**
	 * Works only on the local buyCartItems list and saves it through AppHelper.SaveToLocal. No
	 * server request is made.
	 */
	public void Delete() {
		Builder builder = new Builder(this);

		builder.setMessage(AppHelper.appParameter.getDeleteMsg());
		builder.setTitle("温馨提示");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, int which) {
				dialog.dismiss();
				// Removing through the iterator avoids the ConcurrentModificationException that a
				// for-each loop would throw.
				Iterator<CartItemModel> sListIterator = buyCartItems.iterator();
				while (sListIterator.hasNext()) {
					CartItemModel buyCarModel = sListIterator.next();
					if (buyCarModel.isSelect())
						sListIterator.remove();
				}

				AppHelper.SaveToLocal(GouWuCheActivity.this);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Confirm dialog behind the submit button in edit mode. Unless everything is checked, it sends
	 * the checked line ids to delGoods and remembers them in removedCartIds so case 16 can prune
	 * the local model. With everything checked, it clears the cart through clearShopCart, and case
	 * 18 handles the reply.
	 */
	public void Delete2() {
		Builder builder = new Builder(this);

		builder.setMessage(AppHelper.appParameter.getDeleteMsg());
		builder.setTitle("温馨提示");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (!allChecked) {
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < cartModel.getCartProdsModels().size(); i++) {
						for (int j = 0; j < cartModel.getCartProdsModels()
								.get(i).getCpsModels().size(); j++) {
							if (cartModel.getCartProdsModels().get(i)
									.getCpsModels().get(j).isCheck()) {
								sb.append(cartModel.getCartProdsModels().get(i)
										.getCpsModels().get(j).getCartProdId()
										+ ",");
								removedCartIds.add(cartModel
										.getCartProdsModels().get(i)
										.getCpsModels().get(j).getCartProdId());
							}
						}
					}
					// Every id is followed by a comma, so ids "a" and "b" give "a,b,", and the
					// substring below drops the last comma to send "a,b".
					final String specs = sb.toString();
					AppHelper.threadPool.submit(new Runnable() {

						@Override
						public void run() {
							response = cartService.delGoods(AppHelper
									.getUserID(GouWuCheActivity.this), specs
									.substring(0, specs.length() - 1));
							messageHandler.sendEmptyMessage(16);
						}
					});
				} else {
					clearShopCart(AppHelper.getUserID(GouWuCheActivity.this));
				}

			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Deletes one cart line by its cartProdId. On success, case 19 reloads the whole cart;
	 * otherwise it shows the server message.
	 */
	public void delete_jjg_goods(final String specId) {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				response = cartService.delGoods(AppHelper
						.getUserID(GouWuCheActivity.this), specId);
				messageHandler.sendEmptyMessage(19);
			}
		});
	}

	/**
	 * Handed to each CartAdapter2. It stores the shop index and posts message 5, which opens that
	 * shop's promotion text popup.
	 */
	ItemDeleteListener couponDeleteListener = new ItemDeleteListener() {

		@Override
		public void OnDelete(int position) {
			selectedPosition = position;
			messageHandler.sendEmptyMessage(5);
		}

	};

	/**
	 * Only wires views and listeners. The first data load comes from onResume, which Android calls
	 * after onCreate.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gouwuche);
		cartListView = (ListView) findViewById(R.id.ListView_wodedingdan);

		// Must exist before any listener below can fire, because each of them ends in a
		// cartService request.
		cartService = new DataService(this);

		CreateFinalBitmap();

		backButton = (Button) findViewById(R.id.Button_top_left);
		priceLayout = (RelativeLayout) findViewById(R.id.Relativelayout_jiage);

		backType = getIntent().getIntExtra("backtype", 0);
		entryType = getIntent().getIntExtra("type", 0);
		// A back button is shown only for a standalone entry; otherwise the screen acts as a tab
		// and Back broadcasts a tab switch.
		if (entryType == 1)
			backButton.setVisibility(View.VISIBLE);
		else
			backButton.setVisibility(View.GONE);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				returnMethod();
			}
		});

		refreshView = (NLPullRefreshView) findViewById(R.id.main_pull_refresh_view);
		refreshView.setRefreshListener(new RefreshListener() {

			@Override
			public void onRefresh(NLPullRefreshView view) {
				getModel();
			}
		});

		titleText = (TextView) findViewById(R.id.TextView_top);
		titleText.setText("购物车");
		settlementLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_jiesuan);
		emptyLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_kong);
		totalPriceText = (TextView) findViewById(R.id.TextView_zongjia);

		submitButton = (Button) findViewById(R.id.Button_tijiao);
		editButton = (Button) findViewById(R.id.Button_top_rigth);
		editButton.setVisibility(View.VISIBLE);
		if (editMode)
			editButton.setText("完成");
		else
			editButton.setText("编辑");

		editButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Entering edit mode wraps the current cartModel in a mode-1 CartAdapter2. Leaving
				// it calls getModel, whose reply builds a mode-0 adapter again and reapplies the
				// minimum-price rule.
				editMode = !editMode;
				if (editMode) {// 编辑状态
					priceLayout.setVisibility(View.GONE);
					editButton.setText("完成");

					// Enabled outright because Submit_Visiable may have disabled the button below
					// the minimum price, and deleting has no minimum.
					submitButton.setEnabled(true);
					submitButton.setTextColor(0xFFFFFFFF);
					submitButton.setText("删除");
					if (cartModel != null) {
						cartAdapter = new CartAdapter2(GouWuCheActivity.this,
								cartModel, 1);
						cartAdapter.jjgDeleteListener = jjgDeleteListener;
						cartAdapter.couponDeleteListener = couponDeleteListener;
						cartListView.setAdapter(cartAdapter);
						cartAdapter.notifyDataSetChanged();
						editBackupModel = cartModel;
					}

				} else {// 正常状态
					priceLayout.setVisibility(View.VISIBLE);
					editButton.setText("编辑");

					submitButton.setText("提交订单");

					getModel();

				}
			}

		});

		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// One button, two actions, chosen by editMode.
				if (editMode)
					Delete2();
				else
					Submit();
			}
		});

		collectionButton = (Button) findViewById(R.id.Button_wodeshopucang);
		collectionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (AppHelper.CheckLogin(GouWuCheActivity.this)) {
					Intent collectionIntent = new Intent(GouWuCheActivity.this,
							UserCollectionActivity.class);
					startActivity(collectionIntent);
				} else
					AppHelper.MakeToast(GouWuCheActivity.this, "您还没登录");

			}
		});

		continueShoppingButton = (Button) findViewById(R.id.Button_quguangguang);
		continueShoppingButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A standalone screen closes itself first. In both cases the same tab-switch
				// broadcast as ReturnHome follows.
				if (entryType == 1) {
					AppHelper.CurrentActivityFinish(GouWuCheActivity.this, 0);
					finish();
				}
				Intent homeIntent = new Intent();
				homeIntent
						.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
				homeIntent.putExtra("witch", 6);
				sendBroadcast(homeIntent);
			}
		});

		allCheckIcon = (ImageView) findViewById(R.id.ImageView_quanxuan);
		allCheckLayout = (LinearLayout) findViewById(R.id.LinearLayout_quanxuan);
		allCheckLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag and icon change before the server answers. Case 14 applies the new
				// state to the products only on success; on failure the flipped icon stays.
				allChecked = !allChecked;// 保存当前状态
				allCheckIcon
						.setImageResource(allChecked ? R.drawable.checked
								: R.drawable.check);

				// The last shop whose first line has a non-empty storeId wins; for shops with
				// storeIds "", "3", "5", "5" is sent. With none, "6" is used. Each shop must hold
				// at least one line, because get(0) is read.
				String storeId = null;
				for (ShopCartModel model : cartModel.getCartProdsModels()) {
					if (model.getCpsModels().get(0).getStoreId() != null
							&& !"".equals(model.getCpsModels().get(0)
									.getStoreId()))
						storeId = model.getCpsModels().get(0).getStoreId();
				}
				if (storeId == null || "".equals(storeId))
					storeId = "6";

				modify_allgoods_status(AppHelper
						.getUserID(GouWuCheActivity.this),
						allChecked ? 1 : 0, storeId);
			}
		});
	}

	/**
	 * 按全选状态同步所有商品的选中状态
	 */
	public void modify_choose_status() {

		// Called by case 14 after the server accepts select-all. It sets both the boolean check
		// flag and the int isChecked (1 or 0) on every line, then redraws. cartAdapter must exist.
		for (int i = 0; i < cartModel.getCartProdsModels().size(); i++) {
			for (int j = 0; j < cartModel.getCartProdsModels().get(i)
					.getCpsModels().size(); j++) {
				cartModel.getCartProdsModels().get(i).getCpsModels().get(j)
						.setCheck(allChecked);
				if (allChecked)
					cartModel.getCartProdsModels().get(i).getCpsModels()
							.get(j).setIsChecked(1);
				else
					cartModel.getCartProdsModels().get(i).getCpsModels()
							.get(j).setIsChecked(0);
			}
		}

		cartAdapter.notifyDataSetChanged();
	}

	// 通过选中状态判断按钮是否可见
	public void showDelBtn() {
		// Shows editButton only when at least one line is checked. Both loops stop at the first
		// checked line.
		boolean visiable = false;
		if (cartModel != null) {
			for (int i = 0; i < cartModel.getCartProdsModels().size(); i++) {
				for (int j = 0; j < cartModel.getCartProdsModels().get(i)
						.getCpsModels().size(); j++) {
					if (cartModel.getCartProdsModels().get(i).getCpsModels()
							.get(j).isCheck()) {
						visiable = true;
						break;
					}
				}
				if (visiable)
					break;
			}

			if (visiable)
				editButton.setVisibility(View.VISIBLE);
			else
				editButton.setVisibility(View.GONE);
		}
	}

	public void Submit() {
		// Needs a login and at least one checked line. It then rebuilds AppHelper.settlements with
		// one Settlement per shop and opens JieSuanActivity.
		if (AppHelper.CheckLogin(this)) {
			boolean hasgoods = false;
			for (int i = 0; i < cartModel.getCartProdsModels().size(); i++) {
				for (int j = 0; j < cartModel.getCartProdsModels().get(i)
						.getCpsModels().size(); j++) {
					if (cartModel.getCartProdsModels().get(i).getCpsModels()
							.get(j).isCheck()) {
						hasgoods = true;
						break;
					}
				}
				if (hasgoods)
					break;
			}

			if (hasgoods) {
				// AppHelper.settlements is the static hand-off to JieSuanActivity. It is rebuilt from
				// scratch on every submit.
				if (AppHelper.settlements.size() > 0) {
					AppHelper.settlements.clear();
				}

				for (int i = 0; i < cartModel.getCartProdsModels().size(); i++) {
					Settlement jieSuanModel = new Settlement();
					jieSuanModel.setProviderName(cartModel
							.getCartProdsModels().get(i).getShopName());
					jieSuanModel.setProviderId(cartModel.getCartProdsModels()
							.get(i).getShopId());

					List<CartItemModel> buyCarModels = new ArrayList<CartItemModel>();
					for (int j = 0; j < cartModel.getCartProdsModels().get(i)
							.getCpsModels().size(); j++) {
						CartProductModel cartProduct = cartModel.getCartProdsModels()
								.get(i).getCpsModels().get(j);
						// Only checked lines with stock above 0 and a status other than 0 are
						// passed on. A checked line with stock 0 is dropped without notice.
						if (cartProduct.isCheck() && cartProduct.getStock() > 0
								&& cartProduct.getStatus() != 0) {

							// An add-on line goes into the settlement's jjg slot as a CartProduct,
							// not into the list of bought items.
							if (cartProduct.getJjgId() > 0) {
								CartProduct jjgmodel = new CartProduct();
								jjgmodel.setJjgId(cartProduct.getJjgId() + "");
								jjgmodel.setJjgPrice(cartProduct.getPrice());
								jjgmodel.setPic(ImageBaseUtils.getImageBaseUri(this)
										+ cartProduct.getPic());
								jjgmodel.setProdId(cartProduct.getProductId());
								jjgmodel.setProdTitle(cartProduct.getProdName());
								jjgmodel.setShopId(cartModel.getCartProdsModels().get(i).getShopId());
								jjgmodel.setSpecId(cartProduct.getSpecId());
								jjgmodel.setSpecName(cartProduct.getSpecName());

								jieSuanModel.setJjgProdsModel(jjgmodel);
							} else {
								CartItemModel model = new CartItemModel();
								model.setPrice(cartProduct.getPrice());

								model.setCount(cartProduct.getQuantity());
								model
										.setImageUrl(ImageBaseUtils.getImageBaseUri(this)
												+ cartProduct.getPic());
								model.setProductId(cartProduct.getProductId());
								model.setSpecId(cartProduct.getSpecId());
								model.setSpecName(cartProduct.getSpecName());
								model.setTitle(cartProduct.getProdName());
								model.setCartProdId(cartProduct.getCartProdId());
								model.setStoreId(cartProduct.getStoreId());

								System.out.println("BuyCartModel(" + j + ")---->"
										+ model.toString());
								buyCarModels.add(model);
							}

						}

					}
					jieSuanModel.setBuyCarModels(buyCarModels);

					// A shop enters settlements only if it has at least one regular line, so a
					// shop holding only an add-on line is left out.
					if (buyCarModels != null && buyCarModels.size() > 0)
						AppHelper.settlements.add(jieSuanModel);

				}
				// Reached whenever some line is checked, even if the filters above leave
				// settlements empty.
				Intent intent = new Intent(this, JieSuanActivity.class);
				startActivity(intent);
			} else
				MakeToast("请选择商品");
		} else {
			// Not logged in: the dialog offers AppHelper.ShowLogin.
			Builder builder = new Builder(this);
			builder.setMessage("亲，您还没有登录哦，请先登录！");
			builder.setTitle("温馨提示");
			builder.setPositiveButton("去登录",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							AppHelper.ShowLogin(GouWuCheActivity.this);
						}
					});

			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (entryType == 1) {
				finish();
			} else {
				ReturnHome();
			}
			return true;
		}
		// Back closes the screen when it was opened with type 1. Otherwise it broadcasts a switch
		// to another tab. Other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	};

	/**
	 * Sends the same broadcast as the continue-shopping button, with extra "witch" set to 6.
	 */
	public void ReturnHome() {
		Intent homeIntent = new Intent();
		homeIntent.putExtra("witch", 6);
		homeIntent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
		sendBroadcast(homeIntent);
	}

	public void returnMethod() {
		finish();
	}

	/**
	 * 统计本地购物车（GouWuCheAdapter 显示的 ShoppingCart 列表）中选中商品的总价并显示在合计里
	 */
	public void Tongji() {
		// Sums price times count over the selected local items and rounds with FolmalDouble; two
		// selected items at 12.5 with count 1 give 25.0. The result is stored in totalAmount and
		// shown.
		double total = 0;
		for (unnamed.BuyCarModel item : unnamed.ShoppingCart.getBuyCarModels()) {
			if (item.isSelect())
				total += item.getPrice() * item.getCount();
		}
		totalAmount = AppHelper.FolmalDouble(total);
		totalPriceText.setText("￥" + totalAmount);
	}

	/**
	 * cartAdapter is null after an empty cart loads, so it is checked before the image cache is
	 * cleared.
	 */
	protected void onDestroy() {
		if (cartAdapter != null)
			cartAdapter.imageLoader.clearCache();
		super.onDestroy();
	}

	protected void onPause() {
		PageTracker.onPause(this);
		// Because of this reset, onResume always finds editMode false after a pause, shows the
		// normal labels, and the reload builds a normal adapter.
		editMode = false;
		super.onPause();
	}

	/**
	 * Reloads the cart each time the screen comes to the front, so changes made on other screens
	 * are shown.
	 */
	protected void onResume() {
		if (editMode) {// 编辑状态
			priceLayout.setVisibility(View.GONE);
			editButton.setText("完成");
			submitButton.setEnabled(true);
			submitButton.setTextColor(0xFFFFFFFF);
			submitButton.setText("删除");

		} else {// 正常状态
			priceLayout.setVisibility(View.VISIBLE);
			editButton.setText("编辑");
			submitButton.setText("提交订单");

		}
		getModel();
		PageTracker.onResume(this);
		super.onResume();
	}

	// type 1：加价购商品选择框；type 2：优惠信息框
	private void showPopup(Context cx, final int type, final int position) {
		// One PopupWindow is reused, and each call replaces its content view. The caller must show
		// it afterwards and start the animation on jjgPopupLayout or textPopupLayout, which this
		// method assigns. position is a shop index, used both in selectedJjgIds and in
		// getCartProdsModels.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(cx);
		}

		// 获取弹出框的视图
		View contentView = null;
		if (type == 1) {
			contentView = LayoutInflater.from(cx).inflate(
					R.layout.gridview_jjg, null);

			// 设置布局里控件的事件
			Button btn_queding = (Button) contentView
					.findViewById(R.id.btn_queding);

			jjgPopupLayout = (RelativeLayout) contentView
					.findViewById(R.id.LinearLayout_jjg);
			gridParentLayout = (LinearLayout) contentView
					.findViewById(R.id.parent_gridview);
			// A tap on the dimmed area around the panel dismisses the chooser and stops its
			// slide-in animation.
			gridParentLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					jjgPopupLayout.clearAnimation();
				}
			});
			jjgPopupLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					jjgPopupLayout.clearAnimation();
				}
			});

			MyGridView myGridView = (MyGridView) contentView
					.findViewById(R.id.myGridView_jjg);

			// The adapter is set only when candidates exist; with none, the grid stays empty.
			if (jjgList != null && jjgList.size() > 0) {
				jjgAdapter = new GoodsGridAdapter(jjgList, cx, selectedJjgIds,
						position);
				myGridView.setAdapter(jjgAdapter);
			}

			// Single choice: the tapped item toggles and all others are unchecked. The
			// remove-then-add pair replaces this shop's slot in selectedJjgIds with "-1" on
			// uncheck, or with the item's jjgId on check. An uncheck also remembers the item so
			// confirm can delete it.
			myGridView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position2, long arg3) {

					jjgList.get(position2).setCheck(
							!jjgList.get(position2).isCheck());

					if (!jjgList.get(position2).isCheck()) {
						selectedJjgIds.remove(position);
						selectedJjgIds.add(position, "-1");
						selectedJjgPos = position2;
					} else {
						selectedJjgIds.remove(position);
						selectedJjgIds.add(position, jjgList.get(position2)
								.getJjgId());
					}

					for (int i = 0; i < jjgList.size(); i++) {
						if (i != position2)
							jjgList.get(i).setCheck(false);
					}
					jjgAdapter.notifyDataSetChanged();

				}
			});

			// If an item is checked, it is added through select_jjg_goods, and case 17 reloads.
			// Otherwise, if an item was unchecked, every cart line with the same jjgId is deleted;
			// for example, candidate id "7" matches a line with jjgId 7 because the int is turned
			// into "7". Case 19 then reloads.
			btn_queding.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					int select_position = -1;
					for (int i = 0; i < jjgList.size(); i++) {
						if (jjgList.get(i).isCheck())
							select_position = i;
					}
					if (select_position != -1) {
						selectedJjgIds.remove(position);
						selectedJjgIds.add(position, jjgList.get(select_position)
								.getJjgId());
						select_jjg_goods(AppHelper.getUserID(GouWuCheActivity.this),
								jjgList.get(select_position).getJjgId(),
								jjgList.get(select_position).getSpecId());
					} else if (selectedJjgPos != -1) {
						String deleteId = jjgList.get(selectedJjgPos).getJjgId();
						for (int i = 0; i < cartModel.getCartProdsModels().size(); i++) {
							for (int j = 0; j < cartModel.getCartProdsModels()
									.get(i).getCpsModels().size(); j++) {
								String id = cartModel.getCartProdsModels()
										.get(i).getCpsModels().get(j)
										.getJjgId()
										+ "";
								if (deleteId.equals(id)) {
									delete_jjg_goods(cartModel
											.getCartProdsModels().get(i)
											.getCpsModels().get(j)
											.getCartProdId());
								}
							}
						}
					}
					cartAdapter.notifyDataSetChanged();
					popupWindow.dismiss();
					jjgPopupLayout.clearAnimation();
				}
			});

		} else if (type == 2) {
			contentView = LayoutInflater.from(this).inflate(
					R.layout.jjg_youhuixinxi, null);

			parentTextLayout = (RelativeLayout) contentView
					.findViewById(R.id.parene_text);
			textPopupLayout = (LinearLayout) contentView
					.findViewById(R.id.LinearLayout_jjg_text);
			parentTextLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					textPopupLayout.clearAnimation();
				}
			});

			TextView youhui = (TextView) contentView
					.findViewById(R.id.youhuixinxi);
			String str = cartModel.getCartProdsModels().get(position)
					.getPromoCoupon();
			str = str.replaceAll("；", "\n");
			youhui.setText(str);
		}

		// dialog消失
		HidePress();
		// 关联布局
		popupWindow.setContentView(contentView);
		// On older Android versions, a PopupWindow closes on an outside touch only when it has a
		// background drawable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置布局宽高
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
		popupWindow.setHeight(LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);

		popupWindow.setTouchable(true);// 这种写法表示的是可以点击的
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * Shop index set by the adapter listeners and read by messages 4 and 5.
	 */
	int selectedPosition;
	/**
	 * Line ids sent by Delete2; case 16 removes them from cartModel.
	 */
	List<String> removedCartIds = new ArrayList<String>();
	String pendingStoreId = null;
	int pendingPos;
	List<ProviderCart> cartOptions;
	/**
	 * Add-on choice per shop, in shop order: a shop's add-on ids, or "-1" when it has none. Shops
	 * A (no add-on) and B (add-on 7) give ["-1","7"]. Case 10 rebuilds it.
	 */
	List<String> selectedJjgIds = new ArrayList<String>();
	/**
	 * The chooser item last unchecked, or -1. Confirm uses it to delete that add-on when nothing
	 * is checked.
	 */
	int selectedJjgPos = -1;
	int modifyChildPos;

	/**
	 * Built on the main thread, so handleMessage runs there. Codes: 10 cart load, 12 quantity, 13
	 * count, 14 select-all, 15 single select, 16 delete lines, 17 add-on select or reload, 18
	 * clear, 19 add-on delete, and 4 and 5 popups. Most cases read the shared response field, so
	 * they see whatever the latest worker wrote.
	 */
	Handler messageHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			// The reply comes in msg.obj. A non-zero ret leaves the screen unchanged apart from
			// ending the refresh and the count request.
			case 10:
				refreshView.finishRefresh();
				ApiResult2 cartReply = (ApiResult2) msg.obj;
				if (cartReply.getRet() == 0) {
					JSONObject jsonObject = (JSONObject) cartReply.getContents();
					if (jsonObject != null) {
						cartModel = new Cart(jsonObject);

						// 初始化综合状况
						selectedJjgIds.clear();
						int lenth = cartModel.getCartProdsModels().size();
						for (int i = 0; i < lenth; i++) {
							if (cartModel.getCartProdsModels().get(i)
									.getCpsModels() != null
									&& cartModel.getCartProdsModels().get(i)
											.getCpsModels().size() > 0) {
								boolean hasjjg = false;
								for (int j = 0; j < cartModel
										.getCartProdsModels().get(i)
										.getCpsModels().size(); j++) {
									if (cartModel.getCartProdsModels().get(i)
											.getCpsModels().get(j).getJjgId() > 0) {
										selectedJjgIds.add(cartModel
												.getCartProdsModels().get(i)
												.getCpsModels().get(j)
												.getJjgId()
												+ "");
										hasjjg = true;
									}
								}

								if (!hasjjg)
									selectedJjgIds.add("-1");
							}
						}

						// A non-empty cart gets a mode-0 adapter and the server's cost as the
						// total. The button rule applies only outside edit mode, and
						// check_quanxuan syncs the select-all icon.
						if (cartModel.getCartProdsModels().size() > 0) {
							emptyLayout.setVisibility(View.GONE);
							settlementLayout.setVisibility(View.VISIBLE);
							cartAdapter = new CartAdapter2(
									GouWuCheActivity.this, cartModel, 0);
							cartAdapter.jjgDeleteListener = jjgDeleteListener;
							cartAdapter.couponDeleteListener = couponDeleteListener;
							cartListView.setAdapter(cartAdapter);

							totalPriceText.setText("￥" + cartModel.getCost());
							if (!editMode)
								Submit_Visiable(cartModel.getCost());

							check_quanxuan();
						} else {
							// Null marks the empty state; onDestroy and case 12 check for it.
							cartAdapter = null;
							emptyLayout.setVisibility(View.VISIBLE);
							settlementLayout.setVisibility(View.GONE);
						}

					} else {
						// A reply without contents means an empty cart, so any earlier lines are
						// cleared from the model.
						if (cartModel != null) {
							cartModel.getCartProdsModels().clear();
							if (cartAdapter != null)
								cartAdapter.notifyDataSetChanged();
						}

						emptyLayout.setVisibility(View.VISIBLE);
						settlementLayout.setVisibility(View.GONE);
					}
				}
				// Runs after every load, successful or not, to refresh the badge count.
				getNum();
				break;
			case 12:
				// The cost is the cart total from the server. The returned unit price is written
				// to the line saved in modifyGroupPos and modifyChildPos when the request was
				// sent.
				if (response.getRet() == 0) {
					JSONObject jsonObject = (JSONObject) response.getContents();
					totalPriceText.setText("￥" + jsonObject.optDouble("cost"));
					if (!editMode)
						Submit_Visiable(jsonObject.optDouble("cost"));

					double change_price = jsonObject.optDouble("price");
					cartModel.getCartProdsModels().get(modifyGroupPos)
							.getCpsModels().get(modifyChildPos)
							.setPrice(change_price);

					if (cartAdapter != null)
						cartAdapter.notifyDataSetChanged();

					getNum();
				} else
					GeneralToast();
				break;
			// selectedPosition was set by jjgDeleteListener, and jjgList was filled before this
			// message.
			case 4:
				showPopup(GouWuCheActivity.this, 1, selectedPosition);
				popupWindow.showAtLocation(getLayoutInflater().inflate(
						R.layout.gouwuche, null), Gravity.BOTTOM, 0, 0);

				jjgPopupLayout.startAnimation(AnimationUtils.loadAnimation(
						GouWuCheActivity.this, R.anim.activity_translate_in));
				break;
			case 5:
				ShowPress("");
				showPopup(GouWuCheActivity.this, 2, selectedPosition);
				popupWindow.showAtLocation(getLayoutInflater().inflate(
						R.layout.gouwuche, null), Gravity.BOTTOM, 0, 0);
				textPopupLayout.startAnimation(AnimationUtils.loadAnimation(
						GouWuCheActivity.this, R.anim.activity_translate_in));
				break;
			// The contents are cast to Integer, and the count is stored both through the setter
			// and in the static field.
			case 13:
				if (numResponse.getRet() == 0)
					cartNum = (Integer) numResponse.getContents();

				AppHelper.setShopCartNums(cartNum);
				AppHelper.shopCartNums = cartNum;
				break;
			case 14:
				if (response.getRet() == 0) {
					JSONObject jsonObject = (JSONObject) response.getContents();
					modify_choose_status();
					totalPriceText.setText("￥" + jsonObject.optDouble("cost"));
					if (!editMode)
						Submit_Visiable(jsonObject.optDouble("cost"));
				} else
					AppHelper.MakeToast(GouWuCheActivity.this, response.getMsg());
				break;
			// The server has accepted one line's new check state. Recomputing the select-all icon
			// keeps it in step; for example, unchecking one line turns it off.
			case 15:
				if (response.getRet() == 0) {
					JSONObject jsonObject = (JSONObject) response.getContents();
					totalPriceText.setText("￥" + jsonObject.optDouble("cost"));
					if (!editMode)
						Submit_Visiable(jsonObject.optDouble("cost"));

					check_quanxuan();

				} else
					AppHelper.MakeToast(GouWuCheActivity.this, response.getMsg());
				break;
			// Each removed id is matched against every line, and shops left with no lines are
			// dropped. For removedCartIds ["p2","p3"], shop A [p1,p2] and shop B [p3], A keeps
			// [p1] and B is removed.
			case 16:
				if (response.getRet() == 0) {
					JSONObject jsonObject = (JSONObject) response.getContents();
					double price = jsonObject.optDouble("cost");
					totalPriceText.setText("￥" + price);
					if (!editMode)
						Submit_Visiable(jsonObject.optDouble("cost"));

					for (int i = 0; i < removedCartIds.size(); i++) {
						for (int j = 0; j < cartModel.getCartProdsModels()
								.size(); j++) {
							for (int k = 0; k < cartModel.getCartProdsModels()
									.get(j).getCpsModels().size(); k++) {
								if (cartModel.getCartProdsModels().get(j)
										.getCpsModels().get(k).getCartProdId()
										.equals(removedCartIds.get(i)))
									cartModel.getCartProdsModels().get(j)
											.getCpsModels().remove(k);
							}

							cartModel.getCartProdsModels().get(j)
									.getCpsModels();
							if (cartModel.getCartProdsModels().get(j)
									.getCpsModels().size() == 0)
								cartModel.getCartProdsModels().remove(j);
							cartAdapter.notifyDataSetChanged();
						}
					}
					if (cartModel.getCartProdsModels().equals("")
							|| cartModel.getCartProdsModels() == null) {
						emptyLayout.setVisibility(View.VISIBLE);
						settlementLayout.setVisibility(View.GONE);
					}

					cartAdapter.notifyDataSetChanged();
				} else
					GeneralToast();
				break;
			case 17:
				if (response.getRet() == 0) {
					getModel();

				} else
					GeneralToast();
				break;

			// Clears the local model instead of reloading and sets the badge to 0.
			// Submit_Visiable(0) then finds no shops and disables the button.
			case 18:
				if (response.getRet() == 0) {
					AppHelper.MakeToast(GouWuCheActivity.this, "删除成功");
					cartModel.getCartProdsModels().clear();
					settlementLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
					cartAdapter.notifyDataSetChanged();
					AppHelper.setShopCartNums(0);
					AppHelper.shopCartNums = 0;
					Submit_Visiable(0);
				} else
					GeneralToast();
				break;
			// Reply to delete_jjg_goods: success reloads the cart.
			case 19:
				if (response.getRet() == 0) {
					getModel();
				} else {
					MakeToast(response.getMsg());
				}
				break;
			default:
				break;
			}

			// Runs after every code, so each request's progress dialog closes whatever the
			// outcome.
			HidePress();
			super.handleMessage(msg);
		}
	};

	/**
	 * Queues the load and shows the progress dialog on the calling thread. Case 10 ends the
	 * refresh, and the shared HidePress call closes the dialog.
	 */
	public void getModel() {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				ApiResult2 cartReply = cartService.getShopCartModel(AppHelper
						.getUserID(GouWuCheActivity.this));

				// The other workers write the shared response field, and the handler reads it on
				// the main thread. This reply is posted 500 ms late, so it travels in the message
				// and no request answered in the meantime can replace it.
				messageHandler.sendMessageDelayed(
						messageHandler.obtainMessage(10, cartReply), 500);
			}
		});

		ShowPress("");
	}

	/**
	 * Refills jjgList on the worker thread, one CartProduct per JSON object, with the pic path
	 * prefixed by the image base URI. Success posts message 4 to open the chooser; failure posts
	 * 17.
	 */
	public void getJJGModel(final String shopId) {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				response = cartService.getJJGProds(shopId, AppHelper
						.getUserID(GouWuCheActivity.this));

				if (response.getRet() == 0) {
					if (jjgList.size() > 0)
						jjgList.clear();

					JSONArray jsonArray = (JSONArray) response.getContents();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						CartProduct jJModel = new CartProduct();
						jJModel.setJjgId(jsonObject.optString("jjgId"));
						jJModel.setJjgPrice(jsonObject.optDouble("jjgPrice"));
						jJModel.setProdId(jsonObject.optString("prodId"));
						jJModel.setProdTitle(jsonObject.optString("prodTitle"));
						jJModel.setSpecId(jsonObject.optString("specId"));
						jJModel.setSpecName(jsonObject.optString("specName"));
						jJModel.setCartProdId(jsonObject
								.optString("cartProdId"));
						jJModel.setPic(ImageBaseUtils.getImageBaseUri(GouWuCheActivity.this)
								+ jsonObject.optString("pic"));

						jjgList.add(jJModel);
					}
					messageHandler.sendEmptyMessage(4);
				} else {
					// Case 17 shows the failure's message and closes the progress dialog on the
					// main thread.
					messageHandler.sendEmptyMessage(17);
				}
			}
		});

		ShowPress("");
	}

	/**
	 * Uses its own numResponse field, so a count reply cannot replace an action's reply in
	 * response.
	 */
	public void getNum() {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				numResponse = cartService.getCartNum(AppHelper
						.getUserID(GouWuCheActivity.this));

				messageHandler.sendEmptyMessage(13);
			}
		});
	}

	/**
	 * 修改单个商品的数量
	 */
	public void modify_goodsNum(final String cartProdId, final int quantity,
			final int s_position, final int l_position, final String storeId) {
		// The positions are saved before the request so case 12 can find the line. A second change
		// sent before the first reply overwrites them.
		modifyGroupPos = s_position;
		modifyChildPos = l_position;
		modifyStoreId = storeId;
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				response = cartService.modifyNum(AppHelper
						.getUserID(GouWuCheActivity.this), cartProdId,
						quantity, storeId);
				messageHandler.sendEmptyMessage(12);
			}
		});
	}

	/**
	 * 修改单个商品的选中状态
	 */
	public void modify_goods_status(final String id, final String storeId) {
		// Case 15 reads the reply, updates the total and recomputes the select-all icon.
		modifyStoreId = storeId;
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				response = cartService.modify_check(AppHelper
						.getUserID(GouWuCheActivity.this), id, storeId);
				messageHandler.sendEmptyMessage(15);
			}
		});
	}

	/**
	 * 修改所有商品的选中状态
	 */
	public void modify_allgoods_status(final String userId, final int check,
			final String storeId) {
		// check is 1 to select all lines and 0 to clear the selection. Case 14 applies it locally
		// on success.
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				response = cartService.modify_check_all(userId, check, storeId);
				messageHandler.sendEmptyMessage(14);
			}
		});
	}

	/**
	 * 选择jjg商品
	 */
	public void select_jjg_goods(final String userId, final String jjgId,
			final String specId) {
		// Case 17 reloads the cart on success, so the new add-on line appears.
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				response = cartService.select_jjg_goods(userId, jjgId, specId);
				messageHandler.sendEmptyMessage(17);
			}
		});
	}

	/**
	 * 清空购物车
	 */
	public void clearShopCart(final String userId) {
		// Case 18 empties the local model and the badge on success.
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				response = cartService.clearShopCart(userId);
				messageHandler.sendEmptyMessage(18);
			}
		});
	}

	/**
	 * 判断购物车中是否全选
	 */
	public void check_quanxuan() {
		// Stops at the first unchecked line. An empty cart counts as all checked.
		boolean select_all = true;
		for (int i = 0; i < cartModel.getCartProdsModels().size(); i++) {
			for (int j = 0; j < cartModel.getCartProdsModels().get(i)
					.getCpsModels().size(); j++) {
				if (cartModel.getCartProdsModels().get(i).getCpsModels().get(j)
						.isCheck() == false) {
					select_all = false;
					break;
				}
			}
			if (!select_all)
				break;
		}

		allChecked = select_all;
		allCheckIcon.setImageResource(allChecked ? R.drawable.checked
				: R.drawable.check);
	}

	/**
	 * 请求服务器出错
	 */
	public void GeneralToast() {
		// Shows the message from the shared response field, so it is meaningful only right after a
		// worker has written that field.
		AppHelper.MakeToast(this, response.getMsg());
	}

	/**
	 * 根据价格决定提交按钮是否可用
	 */
	public void Submit_Visiable(double price) {
		double SYS_LEAST_PRICE = Double.valueOf(AppHelper.appParameter
				.getSYS_LEAST_PRICE());
		if (cartModel != null && cartModel.getCartProdsModels().size() > 0) {
			String storeId = cartModel.getCartProdsModels().get(0)
					.getCpsModels().get(0).getStoreId();
			if (storeId.equals("0"))
				modifyStoreId = "0";
			else {
				modifyStoreId = storeId;

				price = 0;
				for (int i = 0; i < cartModel.getCartProdsModels().get(0)
						.getCpsModels().size(); i++) {
					if (cartModel.getCartProdsModels().get(0).getCpsModels()
							.get(i).isCheck()) {
						double unitPrice = cartModel.getCartProdsModels().get(0)
								.getCpsModels().get(i).getPrice();
						price += unitPrice
								* cartModel.getCartProdsModels().get(0)
										.getCpsModels().get(i).getQuantity();
					}
				}
			}

			if (price >= SYS_LEAST_PRICE || modifyStoreId.equals("0")) {
				submitButton.setEnabled(true);
				submitButton.setTextColor(0xFFFFFFFF);
				submitButton.setText("提交订单");

			} else {
				submitButton.setEnabled(false);
				submitButton.setTextColor(0xFF666666);
				submitButton.setText("结算需满" + SYS_LEAST_PRICE + "元");
			}
		} else {
			submitButton.setEnabled(false);
			submitButton.setTextColor(0xFF666666);
			submitButton.setText("结算需满" + SYS_LEAST_PRICE + "元");
		}
	}

}

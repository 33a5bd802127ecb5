/*
 * Shows a paged, three-column grid of products for a keyword or tag within one warehouse taken
 * from ShoppingCart.addressList, and lets the user add those products to the shared cart. Network
 * calls run on AppHelper.threadPool and post their results to the UI Handler. Message 2 replaces
 * the list with a fresh first page, message 4 appends the next page after a footer tap, and
 * message 3 only refreshes the grid after a thumbnail changes. Page number, warehouse index, tag
 * and keyword each keep a previous value, which is saved before a new search and restored when a
 * first-page result is empty or fails. After each load and on resume, CheckBuyCar syncs every
 * product's select flag and the cart badge with the cart contents.
 */
package com.valrinia.activity.chaoshi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrinia.R;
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
import unnamed.NearbyMarketAdapter;
import unnamed.ApiResult2;
import unnamed.ShopInfo3;
import unnamed.BuyCarModel;
import unnamed.Product;
import unnamed.ShoppingCart;
import unnamed.PageTracker;

/**
 * The add and delete callbacks are reached through the product adapter's listener and through
 * ShoppingCart.changeListener, both of which are set to this activity in onCreate.
 */
public class SouSuoJieGuoActivity extends Activity implements ItemAddListener, ItemDeleteListener {

	ListView resultList;
	DataService3 productService;
	/**
	 * Holds the last ApiResult2 handled by the Handler in case 2 or 4.
	 */
	ApiResult2 response;

	// 处理消息
	Handler handler;
	GifProgressDialog loadingDialog;
	Button backButton;
	TextView warehouseNameView;
	TextView deliveryAreaView;
	TextView tipView;
	Button callButton;
	EditText searchInput;
	TextView screenView;

	// 加载更多页脚
	View loadMoreView;
	ProgressBar loadingBar;
	/**
	 * True from a footer tap until message 4 is handled, so repeated taps cannot queue a second
	 * page request.
	 */
	boolean loadingMore;

	// 购物车按钮
	Button cartButton;
	BadgeView cartBadge;

	/**
	 * pageItems is the last page received; products is the list bound to the adapter, which a
	 * first page replaces and later pages extend.
	 */
	List<Product> pageItems;
	List<Product> products;
	NearbyMarketAdapter productAdapter;

	/**
	 * The next page to request. It starts at 1 and grows by one after each non-empty page, so it
	 * is 2 once the first page is shown.
	 */
	int pageNo = 1;
	/**
	 * A page shorter than 21 items means there are no more pages, and the footer is removed.
	 */
	int pageSize = 21;
	int previousPageNo = 1;

	/**
	 * Copied from onScroll. loadBitmaps multiplies them by 3, the grid's column count, to turn row
	 * positions into product positions.
	 */
	private int firstVisibleItem;
	private int visibleItemCount;
	private int totalItemCount; // 列表项总数

	List<ShopInfo3> warehouses;
	int warehouseIndex;
	int previousWarehouseIndex;

	String keyword;
	String tagId;

	String previousTagId;
	String previousKeyword;

	/**
	 * Holds only the key of the most recent loadBitmaps call; an older background run stops
	 * loading thumbnails once its key has been cleared.
	 */
	Map<String, Boolean> loadTokens;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = null;
		// Synchronized because background loaders read it while a newer call clears it and puts
		// its own key.
		loadTokens = Collections.synchronizedMap(new HashMap<String, Boolean>());
		setContentView(R.layout.chaoshi_sousuo_jieguo_layout);
		productService = new DataService3(this);
		resultList = (ListView) findViewById(R.id.ListView_chaoshi);
		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SouSuoJieGuoActivity.this.finish();
			}
		});
		warehouseNameView = (TextView) findViewById(R.id.TextView_cangku);
		warehouseNameView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the warehouse picker if the list is loaded; otherwise rereads the list,
				// which also reruns the search.
				if (warehouses != null && warehouses.size() > 0)
					ShowWarehouseList();
				else {
					GetCangKus();
				}
			}
		});
		searchInput = (EditText) findViewById(R.id.EditText_sousuo);
		screenView = (TextView) findViewById(R.id.TextView_screen);
		screenView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An empty box shows a toast. Otherwise the keyword is recorded through
				// ShoppingCart.SetRecord, the box is cleared, and a page-1 search runs in the
				// current warehouse.
				String keyword = searchInput.getText().toString();
				if (keyword.equals(""))
					AppHelper.MakeToast(SouSuoJieGuoActivity.this, "请输入内容");
				else {
					ShoppingCart.SetRecord(keyword, SouSuoJieGuoActivity.this);
					searchInput.setText("");
					StartToScreen(keyword, null, warehouseIndex);
				}
			}
		});
		searchInput.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The search trigger is visible only while the input has focus.
				if (!hasFocus)
					screenView.setVisibility(View.GONE);
				else
					screenView.setVisibility(View.VISIBLE);
			}
		});
		callButton = (Button) findViewById(R.id.Button_call);
		callButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Dials the current warehouse's contact phone; does nothing while no warehouse
				// list is loaded.
				if (warehouses != null && warehouses.size() > 0) {
					PhoneCaller caller = new PhoneCaller(
							SouSuoJieGuoActivity.this);
					caller.Call(warehouses.get(warehouseIndex).getContactPhone(),
							false, "", 0);
				}
			}
		});
		deliveryAreaView = (TextView) findViewById(R.id.TextView_kepeisong);
		tipView = (TextView) findViewById(R.id.TextView_tishi);
		loadMoreView = View.inflate(this, R.layout.load_more_layout, null);
		loadingBar = (ProgressBar) loadMoreView
				.findViewById(R.id.ProgressBar_loading);
		loadMoreView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (loadingMore)
					return;
				loadingMore = true;
				loadingBar.setVisibility(View.VISIBLE);
				update();

			}
		});
		// The footer is added before any adapter is set; message 2 later removes it or adds it
		// back depending on the first page's size.
		resultList.addFooterView(loadMoreView);
		resultList.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				// When scrolling stops, thumbnails for the visible rows are loaded and all others
				// are released.
				if (arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

					loadBitmaps(firstVisibleItem * 3, visibleItemCount * 3);
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				SouSuoJieGuoActivity.this.firstVisibleItem = firstVisibleItem;
				SouSuoJieGuoActivity.this.visibleItemCount = visibleItemCount;
				SouSuoJieGuoActivity.this.totalItemCount = totalItemCount;
			}
		});
		cartButton = (Button) findViewById(R.id.Button_gouwuche);
		cartButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The cart opens only when it has items. An empty free-delivery value opens it
				// directly; otherwise the cart total for this warehouse id is compared with the
				// parsed threshold. For example, with a threshold of "30" and a total of 25, a
				// prompt offers to continue or keep shopping. If parsing fails, the threshold
				// stays 0 and the cart opens.
				if (ShoppingCart.getBuyCarModels().size() > 0) {
					if (warehouses.get(warehouseIndex).getFreeDelivery()
							.equals("")) {
						Intent intent = new Intent(SouSuoJieGuoActivity.this,
								ChaoShiGouWuCheActivity.class);
						startActivity(intent);
					} else {
						double Count = ShoppingCart
								.getShopCount(warehouses.get(warehouseIndex)
										.getId());
						double FreeDelivery = 0;
						try {
							FreeDelivery = Double.parseDouble(warehouses.get(
									warehouseIndex).getFreeDelivery());
						} catch (Exception ex) {
						}
						if (Count >= FreeDelivery) {
							Intent intent = new Intent(
									SouSuoJieGuoActivity.this,
									ChaoShiGouWuCheActivity.class);
							startActivity(intent);
						} else {
							MessageDialog.Builder builder = new MessageDialog.Builder(
									SouSuoJieGuoActivity.this);
							builder.setMessage("亲~满" + FreeDelivery
									+ "元可以免运费哦！");
							builder.setTitle("温馨提示");
							builder.setPositiveButton("继续结算",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											Intent intent = new Intent(
													SouSuoJieGuoActivity.this,
													ChaoShiGouWuCheActivity.class);
											startActivity(intent);
										}
									});
							builder.setNegativeButton("再逛逛",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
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
		// Lets ShoppingCart call back into this activity; onDestroy undoes this registration.
		ShoppingCart.changeListener = this;
		keyword = this.getIntent().getStringExtra("keyword");
		// Starts equal to keyword, so a failed first search restores the same keyword.
		previousKeyword = keyword;
		tagId = this.getIntent().getStringExtra("tagId");
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Only a search result dismisses the loading dialog if one is showing.
				if (msg.what == 2 && loadingDialog != null) {
					loadingDialog.dismiss();
					// Cleared so that the next showLoading call creates a fresh dialog.
					loadingDialog = null;
				}
				switch (msg.what) {
				case 2:
					// Each message carries the result of the request that sent it.
					response = (ApiResult2) msg.obj;
					// Only a ret of 0 takes the page path; any other value shows the server
					// message and reverts.
					if (response.getRet() == 0) {
						pageItems = (List<Product>) response.getContents();
						if (pageItems != null && pageItems.size() > 0) {
							// The current parameters become the "previous" ones, so a later
							// failure falls back to this search.
							products = pageItems;
							pageNo++;
							previousTagId = tagId;
							previousWarehouseIndex = warehouseIndex;
							previousKeyword = keyword;
							// A new adapter and a three-column grid wrapper are built for every
							// first page.
							productAdapter = new NearbyMarketAdapter(
									SouSuoJieGuoActivity.this, products);
							productAdapter.listener = SouSuoJieGuoActivity.this;
							 GridLayoutAdapter<NearbyMarketAdapter>layoutAdapter=new GridLayoutAdapter<NearbyMarketAdapter>(SouSuoJieGuoActivity.this, productAdapter);
							 layoutAdapter.setNumColumns(3);
							 layoutAdapter.setmHorizontalSpacing(10);
							 layoutAdapter.setmVerticalSpacing(10);
							// A short page drops the footer. A full page adds it back if an
							// earlier short page had removed it.
							if (products.size() < pageSize) {
								resultList.removeFooterView(loadMoreView);
							} else if (resultList.getFooterViewsCount() <= 0) {
								resultList.addFooterView(loadMoreView);
								layoutAdapter.notifyDataSetChanged();
							}
							resultList.setAdapter(layoutAdapter);
							// loadBitmaps loads positions up to first plus count inclusive, so (0,
							// 20) covers positions 0 through 20, the whole 21-item first page.
							loadBitmaps(0, 20);
							CheckBuyCar();
						} else {
							AppHelper.MakeToast(SouSuoJieGuoActivity.this,
									"没有找到商品，请稍后再试");
							// The input is refilled with the keyword that just failed, and only
							// then do the fields revert to the last successful search.
							searchInput.setText(keyword);
							pageNo = previousPageNo;
							warehouseIndex = previousWarehouseIndex;
							tagId = previousTagId;
							keyword = previousKeyword;
							updateWarehouseInfo();
							products = new ArrayList<Product>();
							productAdapter = new NearbyMarketAdapter(
									SouSuoJieGuoActivity.this, products);
							productAdapter.listener = SouSuoJieGuoActivity.this;
							 GridLayoutAdapter<NearbyMarketAdapter>layoutAdapter=new GridLayoutAdapter<NearbyMarketAdapter>(SouSuoJieGuoActivity.this, productAdapter);
							 layoutAdapter.setNumColumns(3);
							 layoutAdapter.setmHorizontalSpacing(10);
							 layoutAdapter.setmVerticalSpacing(10);
							 
							// An empty grid is bound, and since 0 is below 21 the footer is
							// removed.
							resultList.setAdapter(layoutAdapter);
							if (products.size() < pageSize) {
								resultList.removeFooterView(loadMoreView);
							}
						}
					} else {
						AppHelper.MakeToast(SouSuoJieGuoActivity.this,
								response.getMsg());
						// Unlike an empty result, an error leaves the current list shown and only
						// reverts the search fields and header.
						if(productAdapter!=null)
						productAdapter.notifyDataSetChanged();
						searchInput.setText(keyword);
						pageNo = previousPageNo;
						warehouseIndex = previousWarehouseIndex;
						tagId = previousTagId;
						keyword = previousKeyword;
						updateWarehouseInfo();
					}
					break;
				case 3:
					// Sent by loadBitmaps after each thumbnail is set or released.
					productAdapter.notifyDataSetChanged();
					break;
				case 4:
					response = (ApiResult2) msg.obj;
					if (response.getRet() == 0) {
						pageItems = (List<Product>) response.getContents();
						if (pageItems != null && pageItems.size() > 0) {

							pageNo++;
							// products is the list the adapter shares, so appending and notifying
							// shows the new rows without a new adapter.
							products.addAll(pageItems);
							productAdapter.notifyDataSetChanged();
							if (pageItems.size() < pageSize) {
								resultList.removeFooterView(loadMoreView);
							}
							// New rows may be on screen, so thumbnails are reloaded for the
							// current visible range.
							loadBitmaps(firstVisibleItem * 3, visibleItemCount * 3);
							CheckBuyCar();
						} else {
							AppHelper.MakeToast(SouSuoJieGuoActivity.this, "没有更多了");
							resultList.removeFooterView(loadMoreView);
						}
					} else {
						AppHelper.MakeToast(SouSuoJieGuoActivity.this,
								response.getMsg());
					}
					// Runs on every outcome of a page request, so the footer can be tapped again.
					loadingBar.setVisibility(View.GONE);
					loadingMore = false;
					break;
				}
				super.handleMessage(msg);
			}

		};
		GetCangKus();
	}

	public void GetModels() {
		// The request reads warehouses, tagId, keyword and pageNo when the task runs, not when it
		// is submitted.
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				ApiResult2 result = productService.SouSuoShangPin(
						warehouses.get(warehouseIndex).getId(), tagId, keyword,
						pageNo, pageSize);
				handler.sendMessage(handler.obtainMessage(2, result));
			}
		});
		// The dialog is created after the submit. The Handler only processes message 2 after this
		// UI call returns, so loadingDialog is set by then.
		showLoading("正在获取商品");
	}

	public void update() {
		// Same request as GetModels but answered with message 4 and no dialog; the footer's
		// progress bar is the only indicator.
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {

				ApiResult2 result = productService.SouSuoShangPin(
						warehouses.get(warehouseIndex).getId(), tagId, keyword,
						pageNo, pageSize);
				handler.sendMessage(handler.obtainMessage(4, result));
			}
		});
	}

	public void GetCangKus() {
		// Reads the shared warehouse list. If it is empty, the activity shows a toast and closes;
		// otherwise the starting index comes from the intent extra.
		warehouses = ShoppingCart.addressList;
		if (warehouses != null && warehouses.size() > 0) {
			warehouseIndex = this.getIntent().getIntExtra("cangkuIndex", -1);
			updateWarehouseInfo();
			GetModels();
		} else {
			AppHelper.MakeToast(this, "请先选择仓库");
			finish();
		}
	}

	private void showLoading(String content) {
		// Kept in loadingDialog so that message 2 can dismiss it.
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	private void loadBitmaps(final int firstItemNum, final int showCount) {
		// The background loop works on a copy of the list, so pages appended meanwhile do not
		// change the positions it walks.
		final List<Product> items = products == null ? new ArrayList<Product>()
				: new ArrayList<Product>(products);
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				String key = firstItemNum + "" + showCount;
				synchronized (loadTokens) {
					loadTokens.clear();
					loadTokens.put(key, true);
				}
				for (int j = 0; j < items.size(); j++) {
					// Positions outside firstItemNum through firstItemNum+showCount are released.
					// For example, (12, 9) keeps 12 through 21 and releases the rest, posting
					// message 3 for each change.
					if (j < firstItemNum || j > firstItemNum + showCount) {
						productService.ClearBitmap_XQ(
								items.get(j).getImageUrl(), items.get(j)
										.getId());
						items.get(j).setBitmap(null);
						handler.sendEmptyMessage(3);
					} else {
						// Once a newer call has replaced the key, this run stops before loading
						// anything more.
						if (!Boolean.TRUE.equals(loadTokens.get(key)))
							return;
						// Only products with no bitmap and a non-empty image URL are fetched.
						if (items.get(j).getBitmap() == null
								&& !"".equals(items.get(j).getImageUrl())) {
							items.get(j).setBitmap(
									productService.GetBitmapByUri_XQ(items
											.get(j).getImageUrl(), 100,
											items.get(j).getId()));
							handler.sendEmptyMessage(3);
						}
					}
				}
			}
		});
	}

	/**
	 * Choosing a warehouse changes the index and the header and requests the first page for it.
	 */
	public void ShowWarehouseList() {
		WarehouseAdapter cangKuAdapter = new WarehouseAdapter(this, warehouses);
		new AlertDialog.Builder(this)
				.setAdapter(cangKuAdapter,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The old index and page are saved first, so an empty or failed
								// message 2 can restore them and the header.
								previousWarehouseIndex = warehouseIndex;
								warehouseIndex = which;
								updateWarehouseInfo();
								previousPageNo = pageNo;
								pageNo = 1;
								GetModels();
							}
						}).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases every product thumbnail while paused; onResume loads the visible ones again.
		if (products != null && products.size() > 0) {
			for (int i = 0; i < products.size(); i++) {
				productService.ClearBitmap_XQ(products.get(i).getImageUrl(),
						products.get(i).getId());
				products.get(i).setBitmap(null);
				productAdapter.notifyDataSetChanged();
			}
		}
		PageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		// Also re-marks products against the cart, since the cart is shared through ShoppingCart
		// and can change elsewhere.
		if (products != null && products.size() != 0) {
			loadBitmaps(firstVisibleItem * 3, visibleItemCount * 3);
			CheckBuyCar();
		}
		PageTracker.onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clears the registration only if it still points here, so a later instance that
		// registered itself keeps its own.
		if (ShoppingCart.changeListener == this)
			ShoppingCart.changeListener = null;
		super.onDestroy();
	}

	private void updateWarehouseInfo() {
		// Requires warehouseIndex to be a valid position in warehouses.
		warehouseNameView.setText(warehouses.get(warehouseIndex).getName());
		deliveryAreaView.setText("送货区域:"
				+ warehouses.get(warehouseIndex).getArea());
		tipView.setText(warehouses.get(warehouseIndex).getRemarks());
	}

	@Override
	public void OnDelete(int position) {
		// Used here as a cart count: CheckBuyCar passes the number of cart items. The badge is
		// created on the cart button at first use; a count above 0 shows the number, and 0 hides
		// the badge.
		if (cartBadge == null) {
			cartBadge = new BadgeView(this, cartButton);
			cartBadge.setTextSize(10);
		}
		if (position > 0) {
			cartBadge.MySetText(position + "");
			cartBadge.show();
		} else {
			cartBadge.hide();
		}
	}

	public void CheckBuyCar() {
		int buyCarNum = ShoppingCart.getBuyCarModels().size();
		// 更新购物车
		OnDelete(buyCarNum);
		// With an empty cart, every product is unmarked. Both this path and the one below need
		// products and productAdapter to be set.
		if (buyCarNum <= 0) {
			for (int i = 0; i < products.size(); i++) {
				products.get(i).setSelect(false);
			}
			productAdapter.notifyDataSetChanged();
			return;
		}

		for (int i = 0; i < products.size(); i++) {
			for (int j = 0; j < ShoppingCart.getBuyCarModels().size(); j++) {
				// Each product is unmarked before every comparison and stays marked only when a
				// cart item's product id matches its id.
				products.get(i).setSelect(false);
				if (products.get(i).getId()
						.equals(ShoppingCart.getBuyCarModels().get(j)
								.getProductId())) {
					products.get(i).setSelect(true);
					break;
				}
			}
		}
		productAdapter.notifyDataSetChanged();
	}

	public void StartToScreen(String mkeyword, String mtagId, int cangkuIndex) {
		// Starts a fresh page-1 search with the given keyword and no tag in the current warehouse,
		// saving page, tag and keyword for reverting.
		previousPageNo = pageNo;
		pageNo = 1;
		previousTagId = tagId;
		tagId = null;
		previousKeyword = keyword;
		keyword = mkeyword;
		GetModels();
	}

	@Override
	public void OnAdd(final int position, View view) {
		// Tapping an unmarked product asks for a count, starting at 1. Tapping a marked product
		// removes it from the cart.
		if (products.get(position).isSelect() == false) {
			int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
			// Both screen positions are taken before the dialog opens and are used by the
			// fly-to-cart animation after confirming.
			view.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
			int[] end_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
			cartButton.getLocationInWindow(end_location);// 这是获取购物车的在屏幕的X、Y坐标（这也是动画结束的坐标）
			final CountDialog.Builder builder = new CountDialog.Builder(
					this);
			builder.setCount(1);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							int count = builder.GetCount();
							// A confirmed count of 0 or less only shows a toast, and nothing is
							// added.
							if (count > 0) {
								products.get(position).setSelect(true);
								productAdapter.notifyDataSetChanged();
								// 更新购物车
								final BuyCarModel buyCarModel = ShoppingCart
										.toBuyCarModel(
												products.get(position),
												warehouses
														.get(warehouseIndex)
														.getName(),
												warehouses
														.get(warehouseIndex)
														.getDeliveryFee(),
												warehouses
														.get(warehouseIndex)
														.getFreeDelivery(),
												count);

								// The cart entry copies the warehouse name, delivery fee and
								// free-delivery threshold along with the count.
								ShoppingCart.AddBuyCarModel(buyCarModel);

								if (products.get(position).isSelect() == true) {
									// 商品移动动画
									new ImageView(SouSuoJieGuoActivity.this);
									View animView = View.inflate(
											SouSuoJieGuoActivity.this,
											R.layout.my_imageview_layout, null);
									ImageView buyImg = (ImageView) animView
											.findViewById(R.id.ImageView_myimagview);
									// Falls back to the default image when the thumbnail is
									// released or not yet loaded.
									if (products.get(position).getBitmap() != null)
										buyImg.setImageBitmap(products.get(
												position).getBitmap());
									else
										buyImg.setImageBitmap(AppHelper
												.getDefaultImage(SouSuoJieGuoActivity.this));
									AnimationHelper.setAnim(animView,
											start_location,
											SouSuoJieGuoActivity.this,
											end_location);// 开始执行动画

								}
							} else {
								AppHelper.MakeToast(SouSuoJieGuoActivity.this,
										"数量必须大于0");
							}
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		} else {
			products.get(position).setSelect(false);
			// Removal needs no dialog; the mark is cleared and the grid refreshed.
			ShoppingCart.RemoveFromBuyCar(products.get(position));
			productAdapter.notifyDataSetChanged();
		}
	}
}

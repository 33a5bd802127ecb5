/*
 * Shows one product's detail page. It reads the GoodsDetailModel held by the host
 * GoodsDetailActivity, fills the title, shop, price and spec grid, loads the remarks HTML into a
 * WebView and feeds the product pictures to a cycling banner. The favourite add, remove and check
 * calls and the cart count query run on AppHelper.threadPool and report back through the
 * UiHandler, which updates the favourite icon and the cart badge. Adding to the cart goes through
 * HttpRequestClient with a ResultListener. SpecAdapter holds the selected spec index, and the
 * quantity and add-to-cart buttons read stock, price and spec id through it. initViews must run
 * before initBanner because it fills picModels, and it also creates the badge.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.GoodsDetailActivity;
import com.valrinia.activity.GouWuCheActivity;
import com.valrinia.model.CartItemModel;
import com.valrinia.model.GoodsDetailModel;
import com.valrinia.model.PicInfo;
import com.valrinia.model.ProductSpec;
import com.shop.service.DataService;
import com.shop.service.HttpRequestClient;
import com.evderen.tools.BadgeView;
import com.evderen.tools.MyGridView;
import com.evderen.tools.PhoneCaller;
import com.evderen.tools.ResultListener;
import com.valrinia.tools.banner.BannerInfo;
import com.valrinia.tools.banner.CycleViewPager;
import com.valrinia.tools.banner.UiHandler;
import com.valrinia.tools.banner.ViewFactory;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailFragment extends Fragment {

	/**
	 * Banner pages: the last picture first, then every picture in order, then the first picture
	 * again, so n pictures give n + 2 views.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * One BannerInfo per entry of picModels, in the same order; it is built once in initBanner.
	 */
	private List<BannerInfo> bannerInfos = new ArrayList<BannerInfo>();
	private GoodsDetailModel goodsModel;
	private View rootView;
	public GoodsDetailActivity activity;
	public DataService service;
	UiHandler handler;
	public String statusText;
	/**
	 * Favourite state as last reported by the server. The collection button reads it to decide
	 * between removing and adding.
	 */
	public boolean collected = false;
	private String productId;
	// WebView
	private WebView webView;
	private EditText countEdit;
	private TextView priceView;
	private TextView oldPriceView;
	private TextView discountView;
	private TextView addView;
	private TextView subtractView;
	/**
	 * Cart item count shown on the badge. It is set from the server count, raised locally by each
	 * successful add, and reloaded from AppHelper.shopCartNums in onResume.
	 */
	private int buyCarCount;
	private Button cartButton;
	private Button serviceButton;
	private Button collectionButton;
	private Button addToCartButton;
	/**
	 * Written by a worker thread in Collection or QuXiaoShouCang before it posts code 3 or 4, and
	 * read by the handler for those codes.
	 */
	public ApiResult2 collectionResult;
	/**
	 * Written by the worker in getNum before it posts code 11.
	 */
	public ApiResult2 cartNumResult;
	/**
	 * Non-null only while a favourite request is pending; dismissLoadingDialog clears it after
	 * each handled message.
	 */
	private GifProgressDialog loadingDialog;
	private SpecAdapter specAdapter;
	// Banner
	private CycleViewPager cycleViewPager;
	private ArrayList<PicInfo> picModels;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.goodsdetail_fragment, container,
				false);
		this.service = new DataService(getActivity());
		// The cast requires the host to be a GoodsDetailActivity; any other host throws
		// ClassCastException here.
		this.activity = ((GoodsDetailActivity) getActivity());
		// Worker threads store their result in collectionResult or cartNumResult, or send it with
		// the message (code 5), and then post a code here, so the UI is updated on the main thread.
		// 3 = add favourite, 4 = remove favourite, 5 = check favourite, 11 = cart count.
		handler = new UiHandler(getActivity()) {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 3:
					if (collectionResult.getRet() == 0) {
						AppHelper.MakeToast(getActivity(), "收藏成功");
						collected = true;
						collectionButton
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										getActivity().getResources()
												.getDrawable(
														R.drawable.collected2_icon),
										null, null);
					} else {
						AppHelper.MakeToast(getActivity(),
								collectionResult.getMsg());
					}
					break;
				case 4:
					if (collectionResult.getRet() == 0) {
						AppHelper.MakeToast(getActivity(), "取消收藏成功");
						collected = false;
						collectionButton
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										getActivity().getResources()
												.getDrawable(
														R.drawable.collect2_icon),
										null, null);
					} else {
						AppHelper.MakeToast(getActivity(),
								collectionResult.getMsg());
					}
					break;
				case 5:
					// A ret of 2 means already collected and shows the filled icon. A ret of 0 or
					// any other value leaves the button with its layout icon.
					ApiResult2 checkResult = (ApiResult2) msg.obj;
					if (checkResult.getRet() == 0) {
						collected = false;
					} else if (checkResult.getRet() == 2) {
						collected = true;
						collectionButton
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										getActivity().getResources()
												.getDrawable(
														R.drawable.collected2_icon),
										null, null);
					} else {
						collected = false;
					}

					break;
				case 11:
					if (cartNumResult.getRet() == 0) {
						// For code 11 the contents must be an Integer, and the value is also
						// copied to the shared AppHelper.shopCartNums.
						buyCarCount = (Integer) cartNumResult.getContents();
						AppHelper.shopCartNums = buyCarCount;
						onChang_buyCar(buyCarCount);
					} else {
						// On failure the badge is hidden, but AppHelper.shopCartNums keeps its old
						// value.
						onChang_buyCar(0);
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
				// Runs for every code, including 5 and 11, which never open the dialog.
				// dismissLoadingDialog does nothing when no dialog is open.
				dismissLoadingDialog();
			}

		};
		// When the model is null, nothing is set up and the bare layout is returned. The views,
		// badge and specAdapter then stay null.
		goodsModel = activity.getGoodsDetailModel();
		if (goodsModel != null) {
			productId = goodsModel.getProdId();
			// The check starts before the views exist. Its reply is handled on the main thread,
			// which is busy in this method until it returns, so collectionButton has been set by
			// then.
			CheckCollection();
			initViews();
			// initBanner needs picModels, which initViews has already filled with at least one
			// entry.
			initBanner();
			System.out.println("goodsDetailModel----->" + goodsModel);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		PageTracker.onPageEnd("商品详情");
		super.onPause();
	}

	@Override
	public void onResume() {
		PageTracker.onPageStart("商品详情");
		buyCarCount = AppHelper.shopCartNums;
		// badge is null when the model was missing. Otherwise the shared count is redrawn, so cart
		// changes made on other screens show when the user returns.
		if (badge != null)
			onChang_buyCar(AppHelper.shopCartNums);
		super.onResume();
	}

	/**
	 * Init Views
	 * 
	 * 
	 */
	private void initViews() {
		picModels = goodsModel.getPicModels();
		// An empty or null picture list gets one placeholder "nopicture" entry. The banner and the
		// add-to-cart image URL both read picModels.get(0), so the list must not be empty.
		if (picModels == null || picModels.size() <= 0) {
			if (picModels == null) {
				picModels = new ArrayList<PicInfo>();
			}
			PicInfo picsModel = new PicInfo();
			picsModel.setPic("nopicture");
			picModels.add(picsModel);
		}
		TextView goods_title = (TextView) rootView
				.findViewById(R.id.goods_title);
		TextView shopname = (TextView) rootView.findViewById(R.id.shopname);
		priceView = (TextView) rootView.findViewById(R.id.price);
		oldPriceView = (TextView) rootView.findViewById(R.id.price_old);
		discountView = (TextView) rootView.findViewById(R.id.discount);
		countEdit = (EditText) rootView.findViewById(R.id.count);
		cartButton = (Button) rootView.findViewById(R.id.shop_cart);
		serviceButton = (Button) rootView.findViewById(R.id.customer_service);
		collectionButton = (Button) rootView.findViewById(R.id.collection);
		addToCartButton = (Button) rootView.findViewById(R.id.addto_buycart);
		addView = (TextView) rootView.findViewById(R.id.add);
		subtractView = (TextView) rootView.findViewById(R.id.subtract);
		TextView view = (TextView) rootView.findViewById(R.id.yunfei);
		TextView ziti = (TextView) rootView.findViewById(R.id.ziti);
		TextView service = (TextView) rootView.findViewById(R.id.service);
		TextView fukuan = (TextView) rootView.findViewById(R.id.fukuan);
		cartButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						GouWuCheActivity.class);
				// Opens the cart screen with the extra "type" set to 1.
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
		serviceButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (goodsModel.getShopModel() != null
						&& goodsModel.getShopModel().getTel() != null) {
					PhoneCaller pc = new PhoneCaller(getActivity());
					pc.Call(goodsModel.getShopModel().getTel(), false, "", 2);
				} else {
					AppHelper.MakeToast(getActivity(), "获取商家电话失败");
				}
			}
		});
		collectionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (collected) {
					QuXiaoShouCang();
				} else {
					Collection();
				}
			}
		});
		addToCartButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// At least one spec is required. The spec at specAdapter's selected index supplies
				// the stock, price, spec id and name for the cart item.
				if (goodsModel != null && goodsModel.getSpecModels() != null
						&& goodsModel.getSpecModels().size() > 0) {
					Integer input = parseCount();
					// A blank or non-numeric quantity is ignored without a message.
					if (input == null) {
						return;
					}
					// Example: with a stock of 5, a quantity of 5 is sent, while 6 shows the stock
					// toast.
					if (input <= goodsModel.getSpecModels()
							.get(specAdapter.getSelectIndex()).getStock()) {
						CartItemModel buyCarModel = new CartItemModel();
						buyCarModel.setProductId(productId);
						buyCarModel.setTitle(goodsModel.getTitle());
						buyCarModel.setPrice(goodsModel.getSpecModels()
								.get(specAdapter.getSelectIndex()).getPrice());
						buyCarModel.setCount(input);
						buyCarModel.setSpecId(goodsModel.getSpecModels()
								.get(specAdapter.getSelectIndex()).getSpecId());
						buyCarModel.setSpecName(goodsModel.getSpecModels()
								.get(specAdapter.getSelectIndex())
								.getSpecName());
						buyCarModel.setStock(""
								+ goodsModel.getSpecModels()
										.get(specAdapter.getSelectIndex())
										.getStock());
						// Image URL = image base URI + path of the first picture, which may be the
						// "nopicture" placeholder.
						buyCarModel.setImageUrl(ImageBaseUtils
								.getImageBaseUri(getActivity())
								+ picModels.get(0).getPic());
						buyCarModel.setStoreId(goodsModel.getStoreId());
						AddToBuyCar(buyCarModel);
					} else {
						AppHelper.MakeToast(
								getActivity(),
								"该商品库存只有"
										+ goodsModel
												.getSpecModels()
												.get(specAdapter
														.getSelectIndex())
												.getStock() + "个");
					}
				} else {
					AppHelper.MakeToast(getActivity(), "找不到该商品");
				}

			}
		});
		addView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (goodsModel != null && goodsModel.getSpecModels() != null
						&& goodsModel.getSpecModels().size() > 0) {
					Integer count = parseCount();
					if (count == null) {
						return;
					}
					// Increments only while below stock. Example: with a stock of 3, 2 becomes 3,
					// and the next tap keeps 3 and shows the toast.
					if (count < goodsModel.getSpecModels()
							.get(specAdapter.getSelectIndex()).getStock()) {
						count++;
						countEdit.setText(count + "");
					} else {
						AppHelper.MakeToast(
								getActivity(),
								"该商品库存只有"
										+ goodsModel
												.getSpecModels()
												.get(specAdapter
														.getSelectIndex())
												.getStock() + "个");
					}
				} else {
					AppHelper.MakeToast(getActivity(), "找不到该商品");
				}

			}
		});
		subtractView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (goodsModel != null && goodsModel.getSpecModels() != null
						&& goodsModel.getSpecModels().size() > 0) {
					Integer count = parseCount();
					if (count == null) {
						return;
					}
					// Floors at 1: a quantity of 1 stays 1 and no message is shown.
					if (count > 1) {
						count--;
						countEdit.setText(count + "");
					}
				} else {
					AppHelper.MakeToast(getActivity(), "找不到该商品");
				}
			}
		});
		// Anchored to the cart button. It must exist before getNum's reply reaches onChang_buyCar.
		badge = new BadgeView(getActivity(), cartButton);

		if (goodsModel.getShopModel() != null) {
			String[] paySetting = goodsModel.getShopModel().getPaySetting();
			String[] deliverySetting = goodsModel.getShopModel()
					.getDeliverySetting();
			// The fukuan label is shown once any payment entry equals "1", and the ziti label once
			// any delivery entry equals "2". Each loop stops at the first match.
			for (int i = 0; i < paySetting.length; i++) {
				String payway = paySetting[i];
				if (payway.equals("1")) {
					fukuan.setVisibility(View.VISIBLE);
					break;
				}
			}
			for (int i = 0; i < deliverySetting.length; i++) {
				String deliveryway = deliverySetting[i];
				if (deliveryway.equals("2")) {
					ziti.setVisibility(View.VISIBLE);
					break;
				}
			}
			// The shop name is coloured through a font tag parsed by Html.fromHtml.
			service.setText(Html.fromHtml("本商品由<font color='#c20303'>"
					+ goodsModel.getShopModel().getName() + "</font>发货并提供售后"));
		}
		// Unlike the favourite calls, the count query runs without a login check, using whatever
		// AppHelper.getUserID returns.
		getNum();
		MyGridView specGridView = (MyGridView) rootView
				.findViewById(R.id.GridView_spec);
		// selectIndex starts at 0, so the first spec is selected. setPrice below shows that spec's
		// price before the grid draws.
		specAdapter = new SpecAdapter(goodsModel.getSpecModels(), getActivity());
		specGridView.setAdapter(specAdapter);
		goods_title.setText(goodsModel.getTitle());
		if (goodsModel.getShopModel() != null) {
			shopname.setText(goodsModel.getShopModel().getName());
		}
		if (goodsModel.getSpecModels() != null
				&& goodsModel.getSpecModels().size() > 0) {
			setPrice(goodsModel.getSpecModels().get(0));
		}
	}

	/** The quantity box as a number, or null when it is empty or not a number. */
	private Integer parseCount() {
		try {
			return Integer.valueOf(countEdit.getText().toString());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Requires a login, otherwise it asks for one. Sends userId, specId, quantity and storeId to
	 * /cart/add. On ret 0 the badge is raised locally instead of re-querying; for example, a badge
	 * of 3 plus a quantity of 2 shows 5.
	 */
	public void AddToBuyCar(final CartItemModel model) {
		if (AppHelper.CheckLogin(getActivity())) {
			RequestParams params = new RequestParams("userId",
					AppHelper.getUserID(getActivity()));
			params.put("specId", model.getSpecId());
			params.put("quantity", model.getCount() + "");
			params.put("storeId", model.getStoreId());
			new HttpRequestClient(getActivity()).JsonObject_Get(
					ImageBaseUtils.getJavaApiUrl(getActivity()) + "/cart/add",
					params, new ResultListener() {

						@Override
						public void onResult(ApiResult2 resultModel,
								String resultStr) {
							if (resultModel.getRet() == 0) {
								AppHelper.MakeToast(getActivity(), "加入成功");
								buyCarCount += model.getCount();
								AppHelper.shopCartNums = buyCarCount;
								onChang_buyCar(buyCarCount);
							} else {
								AppHelper.MakeToast(getActivity(),
										resultModel.getMsg());
							}
						}

					});
		} else {
			AppHelper.MakeToast(getActivity(), "请先登录");
			AppHelper.ShowLogin(getActivity());
		}

	}

	/**
	 * Runs only for a logged-in user and opens no dialog. The result travels in the message
	 * object, not in a field.
	 */
	public void CheckCollection() {
		if (AppHelper.CheckLogin(getActivity())) {
			AppHelper.threadPool.submit(new Runnable() {

				@Override
				public void run() {
					ApiResult2 checkResult = service.checkCollection(
							AppHelper.getUserID(getActivity()), productId);
					handler.sendMessage(handler.obtainMessage(5, checkResult));
				}

			});
		}
	}

	/**
	 * The worker stores collectionResult and then posts 3. The dialog opened right after the
	 * submit is closed by the handler.
	 */
	public void Collection() {
		if (AppHelper.CheckLogin(getActivity())) {
			AppHelper.threadPool.submit(new Runnable() {

				@Override
				public void run() {
					collectionResult = service.SetCollection(
							AppHelper.getUserID(getActivity()), productId);
					handler.sendEmptyMessage(3);
				}

			});
			showLoadingDialog();
		} else {
			AppHelper.MakeToast(getActivity(), "请先登录");
			AppHelper.ShowLogin(getActivity());
		}
	}

	/**
	 * Same flow as Collection, but calls QuxiaoShouCang and posts 4.
	 */
	public void QuXiaoShouCang() {
		if (AppHelper.CheckLogin(getActivity())) {
			AppHelper.threadPool.submit(new Runnable() {

				@Override
				public void run() {
					collectionResult = service.QuxiaoShouCang(
							AppHelper.getUserID(getActivity()), productId);
					handler.sendEmptyMessage(4);
				}

			});
			showLoadingDialog();
		} else {
			AppHelper.MakeToast(getActivity(), "请先登录");
			AppHelper.ShowLogin(getActivity());
		}
	}

	/**
	 * With an original price above 0, the saving is that price minus the current price, passed
	 * through AppHelper.FolmalDouble. For example, 99.0 and 79.0 give 省20.0元. Otherwise the old
	 * price and saving are hidden.
	 */
	public void setPrice(ProductSpec model) {
		if (model != null) {
			priceView.setText("¥" + model.getPrice());
			if (model.getOrigPrice() > 0) {
				oldPriceView.setVisibility(View.VISIBLE);
				discountView.setVisibility(View.VISIBLE);
				oldPriceView.setText("¥" + model.getOrigPrice());
				double saving = AppHelper.FolmalDouble(model.getOrigPrice()
						- model.getPrice());
				discountView.setText("省" + saving + "元");
			} else {
				oldPriceView.setVisibility(View.GONE);
				discountView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * In cycle mode the view position is shifted down by one to allow for the leading copy of the
	 * last picture.
	 */
	private CycleViewPager.OnImageCycleViewListener bannerListener = new CycleViewPager.OnImageCycleViewListener() {

		@Override
		public void onImageClick(BannerInfo info, int position,
				View imageView) {
			if (cycleViewPager.isCycle()) {
				position = position - 1;
			}
		}

	};

	/**
	 * Init Banner
	 * 
	 * 
	 */
	@SuppressLint("NewApi")
	private void initBanner() {
		webView = (WebView) rootView.findViewById(R.id.web_remarks);
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultFontSize(15);
		webSettings.setDefaultTextEncodingName("UTF-8");
		String customHtml = goodsModel.getRemarks();
		// The remarks HTML is loaded with no base URL, so it is rendered from the string alone.
		webView.loadDataWithBaseURL(null, customHtml, "text/html", "utf-8",
				null);
		// Looked up through the activity's fragment manager by id, so the host layout must contain
		// that fragment.
		cycleViewPager = (CycleViewPager) getActivity()
				.getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		for (int i = 0; i < picModels.size(); i++) {
			BannerInfo info = new BannerInfo();
			info.setUrl(ImageBaseUtils.getImageBaseUri(getActivity())
					+ picModels.get(i).getPic());
			info.setContent("图片-->" + i);
			bannerInfos.add(info);
		}
		// Example: pictures A, B, C give the views C, A, B, C, A, which setCycle(true) below
		// depends on.
		imageViews.add(ViewFactory.getImageView(getActivity(), bannerInfos.get(
				bannerInfos.size() - 1).getUrl()));
		for (int i = 0; i < bannerInfos.size(); i++) {
			imageViews.add(ViewFactory.getImageView(getActivity(), bannerInfos
					.get(i).getUrl()));
		}
		imageViews.add(ViewFactory.getImageView(getActivity(), bannerInfos.get(0)
				.getUrl()));
		cycleViewPager.setCycle(true);
		cycleViewPager.setData(imageViews, bannerInfos, bannerListener);
		cycleViewPager.setWheel(true);
		cycleViewPager.setTime(2000);
		cycleViewPager.setIndicatorCenter();
	}

	BadgeView badge;

	/**
	 * Draws one button per spec and keeps the selected index. Clicking a spec stores its position
	 * and redraws the grid, and drawing the selected item calls setPrice, so the price always
	 * follows the selection.
	 */
	class SpecAdapter extends BaseAdapter {

		private ArrayList<ProductSpec> specs;

		public int getSelectIndex() {
			return selectIndex;
		}

		public void setSelectIndex(int selectIndex) {
			this.selectIndex = selectIndex;
		}

		private Context context;
		private int selectIndex;

		public SpecAdapter(ArrayList<ProductSpec> list, Context context) {
			this.specs = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return specs.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the ProductSpec; callers read specs through the fragment's
			// model instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ProductSpec item = specs.get(position);
			SpecViewHolder vHolder;
			// Reuses a recycled row's holder from its tag, and only inflates and tags a new row
			// when none is given.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.goodsdetail_spec, null);
				vHolder = new SpecViewHolder();
				vHolder.button = (Button) convertView
						.findViewById(R.id.btn_goodsdetail_spec);
				vHolder.selectIcon = (ImageView) convertView
						.findViewById(R.id.img_select);
				convertView.setTag(vHolder);
			} else {
				vHolder = (SpecViewHolder) convertView.getTag();
			}
			// An out-of-stock spec gets a suffix, grey text and a disabled button, so it cannot be
			// selected by tapping.
			if (item.getStock() <= 0) {
				vHolder.button.setText(item.getSpecName() + "(缺货)");
				vHolder.button.setTextColor(getActivity().getResources()
						.getColor(R.color.color_e4e4e4));
				vHolder.button.setEnabled(false);
			} else {
				vHolder.button.setText(item.getSpecName());
			}
			vHolder.button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectIndex = position;
					notifyDataSetChanged();
				}

			});
			// The text colour is set only for specs in stock, so an out-of-stock spec keeps its
			// grey colour even when selected.
			if (selectIndex == position) {
				if (item.getStock() > 0)
				vHolder.button.setTextColor(getActivity().getResources()
						.getColor(R.color.color_c20303));
				vHolder.selectIcon.setVisibility(View.VISIBLE);
				vHolder.button.setSelected(true);
				setPrice(item);
			} else {
				vHolder.button.setSelected(false);
				if (item.getStock() > 0)
				vHolder.button.setTextColor(getActivity().getResources()
						.getColor(R.color.color_666666));
				vHolder.selectIcon.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class SpecViewHolder {
			Button button;
			ImageView selectIcon;
		}

	}

	private void showLoadingDialog() {
		// A new dialog replaces the reference each time, and dismissLoadingDialog closes only the
		// latest one.
		loadingDialog = GifProgressDialog.createDialog(getActivity());
		loadingDialog.show();
	}

	private void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Numbers of Cart Items
	 * 
	 * 
	 */
	public void getNum() {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				cartNumResult = service.getCartNum(AppHelper
						.getUserID(getActivity()));
				handler.sendEmptyMessage(11);
			}
		});
	}

	/**
	 * A count of 0 hides the badge. Above 9 the text shrinks and the padding widens; for example,
	 * 12 is drawn at size 6.5 with padding 10. badge must not be null.
	 */
	public void onChang_buyCar(int count) {
		if (count != 0) {
			badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT_OF_CENTER);
			badge.setBackgroundResource(R.drawable.badge_ifaux);
			badge.setText(count + "");
			badge.setTextSize(8f);
			badge.setPadding(5, 0, 5, 0);
			if (count > 9) {
				badge.setTextSize(6.5f);
				badge.setPadding(10, 0, 10, 0);
				badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT_OF_CENTER);
			}
			badge.setTextColor(Color.WHITE);
			badge.show();
		} else {
			badge.hide();
		}
	}

}

/*
 * Product detail screen. onCreate registers the activity with AppHelper, passes the incoming "id"
 * and "image" extras on to ShangPinXiangQinWebActivity and then finishes itself. The other methods
 * load product data on AppHelper.threadPool, store each response in the shared result field and
 * post a message code to messageHandler, which updates the views on the main thread. Codes 1 to 5
 * mean detail loaded, one image fetched, collected, uncollected and collection checked. A sliding
 * drawer holds spec choice, quantity, buy-now and add-to-cart, and both purchase paths build their
 * cart entry with GetBuyCarModel from product and selectedSpecIndex.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.Product;
import com.valrinia.model.ImageItem;
import com.valrinia.model.CartItemModel;
import com.shop.service.DataService;
import com.evderen.tools.LwlImageBrowser;
import com.evderen.tools.MessageDialog;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import unnamed.SpecListAdapter;
import unnamed.SelectableSpecAdapter;
import unnamed.ApiResult2;
import unnamed.AppConfig;
import unnamed.PageTracker;

public class ShangpinXiangQingActivity extends Activity
{
	Button cancelButton;
	Button increaseButton;
	Button decreaseButton;
	Button buyNowButton;
	Button addToCartButton;
	GridView specGrid;
	SelectableSpecAdapter specAdapter;
	private SlidingDrawer mDrawer;
	LwlImageBrowser imageBrowser;
	DataService productService;
	/**
	 * Written by each background task just before it posts its message; the handler reads it for
	 * the matching code.
	 */
	ApiResult2 result;
	Product product;
	String productId;
	TextView titleText;
	TextView priceText;
	TextView descriptionText;
	TextView shopNameText;
	TextView shopAddressText;
	Button specHeaderText;
	Button spareButtonL;
	Button spareButtonM;
	Button spareButtonN;
	Button paymentText;
	Button spareButtonP;
	SpecListAdapter extraPanel;
	Button spareButtonS;
	Button collectButton;
	Button spareButtonU;
	Button spareButtonV;
	TextView spareTextW;
	TextView cartCountText;
	RelativeLayout shopLayout;

	TextView nameText;
	TextView currentPriceText;
	TextView quantityText;
	private GifProgressDialog loadingDialog = null;

	/**
	 * -1 means no spec has been picked in the grid. The buy buttons refuse in that state, and
	 * GetBuyCarModel falls back to the first spec.
	 */
	int selectedSpecIndex = -1;
	/**
	 * Starts at 1. The plus button has no upper limit and the minus button stops at 1.
	 */
	int quantity = 1;
	/**
	 * Tracks the server's collection state as reported by handler codes 3, 4 and 5.
	 */
	boolean collected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangpinxiangqing);
		// 添加进入栈
		AppHelper.AddCurrentActivity(this);
		// The same two extras this activity received are copied unchanged, so the web page gets
		// the same product id and preferred image.
		Intent intent = new Intent(this, ShangPinXiangQinWebActivity.class);
		intent.putExtra("id", getIntent().getStringExtra("id"));
		intent.putExtra("image", getIntent().getStringExtra("image"));
		startActivity(intent);
		// Finishing right after the start means the back key on the web page skips this screen.
		ShangpinXiangQingActivity.this.finish();
	}

	/**
	 * Created while the activity is being constructed, so it handles messages on the main thread.
	 * That is why the workers post here instead of touching views themselves.
	 */
	Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case 1:
				// Fills the views from the detail response, then starts the silent collection
				// check. The check does nothing when the user is not logged in.
				ProcessModel();
				// 检查是否收藏
				CheckCollection();
				break;
			case 2:
				imageBrowser.NotifyDataSetChange();
				break;
			case 3:
				// A ret of 0 means the server accepted the request. Any other value shows the
				// server's message, and the icon is left unchanged.
				if (result.getRet() == 0)
				{
					AppHelper.MakeToast(ShangpinXiangQingActivity.this, "收藏成功");
					collected = true;
					collectButton.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.collect_icon_selected),
							null,
							null);
				}
				else
				{
					AppHelper.MakeToast(ShangpinXiangQingActivity.this, result.getMsg());
				}
				break;
			case 4:
				if (result.getRet() == 0)
				{
					AppHelper.MakeToast(ShangpinXiangQingActivity.this, "取消收藏成功");
					collected = false;
					collectButton.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.collect_icon_hover),
							null,
							null);
				}
				else
				{
					AppHelper.MakeToast(ShangpinXiangQingActivity.this, result.getMsg());
				}
				break;
			case 5:
				// Only ret 2 counts as already collected and switches the icon to the selected
				// state. A ret of 0 or any other value leaves the icon alone.
				if (result.getRet() == 0)
				{
					collected = false;
				}
				else if (result.getRet() == 2)
				{
					collected = true;
					collectButton.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.collect_icon_selected),
							null,
							null);
				}
				else
				{
					collected = false;
				}
				break;
			}
			// This runs after every code, including 2 and 5, which never show a dialog. The null
			// check covers those messages.
			if (loadingDialog != null)
			{
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Reopening the drawer restores the earlier grid highlight and price, so product must already
	 * be loaded whenever selectedSpecIndex is not -1.
	 */
	public void showSlidingDrawer()
	{
		mDrawer.animateOpen();
		if (selectedSpecIndex != -1)
		{
			specAdapter.selectedPosition = selectedSpecIndex;
			specAdapter.notifyDataSetChanged();
			// Shows the spec's regular price. GetBuyCarModel may charge the activity price
			// instead.
			currentPriceText.setText("￥" + product.getGuigeModels().get(selectedSpecIndex).getPrice());
		}
	}

	public void initGouMaiView()
	{
		cancelButton = (Button) this.findViewById(R.id.Button_quxiao);
		cancelButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				mDrawer.animateClose();
			}
		});
		increaseButton = (Button) this.findViewById(R.id.Button_jia);
		increaseButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				quantity++;
				quantityText.setText(quantity + "");
			}
		});
		decreaseButton = (Button) this.findViewById(R.id.Button_jian);
		decreaseButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Refuses to go below 1 and shows a toast rather than changing the count.
				if (quantity <= 1)
				{
					AppHelper.MakeToast(ShangpinXiangQingActivity.this, "商品数量不可小于1");
				}
				else
				{
					quantity--;
					quantityText.setText(quantity + "");
				}
			}
		});
		buyNowButton = (Button) this.findViewById(R.id.Button_lijigoumai_s);
		buyNowButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// The user must pick a spec in the grid first. From this button, GetBuyCarModel
				// therefore always takes its selected-spec branch.
				if (selectedSpecIndex == -1)
				{
					AppHelper.MakeToast(ShangpinXiangQingActivity.this, "必须选择一个规格");
				}
				else
				{
					mDrawer.animateClose();
					BuyNow(quantity);
				}
			}
		});
		addToCartButton = (Button) this.findViewById(R.id.Button_jiarugouwuche_s);
		addToCartButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (selectedSpecIndex == -1)
				{
					AppHelper.MakeToast(ShangpinXiangQingActivity.this, "必须选择一个规格");
				}
				else
				{
					mDrawer.animateClose();
					AddToBuyCar(quantity);
				}
			}
		});
		specGrid = (GridView) this.findViewById(R.id.GridView_guige);
		specGrid.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0,
					View arg1,
					int arg2,
					long arg3)
			{
				// The grid position is also used as an index into getGuigeModels(). This holds
				// because the adapter is built from that same list in ProcessModel.
				specAdapter.selectedPosition = arg2;
				specAdapter.notifyDataSetChanged();
				currentPriceText.setText("￥" + product.getGuigeModels().get(arg2).getPrice());
				selectedSpecIndex = arg2;
			}
		});
		nameText = (TextView) this.findViewById(R.id.TextView_mingzi_s);
		currentPriceText = (TextView) this.findViewById(R.id.TextView_xianjia_s);
		quantityText = (TextView) this.findViewById(R.id.TextView_shuliang);
	}

	/**
	 * The dialog is shown after the task is submitted. That still works, because message 1 cannot
	 * be handled on the main thread until this method returns.
	 */
	public void GetModel()
	{
		AppHelper.threadPool.submit(new Runnable()
		{

			@Override
			public void run()
			{
				result = productService.GetShangpinXiangQing(productId);
				messageHandler.sendEmptyMessage(1);
			}
		});
		showLoadingDialog("正在加载...");
	}

	/**
	 * The badge shows the number of cart entries from getBuyCarModels(), not the sum of the
	 * quantities.
	 */
	public void AddToBuyCar(int count)
	{
		AppHelper.AddBuyCarModel(GetBuyCarModel(count), this, true);
		AppHelper.MakeToast(this, "加入成功");
		// 当前购物车商品的数量
		cartCountText.setText(AppHelper.getBuyCarModels().size() + "");
		cartCountText.setVisibility(View.VISIBLE);
	}

	/**
	 * The order list is cleared first so that JieSuanActivity receives exactly this one item. If
	 * the user is not logged in, a dialog offers the login screen instead.
	 */
	public void BuyNow(int count)
	{
		if (AppHelper.CheckLogin(this))
		{
			AppHelper.getOrderBuyCarModels().clear();
			AppHelper.getOrderBuyCarModels().add(GetBuyCarModel(count));
			Intent intent = new Intent(this, JieSuanActivity.class);
			startActivity(intent);
		}
		else
		{
			MessageDialog.Builder builder = new MessageDialog.Builder(this);
			builder.setMessage("亲，您还没有登录哦，请先登录！");
			builder.setTitle("温馨提示");
			builder.setPositiveButton("去登录",
					new android.content.DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog,
								int which)
						{
							dialog.dismiss();
							AppHelper.ShowLogin(ShangpinXiangQingActivity.this);
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog,
								int which)
						{
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

	/**
	 * Picks the image from the "image" extra when it is non-empty. Otherwise it joins the image
	 * base URI with the first picture's URL. Price comes from the chosen spec, or the first spec
	 * if none is chosen, and uses activityPrice when isActivity() is true. With no specs at all it
	 * uses the discount price, spec id "0" and the product's specification text. Example:
	 * selectedSpecIndex -1 with two specs uses spec 0.
	 */
	public CartItemModel GetBuyCarModel(int count)
	{
		CartItemModel buyCarModel = new CartItemModel();
		buyCarModel.setCount(count);
		// 如果image不为空则用image
		if (getIntent().getStringExtra("image") != null
				&& !getIntent().getStringExtra("image").equals(""))
		{
			buyCarModel.setImageUrl(getIntent().getStringExtra("image"));
		}
		else
		{
			// ProcessModel adds a placeholder when the picture list is empty, so get(0) finds an
			// item whenever the list is not null.
			buyCarModel.setImageUrl(AppConfig.getImageBaseUri(this)
					+ product.getTuPianModels().get(0).getImageUrl());
		}
		if (selectedSpecIndex != -1)
		{
			if (product.getGuigeModels().get(selectedSpecIndex).isActivity())
			{
				buyCarModel.setPrice(product.getGuigeModels().get(selectedSpecIndex)
						.getActivityPrice());
			}
			else
			{
				buyCarModel.setPrice(product.getGuigeModels().get(selectedSpecIndex).getPrice());
			}
			buyCarModel.setSpecId(product.getGuigeModels().get(selectedSpecIndex).getSpecId());
			buyCarModel.setSpecName(product.getGuigeModels().get(selectedSpecIndex).getSpecName());
		}
		else
		{
			if (product.getGuigeModels() != null && product.getGuigeModels().size() > 0)
			{
				if (product.getGuigeModels().get(0).isActivity())
				{
					buyCarModel.setPrice(product.getGuigeModels().get(0).getActivityPrice());
				}
				else
				{
					buyCarModel.setPrice(product.getGuigeModels().get(0).getPrice());
				}
				buyCarModel.setSpecId(product.getGuigeModels().get(0).getSpecId());
				buyCarModel.setSpecName(product.getGuigeModels().get(0).getSpecName());
			}
			else
			{
				buyCarModel.setPrice(product.getDiscountPrice());
				buyCarModel.setSpecId("0");
				buyCarModel.setSpecName(product.getSpecification());
			}
		}

		buyCarModel.setProductId(product.getProductId());
		buyCarModel.setProviderId(product.getProviderId());
		buyCarModel.setProviderName(product.getSupplierModel().getName());
		// New entries are marked as selected.
		buyCarModel.setSelect(true);
		buyCarModel.setTitle(product.getTitle());
		buyCarModel.setDevlierFee(product.getSupplierModel().getDevlierFee());
		return buyCarModel;
	}

	/**
	 * Unlike Collection and QuXiaoShouCang, this shows no loading dialog and no login prompt.
	 */
	public void CheckCollection()
	{
		// 检测有没收藏
		if (AppHelper.CheckLogin(this))
		{
			AppHelper.threadPool.submit(new Runnable()
			{

				@Override
				public void run()
				{
					result = productService.checkCollection(AppHelper.getUserID(ShangpinXiangQingActivity.this),
							product.getProductId());
					messageHandler.sendEmptyMessage(5);
				}
			});
		}
	}

	/**
	 * If the user is not logged in, it shows a toast and opens the login screen instead of calling
	 * the server.
	 */
	public void Collection()
	{
		// 加入收藏
		if (AppHelper.CheckLogin(this))
		{
			AppHelper.threadPool.submit(new Runnable()
			{

				@Override
				public void run()
				{
					result = productService.SetCollection(AppHelper.getUserID(ShangpinXiangQingActivity.this),
							product.getProductId());
					messageHandler.sendEmptyMessage(3);
				}
			});
			showLoadingDialog("正在收藏...");
		}
		else
		{
			AppHelper.MakeToast(this, "请先登录");
			AppHelper.ShowLogin(this);
		}
	}

	/**
	 * Mirrors Collection, but calls QuxiaoShouCang and posts code 4.
	 */
	public void QuXiaoShouCang()
	{
		// 取消收藏
		if (AppHelper.CheckLogin(this))
		{
			AppHelper.threadPool.submit(new Runnable()
			{

				@Override
				public void run()
				{
					result = productService.QuxiaoShouCang(AppHelper.getUserID(ShangpinXiangQingActivity.this),
							product.getProductId());
					messageHandler.sendEmptyMessage(4);
				}
			});
			showLoadingDialog("正在取消收藏...");
		}
		else
		{
			AppHelper.MakeToast(this, "请先登录");
			AppHelper.ShowLogin(this);
		}
	}

	/**
	 * Fetches on a worker thread only the pictures that have no bitmap and a non-empty URL. It
	 * posts code 2 after each one so the browser refreshes image by image. The placeholder, whose
	 * URL is "", is skipped.
	 */
	public void GetImages()
	{
		AppHelper.threadPool.submit(new Runnable()
		{

			@Override
			public void run()
			{
				for (int i = 0; i < product.getTuPianModels().size(); i++)
				{
					if (product.getTuPianModels().get(i).getBitmap() == null
							&& !product.getTuPianModels().get(i).getImageUrl().equals(""))
					{
						product.getTuPianModels()
								.get(i)
								.setBitmap(productService
										.GetBitmapByUri_XQ(product.getTuPianModels()
												.get(i)
												.getImageUrl(),
												1000,
												"spxq"));
						// Each image that is fetched sends its own refresh, so three missing
						// images cause three redraws.
						messageHandler.sendEmptyMessage(2);
					}
				}
			}
		});
	}

	public void ProcessModel()
	{
		// A ret other than 0 shows the server's message and leaves every view untouched.
		if (result.getRet() == 0)
		{
			product = (Product) result.getContents();
			if (product != null)
			{
				descriptionText.setText(product.getDescription());
				titleText.setText(product.getTitle());
				priceText.setText("￥" + product.getDiscountPrice());
				nameText.setText(product.getTitle());
				currentPriceText.setText("￥" + product.getDiscountPrice());

				if (product.getTuPianModels() != null)
				{
					// 如果没有图片，随便放一张避免程序出错
					if (product.getTuPianModels().size() == 0)
					{
						ImageItem item = new ImageItem();
						item.setImageUrl("");
						List<ImageItem> images = new ArrayList<ImageItem>();
						images.add(item);
						product.setTuPianModels(images);
						imageBrowser.init(images, ScaleType.FIT_XY);
					}
					else
					{
						imageBrowser.init(product.getTuPianModels(), ScaleType.FIT_XY);
						GetImages();
					}
				}
				if (product.getGuigeModels() != null)
				{
					// The header shows the spec count, for example "商品规格(3)" for three specs.
					specHeaderText.setText("商品规格(" + product.getGuigeModels().size() + ")");
					specAdapter = new SelectableSpecAdapter(this, product.getGuigeModels());
					specGrid.setAdapter(specAdapter);
				}
				if (product.getSupplierModel() != null)
				{
					shopNameText.setText(product.getSupplierModel().getName());
					shopAddressText.setText(product.getSupplierModel().getAddress());
					if (product.getSupplierModel().getPic() != null
							&& !product.getSupplierModel().getPic().equals(""))
					{
						FinalBitmap finalBitmap = FinalBitmap.create(this);
						finalBitmap.configLoadfailImage(R.drawable.icon_default_gray);
						finalBitmap.configLoadingImage(R.drawable.icon_default_gray);
						ImageView image = (ImageView) this.findViewById(R.id.ImageView_shop);
						finalBitmap.display(image,
								AppConfig.getImageBaseUri(this)
										+ product.getSupplierModel().getPic());
					}
					if (product.getSupplierModel().getPaySetting() != null
							&& product.getSupplierModel().getPaySetting().length > 0)
					{
						// Each paySetting entry maps code 1 to cash on delivery and code 2 to
						// online payment, and other codes are ignored. Example: [2, 1] gives
						// "支付：在线支付  货到付款  ".
						StringBuilder sbPay = new StringBuilder("支付：");
						for (int i = 0; i < product.getSupplierModel().getPaySetting().length; i++)
						{
							if (product.getSupplierModel().getPaySetting()[i] == 1)
							{
								sbPay.append("货到付款  ");
							}
							else if (product.getSupplierModel().getPaySetting()[i] == 2)
							{
								sbPay.append("在线支付  ");
							}
						}
						paymentText.setText(sbPay.toString());
					}
					// Only for this provider id does the shop row open ShopDetailActivity and the
					// collect button get hidden. Other providers get neither.
					if (product.getProviderId().equals("44065"))
					{
						shopLayout.setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View arg0)
							{
								if (product != null)
								{
									Intent intent = new Intent(ShangpinXiangQingActivity.this,
											ShopDetailActivity.class);
									intent.putExtra("id", product.getProviderId());
									intent.putExtra("title", product.getSupplierModel().getName());
									startActivity(intent);
								}
							}
						});
						collectButton.setVisibility(View.GONE);
					}
				}
			}
			else
			{
				AppHelper.MakeToast(this, "没找到该商品信息，请重试");
			}
		}
		else
		{
			AppHelper.MakeToast(this, result.getMsg());
		}
	}

	/**
	 * Replaces the loadingDialog reference. The handler dismisses it and sets it back to null
	 * after the next message.
	 */
	private void showLoadingDialog(String content)
	{
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	/**
	 * Releases every picture's cached bitmap under the same "spxq" tag GetImages uses, and clears
	 * the bitmap fields. This lets onResume fetch them again.
	 */
	@Override
	protected void onStop()
	{
		if (product != null && product.getTuPianModels() != null
				&& product.getTuPianModels().size() > 0)
		{
			for (int i = 0; i < product.getTuPianModels().size(); i++)
			{
				productService.ClearBitmap_XQ(product.getTuPianModels().get(i).getImageUrl(), "spxq");
				product.getTuPianModels().get(i).setBitmap(null);
				imageBrowser.NotifyDataSetChange();
			}
		}
		super.onStop();
	}

	/**
	 * Refetches the pictures released in onStop. The badge is shown only when the cart has entries
	 * and is hidden when it is empty.
	 */
	@Override
	protected void onResume()
	{
		if (product != null && product.getTuPianModels() != null
				&& product.getTuPianModels().size() > 0)
		{
			GetImages();
		}
		if (AppHelper.getBuyCarModels().size() > 0)
		{
			cartCountText.setText(AppHelper.getBuyCarModels().size() + "");
			cartCountText.setVisibility(View.VISIBLE);
		}
		else
		{
			cartCountText.setVisibility(View.GONE);
		}
		PageTracker.onResume(this);
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode,
			KeyEvent event)
	{
		boolean result;
		// While the drawer is open, the back key closes the drawer. Because the parent handler is
		// skipped, the activity stays open.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mDrawer.isOpened())
		{
			mDrawer.animateClose();
			// 不执行父类点击事件
			result = false;
		}
		else
		{
			// 继续执行父类其他点击事件

			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Paired with PageTracker.onResume in onResume.
		PageTracker.onPause(this);
	}
}

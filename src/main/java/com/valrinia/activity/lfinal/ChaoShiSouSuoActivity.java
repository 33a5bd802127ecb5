/*
 * Runs a supermarket product search screen on top of SimpleAdapterActivity, which loads and lists
 * the results using the URL, request parameters, row layout, field-to-view bindings and value
 * formatting supplied by the overrides here. onCreate sets up views and listeners, calls
 * super.onCreate, takes the first keyword from the intent and starts the first load through
 * getModels. Typing in searchEdit requests title suggestions from the same search endpoint and
 * shows them in a popup, and picking one or pressing search sets keyword and reloads. Each row can
 * add a product through a count dialog with a fly-to-cart animation, or send one unit to the
 * server cart. The shared state is keyword, suggestions, skipTips, popupWindow and
 * AppHelper.storeId.
 */
package com.valrinia.activity.lfinal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.GoodsDetailActivity;
import com.valrinia.activity.GouWuCheActivity;
import com.valrinia.activity.simple.SimpleAdapterActivity;
import com.valrinia.model.CartItemModel;
import com.valrinia.model.NamedItem;
import com.shop.service.HttpRequestClient;
import com.evderen.tools.AnimationHelper;
import com.evderen.tools.BadgeView;
import com.valrinia.tools.CountDialog;
import com.evderen.tools.ResultListener;
import com.valrinia.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiResult2;
import unnamed.AppConfig;
import unnamed.DisplayCallback;
import unnamed.ItemTypeHolder;
import unnamed.PageTracker;
import unnamed.RequestParams;
import unnamed.SearchTipAdapter;
import unnamed.ShoppingCart;
import unnamed.SpecificValueListener;

/**
 * 超市搜索
 */
public class ChaoShiSouSuoActivity extends SimpleAdapterActivity {

	/**
	 * cartButton opens the cart screen, marks where the add animation ends and anchors the badge;
	 * clearButton is shown or hidden as searchEdit gains or loses text.
	 */
	Button clearButton,cartButton;
	HttpRequestClient httpService;
	/**
	 * Created on the first updateCartBadge call, not in onCreate.
	 */
	BadgeView cartBadge;
	/**
	 * Each update replaces this list with a new one rather than adding to it.
	 */
	List<NamedItem> suggestions = new ArrayList<NamedItem>();
	/**
	 * True only while a picked suggestion's text is being written into searchEdit.
	 */
	private boolean skipTips = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.chaoshi_sousuo_layout_9skg);
		listView = (ListView) findViewById(R.id.ListView_chaoshi);
		clearButton = (Button) findViewById(R.id.button_clear_number);
		clearButton.setVisibility(View.VISIBLE);
		httpService = new HttpRequestClient(this);

		TextView leixing = (TextView) findViewById(R.id.TextView_leixing);
		leixing.setVisibility(View.GONE);
		ImageView img = (ImageView) findViewById(R.id.img);
		img.setVisibility(View.GONE);
		
		AppHelper.AddCurrentActivity(this);
		setContext(this);
		
		// The clicked position indexes adapter.getParams() directly, and that row's prodId and pic
		// are passed to the detail screen.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(ChaoShiSouSuoActivity.this,
						GoodsDetailActivity.class);
				intent.putExtra("id",adapter.getParams().get(position).getValue("prodId"));
				intent.putExtra("image", adapter.getParams().get(position).getValue("pic"));
				startActivity(intent);
			}
		});

		// Runs after the layout, the list and its item click handler are set up; everything below
		// runs after the base class has been initialised.
		super.onCreate(savedInstanceState);
		
		// Null if the starting intent has no "keyword" extra.
		keyword = getIntent().getStringExtra("keyword");
		ShoppingCart.SetRecordComment(keyword, this);
		
		cartButton = (Button) findViewById(R.id.Button_gouwuche);
		cartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ChaoShiSouSuoActivity.this,GouWuCheActivity.class);
				startActivity(intent);
			}
		});

		// Order matters: the text watcher is attached before getModels runs the first search with
		// the intent keyword.
		CreateFinalBitmap();
		CreateScreenViews();
		
		setSousuo_Tishi();
		getModels();
	}

	@Override
	public String GetUri(){
		// The suggestion request in getSousuo_Tishi uses this same path.
		return AppConfig.getJavaApiUrl(this) + "/product/ofmarket/search";
	}
	
	@Override
	public RequestParams GetParams(){
		// shopId is fixed and storeId comes from the shared AppHelper field.
		RequestParams params = new RequestParams();
		
		params.put("shopId","44065");
		// A missing store id is replaced with "6" and written back to the shared field, so later
		// readers of storeId also see "6".
		if(AppHelper.storeId == null){
			AppHelper.storeId = "6";
		}
		params.put("storeId", AppHelper.storeId);
		
		return params;
	}
	
	@Override
	public int GetItemLayoutID() {
		return R.layout.chaoshi_shangpin_item_9skg1;
	}
	
	@Override
	public ItemTypeHolder GetItemTypeHolder(){
		ItemTypeHolder holder = new ItemTypeHolder();
		
		// Each entry maps a row-data key to a view id and a display kind; the "stock" entry also
		// takes the key "stock", the value "0" and two visibilities for the wuhuo view.
		holder.put("title",R.id.TextView_name,0);
		holder.put("disPrice",R.id.TextView_jiage,0);
		holder.put("origPrice",R.id.TextView_yuanjia,0);
		holder.put("pic",R.id.ImageView_type_image,2);
		holder.put("stock",R.id.wuhuo,6,"stock", "0", View.VISIBLE, View.GONE);
		// Both callbacks get the row position and row view, do their work as a side effect and
		// return null.
		holder.put("Button_add_to_buycar", R.id.Button_add_to_buycar, 5, new DisplayCallback() {
			@Override
			public String OnDisplay(View v, int pos, View item) {
				addToBuyCar(pos,item);
				return null;
			}
		});
		holder.put("add_to_buycar", R.id.add_to_buycart, 5, new DisplayCallback() {
			@Override
			public String OnDisplay(View v, int pos, View item) {
				add_to_buycart(pos);
				return null;
			}
		});
		
		return holder;
	}
	
	/**
	 * Needs a logged-in user; otherwise a toast is shown and the login screen opens. The quantity
	 * is always "1" and storeId is the row's own value, not AppHelper.storeId. ret 0 gives a
	 * success toast, any other value shows the server message, and the badge is not updated here.
	 */
	public void add_to_buycart(final int position) {
		if (AppHelper.CheckLogin(this)) {
			final RequestParams params = new RequestParams("userId", AppHelper.getUserID(this));
			
			params.put("specId", adapter.getParams().get(position).getValue("specId"));
			params.put("quantity", "1");
			params.put("storeId", adapter.getParams().get(position).getValue("storeId"));
			
			httpService.JsonObject_Get(AppConfig.getJavaApiUrl(this) + "/cart/add", params, new ResultListener() {
				@Override
				public void onResult(ApiResult2 resultModel, String resultStr) {
					if (resultModel.getRet() == 0) {
						AppHelper.MakeToast(ChaoShiSouSuoActivity.this, "加入购物车成功");
					} else {
						AppHelper.MakeToast(ChaoShiSouSuoActivity.this,resultModel.getMsg());
					}
				}
			});
		} else {
			AppHelper.MakeToast(this, "请先登录");
			AppHelper.ShowLogin(this);
		}
	}
	
	@Override
	public Map<String,Integer> GetSpecificKeys(){
		Map<String, Integer> specs = new HashMap<String, Integer>();
		
		// pic maps to number 1 and origPrice to 2; the listener below formats only these two keys,
		// so other fields such as disPrice are shown as received.
		specs.put("pic",1);
		specs.put("origPrice",2);
		
		return specs;
	}
	
	@Override
	public SpecificValueListener GetOnsSpecificValueListener(){
		return new SpecificValueListener() {
			@Override
			public String OnDisplay(int specNum, String content,
					JSONObject tag) {
				// For pic, a non-empty name becomes the image base URI plus the small-image name
				// from AppHelper.ToSmallImageStr, and an empty one stays empty.
				if(specNum == 1){
					if(!content.equals(""))
						content = AppConfig.getImageBaseUri(ChaoShiSouSuoActivity.this)+ AppHelper.ToSmallImageStr(content);
				}
				else if(specNum ==2){
					// For origPrice a fullwidth yen sign is put in front and a space after, so
					// "12.50" becomes "￥12.50 ".
					content = "\uffe5" + content + " ";
				}
				
				return content;
			}
		};
	}
	
	//加入购物车，图片动画   
    public void addToBuyCar(final int position,View convertView) { 
    	final ImageView proImage = (ImageView) convertView.findViewById(R.id.ImageView_type_image);
		// The drawing cache lets the row image's bitmap be copied into the flying view;
		// onAnimationEnd turns it off again.
		proImage.setDrawingCacheEnabled(true);
		
		int[] start_location = new int[2];// 动画开始位置坐标
		// Both positions are taken when the dialog opens, not when the user confirms.
		proImage.getLocationInWindow(start_location);// 获取当前组件的位置坐标
		
		int[] end_location = new int[2];// 动画结束位置坐标
		cartButton.getLocationInWindow(end_location);// 获取当前组件的位置坐标
		
		CountDialog.Builder builder = new CountDialog.Builder(this);
		// The dialog starts at 1; the value is read back with GetCount only after OK is pressed.
		builder.setCount(1);
		builder.setPositiveButton("确定",
    		new android.content.DialogInterface.OnClickListener() {
	            public void onClick(
	            		DialogInterface dialog, int which) {
	            	dialog.dismiss();
	            	
					int count = builder.GetCount();
					// A count of 0 or less adds nothing and only shows the toast below.
					if (count > 0) {
						CartItemModel buyCarModel = new CartItemModel();
						buyCarModel.setCount(count);
						buyCarModel.setImageUrl(adapter.getParams().get(position).getValue("pic"));
						// disPrice must parse as a double for the item to be built.
						buyCarModel.setPrice(Double.parseDouble(adapter.getParams().get(position).getValue("disPrice")));
						buyCarModel.setProductId(adapter.getParams().get(position).getValue("prodId"));
						// Provider id, provider name and spec name are fixed values, not taken
						// from the row.
						buyCarModel.setProviderId("44065");
						buyCarModel.setProviderName("示例商城");
						buyCarModel.setSpecId(adapter.getParams().get(position).getValue("specId"));
						buyCarModel.setSpecName("件");
						buyCarModel.setSelect(true);
						buyCarModel.setTitle(adapter.getParams().get(position).getValue("title"));
						AppHelper.AddBuyCarModel(buyCarModel,ChaoShiSouSuoActivity.this,true);
						
						// The badge gets the number of entries in AppHelper's cart list, not the
						// total quantity.
						updateCartBadge(AppHelper.getBuyCarModels().size());
	            	
	            		ImageView cartImageView = new ImageView(ChaoShiSouSuoActivity.this);
			            View animView = View.inflate(ChaoShiSouSuoActivity.this, R.layout.my_imageview_layout, null);
						ImageView buyImg = (ImageView) animView.findViewById(R.id.ImageView_myimagview);
						// The flying view shows a copy of the row image taken from its drawing
						// cache.
						buyImg.setImageBitmap(proImage.getDrawingCache());
				        
						AnimationHelper.setAnim(animView,start_location,ChaoShiSouSuoActivity.this,end_location,new Animation.AnimationListener() {
								// 动画结束
								public void onAnimationEnd(Animation animation) {
									animView.setVisibility(View.GONE);
									proImage.setDrawingCacheEnabled(false);
								}
								public void onAnimationRepeat(Animation animation) {
								}

								// 动画开始
								public void onAnimationStart(Animation animation) {
									animView.setVisibility(View.VISIBLE);
								}

						});
					} else {
						AppHelper.MakeToast(ChaoShiSouSuoActivity.this, "数量必须大于0");
					}
	            }
	         });
		
		builder.setNegativeButton("取消",
			new android.content.DialogInterface.OnClickListener() {
	            public void onClick(
	            		DialogInterface dialog, int which) {
	            	dialog.dismiss();
	            }
	        }
		);
		builder.create().show();
    }
    
	//购物车 图标 动态显示
    public void updateCartBadge(int cartCount) {
		// The badge is created on first use and attached to cartButton, with text size 10.
		if (cartBadge == null) {
			cartBadge = new BadgeView(this, cartButton);
			cartBadge.setTextSize(10);
		}
		
		// The count only decides whether the badge is shown or hidden; no text is set from it
		// here.
		if (cartCount > 0) {
			cartBadge.show();
		} else {
			cartBadge.hide();
		}
	}
	
    @Override
	protected void onResume() {
		// Recomputed on every resume, so coming back from another screen such as the cart shows
		// the current list size.
		int buyCarNum  = AppHelper.getBuyCarModels().size();
		updateCartBadge(buyCarNum);
		PageTracker.onResume(this);
		super.onResume();
	}
	
    @Override
	protected void onPause() {
		PageTracker.onPause(this);
		super.onPause();
	}
	
	public void setSousuo_Tishi() {
		TextWatcher mTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text: show the clear button, reset suggestions, ask for new ones
				// unless skipTips is set, and make searchButton a search button. Empty text: hide
				// the clear button and make searchButton close the screen.
				if (!(searchEdit.getText().toString() == null)
						&& !(searchEdit.getText().toString().equals(""))) {
					clearButton.setVisibility(View.VISIBLE);
					if (!(suggestions == null)) {
						suggestions = new ArrayList<NamedItem>();
					}
					if (!skipTips) {
						getSousuo_Tishi(searchEdit.getText().toString());
					}

					searchButton.setText("搜索");
					// The listener is replaced on every text change; a press stores the previous
					// keyword in lastKeyword, then searches with the current text, or shows a
					// toast if it is empty.
					searchButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							lastKeyword = keyword;
							keyword = searchEdit.getText().toString();
							
							if(!(keyword == null)){
								if(keyword.equals("")){
									AppHelper.MakeToast(getContext(), "请输入搜索内容");
								}else{
									getModels();
								}
							}else{
								AppHelper.MakeToast(getContext(), "请输入搜索内容");
							}
						}
					});
				} else {
					clearButton.setVisibility(View.GONE);
					searchButton.setText("取消");
					searchButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
			}

		};
		searchEdit.addTextChangedListener(mTextWatcher);
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Emptying the text runs the watcher's empty branch, which hides this button and
				// turns the search button into cancel.
				searchEdit.setText("");
			}
		});
	}

	public void getSousuo_Tishi(String keyword) {
		final RequestParams params = new RequestParams("shopId","44065");
		
		params.put("keyword",keyword);
		
		// Each call makes a new HttpRequestClient and sends only shopId and keyword, without
		// storeId.
		new HttpRequestClient(this).JsonArray_Get(AppConfig.getJavaApiUrl(this) + "/product/ofmarket/search", params, new ResultListener() {
			@Override
			public void onResult(ApiResult2 resultModel, String resultStr) {
				if (resultModel.getRet() == 0) {
					JSONArray jsonArray = (JSONArray) resultModel.getContents();
					if (!(jsonArray == null || jsonArray.equals(""))) {
						suggestions = new ArrayList<NamedItem>();

						// Only each result's title is kept, as a NamedItem name.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.optJSONObject(i);
							NamedItem model = new NamedItem();
							model.setName(jsonObject.optString("title"));
							suggestions.add(model);
						}

						// The popup appears only while the inherited hasMore flag is true.
						if (suggestions != null && hasMore) {
							showPopWindow(ChaoShiSouSuoActivity.this,suggestions, keyword);
						}
					}
				}
			}
		});
	}

	/*获取搜索提示框*/
	public void showPopWindow(Context context,final List<NamedItem> list, String keywordstr) {
		// The content view is inflated on every call, including the one that only dismisses.
		View contentView = LayoutInflater.from(context).inflate(R.layout.sousuo_tishi,null);
		ListView tipListView = (ListView) contentView.findViewById(R.id.sousuotishi_list);
		// With no window open, a new one is built around this list; otherwise the else branch
		// drops the old one and calls this method again, which then takes this branch, so the
		// recursion goes one level deep.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);

			SearchTipAdapter sousuotishiAdapte = new SearchTipAdapter(list,context, keywordstr);
			tipListView.setAdapter(sousuotishiAdapte);

			tipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Setting the text fires the text watcher again; no suggestion request is
					// sent for it, only the search below.
					skipTips = true;
					searchEdit.setText(list.get(position).getName());
					skipTips = false;
					// keyword is set directly, and the list is reloaded for the picked name before
					// the popup closes.
					keyword = list.get(position).getName();
					getModels();
					popupWindow.dismiss();
				}
			});

			popupWindow.setContentView(contentView);
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			int displayHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
			// Full width and half the display height, shown just below R.id.layout_top.
			popupWindow.setHeight(displayHeight/2);
			// The background drawable together with setOutsideTouchable lets a touch outside the
			// popup close it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAsDropDown(((Activity) context).findViewById(R.id.layout_top),0, 0);
		} else {
			// Later calls close the current window and build a new one with the list passed.
			popupWindow.dismiss();
			popupWindow = null;
			showPopWindow(context, list, keywordstr);
		}
	}
}

/*
 * Shows a product list for one category with price and popularity sorting, a two-level category
 * picker and two add-to-cart paths. A change of category or sort first saves the shown values,
 * sets the new ones and resets the page, then getModels requests the list. A non-empty reply
 * commits the new values, and an empty or failed reply rolls them back and redraws the sort bar
 * through setCangKu. Category data is fetched on pool threads and handed to the handler as message
 * 6 for the first level and 5 for the second. The popup is built once, on first show, and the
 * handler fills its second-level list in place.
 */
package com.valrinia.activity.lfinal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.GoodsDetailActivity;
import com.valrinia.activity.GouWuCheActivity;
import com.valrinia.activity.simple.SimpleAdapterActivity;
import com.valrinia.model.TagModel;
import com.valrinia.model.CartItemModel;
import com.shop.service.HttpRequestClient;
import com.shop.service.DataService3;
import com.evderen.tools.ItemDeleteListener;
import com.evderen.tools.BadgeView;
import com.evderen.tools.ResultListener;
import com.valrinia.util.AppHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.SuperMarketCategoryAdapter;
import unnamed.CategoryAdapter2;
import unnamed.ApiResult2;
import unnamed.AppConfig;
import unnamed.ItemTypeHolder;
import unnamed.SpecificValueListener;
import unnamed.DisplayCallback;
import unnamed.JsonListAdapter;
import unnamed.PageTracker;
import unnamed.RequestParams;

/**
 * Binds server JSON rows to list items through the superclass's adapter machinery and handles the
 * sort bar, the category popup and the cart button.
 */
public class ChaoShiShangPinList1Activity extends SimpleAdapterActivity implements ItemDeleteListener {

	HttpRequestClient httpService;
	Button cartButton;
	BadgeView cartBadge;
	/**
	 * currentCatId and currentTitle hold the category being requested, while previousCatId and
	 * title hold the last ones that loaded, so getModels can roll back when a load fails.
	 */
	String currentCatId,title, currentTitle,previousCatId;
	TextView categoryTextView,priceSortView,popularitySortView;
	PopupWindow categoryPopup;
	ListView subCategoryListView;
	View sortBar;
	/**
	 * sortType 0 means no sort, and GetParams then sends no field or rule. The last* copies are
	 * the values to restore if a load fails.
	 */
	int sortType=0,lastSortType=0,sortRule=0,lastSortRule=0;
	String parentName;
	/**
	 * Sort rule and sort type codes; these values are sent to the server as the rule and field
	 * parameters.
	 */
	final int ruleAscending=1,
    ruleDescending=2,
    typePrice=2,
    typePopularity=1;
	/**
	 * Finds the list view, cart button and sort bar before calling the superclass onCreate, then
	 * reads the category id and title from the intent and starts the first load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.chaoshi_layout_9skg);
		AppHelper.AddCurrentActivity(ChaoShiShangPinList1Activity.this);
		listView = (ListView) this.findViewById(R.id.ListView_chaoshi);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ChaoShiShangPinList1Activity.this,
						GoodsDetailActivity.class);
				// Opens the detail page with the row's prodId and pic values from the adapter
				// currently set on the list.
				intent.putExtra("id", adapter.getParams().get(position).getValue("prodId"));
				intent.putExtra("image", adapter.getParams().get(position).getValue("pic"));
				startActivity(intent);
			}
		});
		httpService = new HttpRequestClient(this);
		cartButton = (Button)findViewById(R.id.Button_gouwuche);
		
		cartButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ChaoShiShangPinList1Activity.this,
						GouWuCheActivity.class);
				startActivity(intent);
			}
		});
		sortBar=findViewById(R.id.LinearLayout_paixu);
		super.onCreate(savedInstanceState);
		title=getIntent().getStringExtra("title");
		currentTitle=title;
		// A missing id extra leaves currentCatId null, and setCangKu then shows the all-categories
		// title after a failed load.
		currentCatId=getIntent().getStringExtra("id");
		CreateFinalBitmap();
		getModels();
		setTitle("商品列表");
		showBackButton();
		setTopRightButton(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				}, R.drawable.templet1_icon);
		categoryTextView=(TextView) findViewById(R.id.TextView_fenlei);
		if (getIntent().getStringExtra("title") != null
				&& !getIntent().getStringExtra("title").equals("")) {
			setTitle(getIntent().getStringExtra("title"));
		}
		categoryTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the popup right away when first-level categories are cached; otherwise
				// fetches them, and the handler opens the popup when message 6 arrives.
				if(tagList!=null && tagList.size()>0)
				{
					ShowPopupWindow();
				}
				else GetFirstFenLei(true);
			}
		});
		priceSortView=(TextView) findViewById(R.id.TextView_jiage);
		popularitySortView=(TextView) findViewById(R.id.TextView_renqi);
		priceSortView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the current sort and page so getModels can restore them if the new request
				// returns nothing.
				lastSortType=sortType;
				lastSortRule=sortRule;
				previousPage=curPage;
				curPage=1;
				// Clicking the active price sort flips its direction, while switching to price
				// always starts ascending. For example, ascending then a click gives rule 2 with
				// the down arrow.
				if(sortType==typePrice)
				{
					sortRule=(sortRule==ruleAscending)?ruleDescending:ruleAscending;
				}else{
					sortType=typePrice;
					sortRule=ruleAscending;
				}
				// Highlights price with the arrow for the new rule and clears the popularity
				// highlight before the reload.
				priceSortView.setTextColor(0xffc20303);
				priceSortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, (sortRule==ruleAscending)?R.drawable.jiantou_xiangshang:R.drawable.jiantou_xiangxia, 0);
				popularitySortView.setTextColor(0xff9d9d9d);
				popularitySortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				getModels();
			}
		});
		popularitySortView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lastSortType=sortType;
				lastSortRule=sortRule;
				previousPage=curPage;
				curPage=1;
				// Same toggle as price, except switching to popularity starts descending.
				if(sortType==typePopularity)
				{
					sortRule=(sortRule==ruleAscending)?ruleDescending:ruleAscending;
				}else{
					sortType=typePopularity;
					sortRule=ruleDescending;
				}
				popularitySortView.setTextColor(0xffc20303);
				popularitySortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, (sortRule==ruleAscending)?R.drawable.jiantou_xiangshang:R.drawable.jiantou_xiangxia, 0);
				priceSortView.setTextColor(0xff9d9d9d);
				priceSortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				getModels();
			}
		});
	}
	/**
	 * The superclass and getModels use this endpoint for the list request.
	 */
	@Override
	public String GetUri() {
		return AppConfig.getJavaApiUrl(this)+"/product/selfrun/list";
	}
	@Override
	public RequestParams GetParams() {
		RequestParams params = new RequestParams();
		params.put("shopId", AppHelper.appParameter.getMARKETID());
		params.put("catId",currentCatId);
		String cityCode=AppConfig.getCityCode(this);
		// An empty or missing city code falls back to HUADU.
		if(cityCode==null || cityCode.equals(""))cityCode="HUADU";
		params.put("cityCode", cityCode);
		// With price descending this adds field=2 and rule=2; with no sort chosen neither
		// parameter is sent.
		if(!(sortType==0))
		{
			params.put("field",sortType+"");
			params.put("rule", sortRule+"");
		}
		return params;
	}
	@Override
	public int GetItemLayoutID() {
		return R.layout.chaoshi_shangpin_item_9skg1;
	}
	/**
	 * Maps JSON keys to item views. The numeric arguments are passed as is to ItemTypeHolder,
	 * whose meaning is defined there.
	 */
	@Override
	public ItemTypeHolder GetItemTypeHolder() {
		ItemTypeHolder holder = new ItemTypeHolder();
		holder.put("title", R.id.TextView_name, 0);
		holder.put("disPrice", R.id.TextView_jiage, 0);
		holder.put("origPrice", R.id.TextView_yuanjia, 0);
		// origPrice is registered a second time with extra arguments that also name origPrice;
		// origPriceline repeats the same arguments for the View_line view.
		holder.put("origPrice", R.id.TextView_yuanjia, 0,"origPrice","", 8, 0);
		holder.put("origPriceline", R.id.View_line, 0,"origPrice","", 8, 0);
		holder.put("stock", R.id.wuhuo, 6,"stock","0",0, 8);
		holder.put("pic", R.id.ImageView_type_image, 2);
		// The cart button callback receives the item position and item view, and runs the local
		// add with its flying-image animation.
		holder.put("Button_add_to_buycar", R.id.Button_add_to_buycar, 5,
				new DisplayCallback() {
					@Override
					public String OnDisplay(View arg0, int arg1, View arg2) {
						addToBuyCar(arg1,arg2);
						return null;
					}
				});
		// This second cart control sends the item to the server cart instead.
		holder.put("add_to_buycar", R.id.add_to_buycart, 5,
				new DisplayCallback() {
					@Override
					public String OnDisplay(View arg0, int arg1, View arg2) {
						add_to_buycart(arg1);
						return null;
					}
				});
		return holder;
	}
	/**
	 * Keys listed here pass through the value listener below, with the mapped number choosing the
	 * transformation.
	 */
	@Override
	public Map<String, Integer> GetSpecificKeys() {
		Map<String, Integer> specs = new HashMap<String, Integer>();
		specs.put("pic", 1);
		specs.put("origPrice", 2);
		return specs;
	}
	@Override
	public SpecificValueListener GetOnsSpecificValueListener() {
		return new SpecificValueListener() {
			@Override
			public String OnDisplay(int arg0, String arg1, JSONObject arg2) {
				// Code 1 (pic) turns a non-empty path into a full URL by adding the image base to
				// the small-image form, and leaves an empty path empty. Code 2 (origPrice) turns
				// "12.5" into "￥12.5 ".
				if(arg0==1)
				{
					if(!arg1.equals(""))
					arg1=AppConfig.getImageBaseUri(ChaoShiShangPinList1Activity.this)+AppHelper.ToSmallImageStr(arg1);
				}else if(arg0==2)
				{
					arg1="￥"+arg1+" ";
				}
			return arg1;
				}
		};
	}
	
	/**
	 * Requires login and otherwise shows a toast and opens login. Adds one unit of the row's
	 * specId to the server cart and shows a success toast when ret is 0, or else the server's
	 * message.
	 */
	public void add_to_buycart(int position) {
		if(AppHelper.CheckLogin(ChaoShiShangPinList1Activity.this)){
			RequestParams params=new RequestParams("userId",AppHelper.getUserID(this));
			params.put("specId", adapter.getParams().get(position).getValue("specId"));
			params.put("quantity", "1");
			httpService.JsonObject_Get(AppConfig.getJavaApiUrl(this)+"/cart/add",params, new ResultListener() {
				@Override
				public void onResult(ApiResult2 resultModel, String resultStr) {
					if (resultModel.getRet()==0) {
						AppHelper.MakeToast(ChaoShiShangPinList1Activity.this, "加入购物车成功");
					}else
							AppHelper.MakeToast(ChaoShiShangPinList1Activity.this, resultModel.getMsg());
					}
				});
		}
		else {
			AppHelper.MakeToast(ChaoShiShangPinList1Activity.this, "请先登录");
			AppHelper.ShowLogin(ChaoShiShangPinList1Activity.this);
		}
	}
	/**
	 * Adds the row to the locally held cart with count 1 and fixed provider and spec values, then
	 * animates a copy of the product image from its window position to the cart button.
	 */
	public void addToBuyCar(int position,View convertView) {
		ImageView proImage=(ImageView) convertView.findViewById(R.id.ImageView_type_image);
		// Turns on the drawing cache so the image can be copied for the animation; onAnimationEnd
		// turns it off again.
		proImage.setDrawingCacheEnabled(true);
		int[] start_location=new int[2];
		proImage.getLocationInWindow(start_location);
		int[] end_location=new int[2];
		cartButton.getLocationInWindow(end_location);
		CartItemModel buyCarModel = new CartItemModel();
		buyCarModel.setCount(1);
		buyCarModel.setImageUrl(adapter.getParams().get(position).getValue("pic"));
		// disPrice is parsed with Double.parseDouble, so a value that is not a number throws
		// NumberFormatException before the item is added.
		buyCarModel.setPrice(Double.parseDouble(adapter.getParams().get(position).getValue("disPrice")));
		buyCarModel.setProductId(adapter.getParams().get(position).getValue("prodId"));
		buyCarModel.setProviderId("44065");
		buyCarModel.setProviderName("示例商店");
		buyCarModel.setSpecId(adapter.getParams().get(position).getValue("specId"));
		buyCarModel.setSpecName("件");
		buyCarModel.setSelect(true);
		buyCarModel.setTitle(adapter.getParams().get(position).getValue("title"));
		
		AppHelper.AddBuyCarModel(buyCarModel,ChaoShiShangPinList1Activity.this,true);
		final ImageView imageView=new ImageView(ChaoShiShangPinList1Activity.this);
		final View animView=View.inflate(this, R.layout.my_imageview_layout, null);
		final ImageView buyImg=(ImageView) animView.findViewById(R.id.ImageView_myimagview);
		buyImg.setImageBitmap(proImage.getDrawingCache());
		  com.evderen.tools.AnimationHelper.setAnim(animView, start_location, ChaoShiShangPinList1Activity.this, end_location, new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				animView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				animView.setVisibility(View.GONE);
				 proImage.setDrawingCacheEnabled(false);
			}
		});
	}
	@Override
	public void OnDelete(int position) {
		
	}
	
	/**
	 * PageTracker.onResume here and PageTracker.onPause in onPause are called in matching pairs.
	 */
	@Override
	protected void onResume() {
		List<CartItemModel> modes= AppHelper.getBuyCarModels();
		int numberSum=modes.size();
		PageTracker.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		PageTracker.onPause(this);
		super.onPause();
	}
	/**
	 * Requests the page curPage of size pageSize with the current category and sort. The progress
	 * indicator is shown after the request is sent, and the callback hides it.
	 */
	@Override
	public void getModels() {
		RequestParams params=GetParams();
		params.put("curpage", curPage+"");
		params.put("pagesize", pageSize+"");
		dataService.JsonArray_Get(GetUri(),params, new ResultListener() {
					@Override
					public void onResult(ApiResult2 resultModel, String resultStr) {
		if(resultModel.getRet()==0){
				JSONArray jsonArray = (JSONArray)resultModel.getContents();
				// A non-empty page commits the pending state: curPage moves forward and the
				// pending category, title and sort become the saved values.
				if(jsonArray!=null && jsonArray.length()>0){
					curPage++;previousCatId=currentCatId;
					title=currentTitle;lastSortType=sortType;lastSortRule=sortRule;
					// Each successful load builds a new adapter from this array and sets it on the
					// list, so the list shows only the rows from this response.
					adapter = new JsonListAdapter(ChaoShiShangPinList1Activity.this, jsonArray,
							GetItemLayoutID(), GetItemTypeHolder(),
							GetSpecificKeys(), GetOnsSpecificValueListener());
						adapter.setFinalBitmap(finalBitmap);
						CheckLoadMoreView(jsonArray.length());
						listView.setAdapter(adapter);
				}else{
					MakeToast("获取数据失败，请稍后重试");
					curPage=previousPage;currentCatId=previousCatId;
					currentTitle=title;sortType=lastSortType;sortRule=lastSortRule;
					setCangKu();
				}
		}else{
			MakeToast(resultModel.getMsg());
			curPage=previousPage;currentCatId=previousCatId;
			currentTitle=title;sortType=lastSortType;sortRule=lastSortRule;
			setCangKu();
		}
		HidePress();
					}
				});
		ShowPress("正在加载..."); // 显示进度
	}	
	
	 /**
	  * Builds the popup the first time it is needed and returns the cached one afterwards, so its
	  * first-level adapter keeps the tagList it was built with.
	  */
	 private PopupWindow createCategoryPopup(Context context) {
		 if (categoryPopup == null) {
		categoryPopup=null;
		categoryPopup = new PopupWindow(context);
		View contentView = LayoutInflater.from(this).inflate(R.layout.chaoshi_fenlei_layout, null);
		ListView listView1 = (ListView) contentView.findViewById(R.id.ListView_cat1);
		final SuperMarketCategoryAdapter adapter=new SuperMarketCategoryAdapter(this, tagList, finalBitmap);
		listView1.setAdapter(adapter);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
		    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
		        long arg3) {
				// Row 0 is the "全部分类" entry that handler case 6 adds, with an empty id; picking it
				// loads that id at once and clears the selection highlight.
				if(arg2==0)
				{
					categoryPopup.dismiss();
					previousPage=curPage;curPage=1;
					previousCatId=currentCatId;
					currentCatId=tagList.get(arg2).getId();
					setTitle(tagList.get(arg2).getTagName());
					title=currentTitle;
					currentTitle=tagList.get(arg2).getTagName();
					getModels();
					adapter.selectedPosition=-1;
					adapter.notifyDataSetChanged();
				}else {
					// Other first-level rows only fetch their subcategories and highlight the row;
					// the list reloads only when a subcategory is picked.
					GetBiaoQian(tagList.get(arg2).getId());
					parentName=tagList.get(arg2).getTagName();
					adapter.selectedPosition=arg2;
					adapter.notifyDataSetChanged();
				}
		    }
		});
		 subCategoryListView = (ListView) contentView.findViewById(R.id.ListView_cat2);
		 subCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
			    public void onItemClick(AdapterView<?> parent, View view, int position,
			        long id) {
					categoryPopup.dismiss();
					previousPage=curPage;curPage=1;
					previousCatId=currentCatId;
					// Position 0 is the "全部" entry that handler case 5 adds, so its title is the
					// parent's name rather than its own tag name.
					currentCatId=subTagList.get(position).getId();
					title=currentTitle;
					if(position==0)
					{
						setTitle(subTagList.get(position).getParentName());
						currentTitle=subTagList.get(position).getParentName();
					}else {
						setTitle(subTagList.get(position).getTagName());
						currentTitle=subTagList.get(position).getTagName();
					}
					getModels();
			    }
			});
		TextView TVCancel=(TextView) contentView.findViewById(R.id.TextView_cancel);
		TVCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				categoryPopup.dismiss();
			}
		});
		contentView.findViewById(R.id.RelativeLayout_root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				categoryPopup.dismiss();
			}
		});
		categoryPopup.setContentView(contentView);
		// 设置动画
		categoryPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 设置弹出窗体的宽
		int[] xy=new int[2];
		// The height is the screen height minus the sort bar's top and its height, so the popup
		// fills the area below the bar.
		sortBar.getLocationOnScreen(xy);
		int height=sortBar.getHeight();
		categoryPopup.setWidth(getWindowManager().getDefaultDisplay().getWidth());
		//设置弹出窗体的高
		categoryPopup.setHeight(getWindowManager().getDefaultDisplay().getHeight()-height-xy[1]);
		// 设置弹出窗体可点击
		categoryPopup.setFocusable(true);
		categoryPopup.setTouchable(true);
		// 点击外部popueWindow消失
		categoryPopup.setOutsideTouchable(true);
		// 设置弹出窗体的背景
		categoryPopup.setBackgroundDrawable(new BitmapDrawable());
		LinearLayout chuLayout=(LinearLayout) contentView.findViewById(R.id.LinearLayout_cancel);
		RelativeLayout.LayoutParams lParams=(RelativeLayout.LayoutParams) chuLayout.getLayoutParams();
		// Lifts the cancel strip by a bottom margin of a quarter of the screen height.
		lParams.setMargins(0, 0, 0, getWindowManager().getDefaultDisplay().getHeight()/4);
		chuLayout.setLayoutParams(lParams);
		return categoryPopup;
		 }else return categoryPopup;
	}
	 /**
	  * Shows the category popup below the sort bar and shades the category label while it is open;
	  * dismissing it sets the label back to white.
	  */
	 public void ShowPopupWindow()
	 {
		 PopupWindow popupWindow = createCategoryPopup(this);
		 		int[] xy=new int[2];
				categoryTextView.getLocationOnScreen(xy);
				categoryTextView.setBackgroundColor(0xfff8f8f8);
				popupWindow.showAsDropDown(sortBar);
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						categoryTextView.setBackgroundColor(0xffffffff);
					}
				});
	 }
	 public void GetBiaoQian(final String mcatid)
		{
			// Runs off the main thread and passes its result in message 5, which the handler
			// reads for that message.
			AppHelper.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					ApiResult2 result=new DataService3(ChaoShiShangPinList1Activity.this).GetFenLei(mcatid,1,20);
					handler.sendMessage(handler.obtainMessage(5, result));
				}
			});
		}
	 /**
	  * Fetches the top-level categories (no parent id, page 1, 20 items) on a pool thread and
	  * passes show in the message bundle. The progress indicator appears only when show is true.
	  */
	 public void GetFirstFenLei(final boolean show)
		{
			AppHelper.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					Message msg=new Message();
					msg.obj=new DataService3(ChaoShiShangPinList1Activity.this).GetFenLei(null,1,20);
					Bundle bundle=new Bundle();
					bundle.putBoolean("show", show);
					msg.setData(bundle);
					msg.what=6;
					handler.sendMessage(msg);
				}
			});
			if(show)ShowPress("正在加载分类...");
		}
	 /**
	  * Redraws the title and sort bar from the current values after a rollback. The title falls
	  * back to "全部分类" when currentTitle is empty or currentCatId is null.
	  */
	 public void setCangKu()
		{
		 if(!(currentTitle==null || currentTitle.equals("")) && !(currentCatId==null))setTitle(currentTitle);else setTitle("全部分类");
			popularitySortView.setTextColor(0xff9d9d9d);
			popularitySortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			priceSortView.setTextColor(0xff9d9d9d);
			priceSortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			// Both sort labels are first set to grey, then the active one is highlighted with an
			// arrow for its rule; sortType 0 leaves both grey.
			if(sortType==typePrice)
			{
				priceSortView.setTextColor(0xffc20303);
				priceSortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, (sortRule==ruleAscending)?R.drawable.jiantou_xiangshang:R.drawable.jiantou_xiangxia, 0);
			}
			else if(sortType==typePopularity)
			{
				popularitySortView.setTextColor(0xffc20303);
				popularitySortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, (sortRule==ruleAscending)?R.drawable.jiantou_xiangshang:R.drawable.jiantou_xiangxia, 0);
			}
		}
	 
	 /**
	  * tagList holds the first-level categories and subTagList the second level; both are filled
	  * in handleMessage, and tempTagList is where each reply is checked before it is used.
	  */
	 List<TagModel> tagList,subTagList,tempTagList;
	 ApiResult2 resultModel;
	 /**
	  * Runs on the main thread and receives the results from the category worker threads. The
	  * progress indicator is hidden for every message, whether or not it was shown.
	  */
	 Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				HidePress();
				switch (msg.what) {
				//获取分类
				case 5:
					resultModel=(ApiResult2) msg.obj;
					if(resultModel.getRet()==0)
					{
						tempTagList=(List<TagModel>) resultModel.getContents();
						if(!(tempTagList==null) && tempTagList.size()>0)
						{
							subTagList=tempTagList;
							String oldPid="0";
							// The new "全部" entry takes the first subcategory's categoryId as its
							// id, so choosing it loads the whole parent category.
							if(!(subTagList==null) && subTagList.size()>0)oldPid=subTagList.get(0).getCategoryId();
							TagModel biaoQianModel=new TagModel();
							biaoQianModel.setCategoryId("0");
							biaoQianModel.setId(oldPid);
							biaoQianModel.setTagName("全部");
							biaoQianModel.setParentName(parentName);
							subTagList.add(0, biaoQianModel);
							// subCategoryListView exists only once the popup has been built;
							// otherwise the list is kept but not shown.
							if(!(subCategoryListView==null))
							{
								subCategoryListView.setBackgroundColor(0xFFF8F8F8);
								CategoryAdapter2 adapter2=new CategoryAdapter2(ChaoShiShangPinList1Activity.this, subTagList);
								subCategoryListView.setAdapter(adapter2);
							}
						}else AppHelper.MakeToast(ChaoShiShangPinList1Activity.this, "获取分类失败：请稍后重试");
					}else AppHelper.MakeToast(ChaoShiShangPinList1Activity.this, "获取分类失败："+resultModel.getMsg());
					break;
					//获取第一层分类
				case 6:
					// For message 6, failures show a toast only when the user asked for the popup.
					boolean show=msg.getData().getBoolean("show");
					resultModel=(ApiResult2) msg.obj;
					if(resultModel.getRet()==0)
					{
						tempTagList=(List<TagModel>) resultModel.getContents();
						if(!(tempTagList==null) && tempTagList.size()>0)
						{
							tagList=tempTagList;
							TagModel biaoQianModel=new TagModel();
							biaoQianModel.setCategoryId("0");
							biaoQianModel.setId("");
							biaoQianModel.setTagName("全部分类");
							// Inserts the "全部分类" entry with an empty id at the top, so first-level
							// positions start at 1 for real categories.
							tagList.add(0, biaoQianModel);
							
							if(show)
							{
								ShowPopupWindow();
							}
						}else{if(show)AppHelper.MakeToast(ChaoShiShangPinList1Activity.this, "获取分类失败：请稍后重试");}
					}else{if(show)AppHelper.MakeToast(ChaoShiShangPinList1Activity.this, "获取分类失败："+resultModel.getMsg());}
					break;
				}
				super.handleMessage(msg);
			}
		}; 
	
}

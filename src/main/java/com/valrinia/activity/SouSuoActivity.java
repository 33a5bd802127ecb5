/*
 * Lets the user type a search keyword, showing up to ten stored history records while the input is
 * empty. A text watcher installed by setSousuo_Tishi reacts to every edit. Non-empty text fetches
 * suggestions over HTTP for the supermarket or shop type, fills the shared SearchTipPopup builder,
 * and swaps the right-hand button between cancel and search. Searching stores the keyword through
 * ShoppingCart, and StartToScreen opens the result activity for searchType. searchType starts at
 * the supermarket type and changes only through the popup built in showTypeMenu.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.lfinal.ChaoShiSouSuoActivity;
import com.valrinia.model.NamedItem;
import com.shop.service.DataService;
import com.shop.service.HttpRequestClient;
import com.shop.service.DataService3;
import com.evderen.tools.ResultListener;
import com.evderen.tools.SearchTipPopup;
import com.evderen.tools.MessageDialog;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.SearchHistoryAdapter;
import unnamed.ApiResult2;
import unnamed.ImageBaseUtils;
import unnamed.ShoppingCart;
import unnamed.PageTracker;
import unnamed.RequestParams;

/**
 * 商品、店铺搜索页面
 * 
 */
public class SouSuoActivity extends Activity {

	/**
	 * These codes pick the result activity in StartToScreen and the suggestion request in the text
	 * watcher.
	 */
	public static final int TYPE_PRODUCT = 1;
	public static final int TYPE_SHOP = 2;
	public static final int TYPE_CHAOSHI = 3;
	
	EditText searchInput;
	TextView typeLabel;
	Button extraButton;
	Button clearInputButton;
	Button cancelButton;
	Button clearHistoryButton;
	DataService shopService;
	DataService3 searchService;
	ApiResult2 result;
	PopupWindow typeMenu;
	ListView historyList;
	RelativeLayout searchBar;

	private GifProgressDialog loadingDialog = null;

	String[] extraRecords;
	String[] historyRecords;
	
	List<NamedItem> resultItems;
	SearchHistoryAdapter historyAdapter;
	// 搜索提示
	SearchTipPopup.SearchTipPopupBuilder resultHelper = new SearchTipPopup.SearchTipPopupBuilder(
			SouSuoActivity.this);

	boolean hasSearched = false;
	// 默认超市
	int searchType = TYPE_CHAOSHI;
	int pageNumber = 1, unusedCounter;
	int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chaoshi_sousuo);
		searchService = new DataService3(this);

		// 整个搜索栏
		searchBar = (RelativeLayout) findViewById(R.id.RelativeLayout_text);
		// 清空输入
		clearInputButton = (Button) findViewById(R.id.button_clear_number);
		// 搜索 商品、店铺、超市
		typeLabel = (TextView) findViewById(R.id.TextView_leixing);

		// Tapping the type label closes the screen; it does not open the type menu.
		typeLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 搜索类型 店铺 超市
		int value = searchType;

		searchInput = (EditText) findViewById(R.id.EditText_sousuo);

		cancelButton = (Button) findViewById(R.id.Button_sousuo);
		cancelButton.setText("取消");
		// This first listener only closes the screen. The text watcher replaces it on every edit,
		// installing a search action for non-empty text and this close action again for empty
		// text.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// watch tip
		setSousuo_Tishi();
		searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// The button is hidden while the input has no focus, so neither cancel nor
					// search is reachable then.
					cancelButton.setVisibility(View.GONE);
				} else {
					cancelButton.setVisibility(View.VISIBLE);
				}
			}
		});

		historyList = (ListView) findViewById(R.id.ListView_lishi);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// The tapped record is saved again through SetRecordComment, then put in the
					// input, which fires the text watcher and so a suggestion request. Any
					// exception here lands in the catch and asks the user to clear the history.
					ShoppingCart.SetRecordComment(historyRecords[position],
							SouSuoActivity.this);
					searchInput.setText(historyRecords[position]);
				} catch (Exception ex) {
					AppHelper.MakeToast(SouSuoActivity.this,
							"发生错误，请清理搜索记录");
				}
			}
		});

		clearHistoryButton = (Button) findViewById(R.id.Button_qingkong);
		clearHistoryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MessageDialog.Builder builder = new MessageDialog.Builder(SouSuoActivity.this);
				builder.setMessage("确定要清空搜索记录吗");
				builder.setTitle("提示消息");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								ShoppingCart.ClearRecordComment(SouSuoActivity.this);
								AppHelper.MakeToast(SouSuoActivity.this,
										"清空成功");

								// Reloads the list after clearing so it shows the now empty
								// history.
								GetJilu();
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();

			}
		});

		GetJilu();
	}

	private void showLoading(String content) {
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	public void GetJilu() {
		
		 // The stored list is replaced by at most its first ten entries, so click positions index
		 // the same array the adapter shows; for 14 stored records, indices 0 to 9 are kept.
		 historyRecords = ShoppingCart.GetRecordComment(this);
		
		if (historyRecords != null && historyRecords.length > 0) {
			// 最近十条搜索记录
			int lenth = 0;
			if (historyRecords.length > 10) {
				lenth = 10;
			} else {
				lenth = historyRecords.length;
			}
			
			String[] recentRecords=new String[lenth];
			for(int i=0;i<lenth;i++){
				recentRecords[i]=historyRecords[i];
			}
			historyRecords=recentRecords;
			
			historyAdapter = new SearchHistoryAdapter(this, historyRecords);
			historyList.setAdapter(historyAdapter);

		}else{
			
			// A null or empty store becomes an empty array, so the adapter and the click handler
			// never get null.
			historyRecords=new String[0];
			
			historyAdapter = new SearchHistoryAdapter(this, historyRecords);
			historyList.setAdapter(historyAdapter);

		}
	}

	public void StartToScreen(String keyword, int type) {
		// The product case has no break and falls into the empty default, which does nothing more;
		// any other type opens nothing.
		switch (type) {
		case TYPE_CHAOSHI:
			Intent intent = new Intent(this, ChaoShiSouSuoActivity.class);
			intent.putExtra("keyword", keyword);
			startActivity(intent);
			break;
		case TYPE_SHOP:
			Intent sousuoIntent = new Intent(this, SouSuoDianPuActivity.class);
			sousuoIntent.putExtra("keyword", keyword);
			startActivity(sousuoIntent);
			break;
		case TYPE_PRODUCT:
			Intent sousuoshangpin = new Intent(this,
					ScreenArticleListActivity.class);
			sousuoshangpin.putExtra("keyword", keyword);
			startActivity(sousuoshangpin);
		default:

		}
	}

	private void showTypeMenu(Context mContext) {

		// The popup and its three options are built on the first call only; later calls just show
		// the same popup again.
		if (typeMenu == null) {
			typeMenu = new PopupWindow(mContext);
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.shangpin_dianpu_chaoshi_layout, null);
			TextView tvShangPin = (TextView) contentView
					.findViewById(R.id.TextView_shangpin);
			// Each option sets the label text and searchType together, so the label matches the
			// type the watcher and StartToScreen use. This view selects the supermarket type.
			tvShangPin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					typeLabel.setText("超市");
					searchType = TYPE_CHAOSHI;
					typeMenu.dismiss();
				}
			});
			TextView tvDianPu = (TextView) contentView
					.findViewById(R.id.TextView_dianpu);
			tvDianPu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					typeLabel.setText("店铺");
					searchType = TYPE_SHOP;
					typeMenu.dismiss();
				}
			});
			TextView tvChaoShi = (TextView) contentView
					.findViewById(R.id.TextView_chaoshi);
			tvChaoShi.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					typeLabel.setText("商品");
					searchType = TYPE_PRODUCT;
					typeMenu.dismiss();
				}
			});

			// 设置样式
			typeMenu.setContentView(contentView);
			typeMenu.setAnimationStyle(R.style.mypopwindow_anim_style);
			typeMenu.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.zoom_bg));
			// 宽度
			typeMenu.setWidth(this.getWindowManager().getDefaultDisplay()
					.getWidth() / 5);
			// The width set above is one fifth of the display width, for example 216 pixels on a
			// 1080-pixel display; the height follows the content.
			typeMenu.setHeight(LayoutParams.WRAP_CONTENT);

			// 设置可以获取集点
			typeMenu.setFocusable(true);
			// Focusable and outside-touchable, together with the background drawable set above,
			// let a tap outside the popup dismiss it.
			typeMenu.setTouchable(true);
			typeMenu.setOutsideTouchable(true);
			// Drops below the type label, shifted 10 pixels to the left.
			typeMenu.showAsDropDown(findViewById(R.id.TextView_leixing), -10, 0);
		} else {
			typeMenu.showAsDropDown(findViewById(R.id.TextView_leixing), -10, 0);
		}
	}

	@Override
	protected void onResume() {
		// Page tracking is paired: resume is reported before the superclass call, pause after it.
		PageTracker.onResume(this);
		super.onResume();
	}
	@Override
	public void onPause()
	{
		super.onPause();
		PageTracker.onPause(this);
	}

	/**
	 * 搜索显示提示框
	 */
	public void setSousuo_Tishi() {

		TextWatcher mTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only supermarket and shop types request suggestions; for the product type the
				// watcher just switches the button to search.
				if (searchInput.getText().toString() != null
						&& !searchInput.getText().toString().equals("")) {
					clearInputButton.setVisibility(View.VISIBLE);
					if ((searchType == SouSuoActivity.TYPE_CHAOSHI)) {
						getSousuo_Tishi(searchInput.getText().toString());

					} else if (searchType == SouSuoActivity.TYPE_SHOP) {
						GetModels(searchInput.getText().toString());
					}
					cancelButton.setText("搜索");
					// A fresh listener is installed on every edit, replacing the previous one. The
					// keyword is stored in the history before the result screen opens.
					cancelButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String keyword = searchInput.getText().toString();
							if (keyword.equals("")) {
								AppHelper.MakeToast(SouSuoActivity.this,
										"请输入搜索内容");
							} else {
								ShoppingCart.SetRecordComment(keyword,
										SouSuoActivity.this);
								StartToScreen(keyword, searchType);
							}
						}
					});
				} else {
					// Empty input brings back the history list and turns the button back into
					// cancel.
					GetJilu();
					clearInputButton.setVisibility(View.GONE);
					cancelButton.setText("取消");
					cancelButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}

			}
		};

		searchInput.addTextChangedListener(mTextWatcher);
		clearInputButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher, which takes the empty branch.
				searchInput.setText("");
			}
		});

	}

	/**
	 * 超市
	 */
	public void getSousuo_Tishi(final String keyword) {

		// The shop id is fixed for the supermarket. storeId falls back to "6" when unset, and the
		// fallback is written to the shared AppHelper field, so later requests see it too.
		RequestParams params = new RequestParams("shopId",
				"44065"); // 超市shopId
		params.put("keyword", keyword);
		
		if(AppHelper.storeId==null){
			AppHelper.storeId="6";
		}
		params.put("storeId", AppHelper.storeId);

		HttpRequestClient client = new HttpRequestClient(this);
		client.JsonArray_Get(ImageBaseUtils.getJavaApiUrl(this)
				+ "/product/ofmarket/search", params, new ResultListener() {
			@Override
			public void onResult(ApiResult2 resultModel, String resultStr) {
				// Only a ret of 0 counts as success; anything else leaves the popup unchanged.
				if (resultModel.getRet() == 0) {
					JSONArray jsonArray = (JSONArray) resultModel.getContents();
					if (jsonArray == null || jsonArray.equals(""))
						return;
					resultItems = new ArrayList<NamedItem>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						NamedItem model = new NamedItem();
						// Items without a title show a fallback text instead of being skipped.
						model.setName(jsonObject.optString("title", "没有该商品"));
						resultItems.add(model);
					}
					
					// The popup is created only when at least one item came back.
					if (resultItems != null && resultItems.size() > 0) {
						// One builder is shared by both suggestion requests. Each response sets
						// the keyword, clears and refills the list, and sets the target activity
						// before calling create.
						resultHelper.setKeyword(keyword);
						resultHelper.clearList();
						resultHelper.setList(resultItems);
						resultHelper.setTargetClass(ChaoShiSouSuoActivity.class);
						resultHelper.create();
					}
				}
			}
		});

	}

	/**
	 * 店铺
	 */
	public void GetModels(final String keyword) {
		// The current location from AppHelper.locator is sent along with the keyword.
		RequestParams params = new RequestParams("lng", AppHelper.locator
				.getLongitude());
		params.put("lat", AppHelper.locator.getLatitude());
		params.put("keyword", keyword);

		HttpRequestClient client = new HttpRequestClient(this);
		client.JsonArray_Get(
				ImageBaseUtils.getJavaApiUrl(this) + "/shop/all/search",
				params, new ResultListener() {

					@Override
					public void onResult(ApiResult2 resultModel,
							String resultStr) {
						if (resultModel.getRet() == 0) {
							JSONArray jsonArray = (JSONArray) resultModel
									.getContents();
							if (jsonArray != null && !jsonArray.equals("")) {
								resultItems = new ArrayList<NamedItem>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.optJSONObject(i);
									NamedItem model = new NamedItem();
									model.setName(jsonObject.optString("name",
											"没有该店铺"));
									resultItems.add(model);
								}
							}

							// resultItems is a field, so when the array is null the list from the
							// previous request is shown again. Unlike the supermarket path, an
							// empty list still creates the popup, targeting the shop result
							// activity.
							if (resultItems != null) {
								resultHelper.setKeyword(keyword);
								resultHelper.clearList();
								resultHelper.setList(resultItems);
								resultHelper.setTargetClass(SouSuoDianPuActivity.class);
								resultHelper.create();
							}
						}
					}

				});
	}

	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

}

/*
 * A product search screen. Typing a keyword, tapping a tag in the grid or tapping a row in the
 * history list each lead to StartToScreen, which opens SouSuoJieGuoActivity and closes this
 * screen. GetCangKus and GetBiaoQian run their service calls on AppHelper.threadPool and post each
 * reply to handler, which applies it on the main thread. The cangkus list and the selectedCangku
 * index are shared by the picker, the search actions and ShoppingCart.addressList, so a list
 * loaded here is reused the next time the screen opens.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.TagModel;
import com.shop.service.DataService3;
import com.evderen.tools.MessageDialog;
import com.evderen.tools.MyGridView;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.List;

import unnamed.ApiResult2;
import unnamed.PageTracker;
import unnamed.SearchHistoryAdapter;
import unnamed.ShopInfo3;
import unnamed.ShoppingCart;
import unnamed.TagAdapter;
import unnamed.WarehouseAdapter;

public class ChaoShiSouSuoActivity extends Activity {

	ApiResult2 result;
	DataService3 shopService;

	Button backButton;
	TextView cangkuText;
	EditText searchInput;
	TextView searchButton;
	MyGridView tagGrid;
	ListView historyList;
	Button clearButton;
	List<TagModel> tags;
	TagAdapter tagAdapter;
	SearchHistoryAdapter historyAdapter;
	private GifProgressDialog loadingDialog = null;
	List<ShopInfo3> cangkus;
	/**
	 * Stays -1 until a cangkus list is available, and StartToScreen passes that -1 on unchanged if
	 * the user searches before then.
	 */
	int selectedCangku = -1;

	/**
	 * Each entry's position matches its row in historyList, because both adapters are built from
	 * this same array; the item click relies on that to read history[arg2].
	 */
	String[] history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaoshi_sousuo_old);
		shopService = new DataService3(this);
		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});
		cangkuText = (TextView) findViewById(R.id.TextView_cangku);
		cangkuText.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Tapping the label reloads the list when nothing is loaded, and otherwise opens
				// the picker straight away without a network call.
				if (cangkus == null || cangkus.size() <= 0) {
					GetCangKus();
				} else {
					ShowWarehouseList();
				}
			}
		});
		searchInput = (EditText) findViewById(R.id.EditText_sousuo);
		searchButton = (TextView) findViewById(R.id.TextView_screen);
		searchButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				String keyword = searchInput.getText().toString();
				// Only a fully empty input is rejected; an input of spaces passes and is both
				// recorded and searched.
				if (keyword.equals("")) {
					AppHelper.MakeToast(ChaoShiSouSuoActivity.this, "请输入内容");
				} else {
					// The keyword is stored before navigating, because StartToScreen finishes this
					// screen.
					ShoppingCart.SetRecord(keyword, ChaoShiSouSuoActivity.this);
					StartToScreen(keyword, null, selectedCangku);
				}
			}
		});
		// The search button is shown only while the input has focus.
		searchInput.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					searchButton.setVisibility(View.GONE);
				} else {
					searchButton.setVisibility(View.VISIBLE);
				}
			}
		});

		// A list left in ShoppingCart by an earlier StartToScreen is reused, and its first entry
		// is selected without a network call.
		cangkus = ShoppingCart.addressList;
		if (cangkus == null || cangkus.size() <= 0) {
			GetCangKus();
		} else {
			selectedCangku = 0;
			cangkuText.setText(cangkus.get(selectedCangku).getName());
		}
		tagGrid = (MyGridView) findViewById(R.id.GridView_biaoqian);
		tagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// tags is set only by handler case 2; until then the grid has no adapter, so no
				// click can arrive here.
				StartToScreen(null, tags.get(arg2).getId(), selectedCangku);
			}
		});
		historyList = (ListView) findViewById(R.id.ListView_lishi);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ShoppingCart.SetRecord(history[arg2], ChaoShiSouSuoActivity.this);
				StartToScreen(history[arg2], null, selectedCangku);
			}
		});
		clearButton = (Button) findViewById(R.id.Button_qingkong);
		clearButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				MessageDialog.Builder builder = new MessageDialog.Builder(
						ChaoShiSouSuoActivity.this);
				builder.setMessage("确定要清空搜索记录吗");
				builder.setTitle("提示消息");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								ShoppingCart.ClearRecord(ChaoShiSouSuoActivity.this);
								AppHelper.MakeToast(ChaoShiSouSuoActivity.this, "清空成功");
								// The history adapter is rebuilt after clearing so the list shows
								// no rows.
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
				MessageDialog dialog = builder.create();
				dialog.show();
			}
		});
		GetBiaoQian();
		GetJilu();
	}

	public void GetCangKus() {
		AppHelper.threadPool.submit(new Runnable() {
			public void run() {
				// Runs on the pool thread; the reply travels in the message, and the UI is touched
				// only in handler, which runs on the main thread.
				ApiResult2 result = shopService.GetCangKu(
						AppHelper.getJingdu(ChaoShiSouSuoActivity.this),
						AppHelper.getWeidu(ChaoShiSouSuoActivity.this), 1, 20);
				handler.sendMessage(handler.obtainMessage(1, result));
			}
		});
		// The dialog is shown after the task is submitted. Any message the handler processes
		// closes it, so the tag reply can close it before the cangkus reply arrives.
		showLoading("正在获取仓库");
	}

	public void GetBiaoQian() {
		AppHelper.threadPool.submit(new Runnable() {
			public void run() {
				ApiResult2 result = shopService.GetBiaoQian();
				handler.sendMessage(handler.obtainMessage(2, result));
			}
		});
	}

	private void showLoading(String content) {
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	public void ShowWarehouseList() {
		WarehouseAdapter cangKuAdapter = new WarehouseAdapter(this, cangkus);
		new AlertDialog.Builder(this)
				.setAdapter(cangKuAdapter,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// which is the tapped row, and it equals the index in cangkus
								// because the adapter was built from that same list.
								selectedCangku = which;
								cangkuText.setText(cangkus.get(selectedCangku)
										.getName());
							}
						}).show();
	}

	public void GetJilu() {
		history = ShoppingCart.GetRecord(this);
		// A null record becomes an empty array, so history is never null when a row click indexes
		// it.
		if (history == null || history.length <= 0) {
			history = new String[0];
			historyAdapter = new SearchHistoryAdapter(this, history);
			historyList.setAdapter(historyAdapter);
		} else {
			historyAdapter = new SearchHistoryAdapter(this, history);
			historyList.setAdapter(historyAdapter);
		}
	}

	/**
	 * Each caller passes exactly one of keyword or tagId. Only the non-null one is added as an
	 * extra, while cangkuIndex is always added, even when it is -1.
	 */
	public void StartToScreen(String keyword, String tagId, int cangkuIndex) {
		Intent intent = new Intent(this, SouSuoJieGuoActivity.class);
		if (keyword != null)
			intent.putExtra("keyword", keyword);
		if (tagId != null)
			intent.putExtra("tagId", tagId);
		intent.putExtra("cangkuIndex", cangkuIndex);
		// Publishing the list lets the next screen, and a later reopening of this one, skip
		// reloading it.
		ShoppingCart.addressList = cangkus;
		startActivity(intent);
		finish();
	}

	// what == 1: warehouse list loaded, what == 2: tag list loaded; msg.obj is that call's reply
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The field is overwritten by each message, so it holds only the most recent reply of
			// either kind.
			result = (ApiResult2) msg.obj;
			switch (msg.what) {
			case 1:
				// A return code of 0 marks success. Any other code shows the service message for
				// this case, while case 2 below leaves the grid unchanged without notice.
				if (result.getRet() == 0) {
					cangkus = (List<ShopInfo3>) result.getContents();
					// A success with an empty or null list is still shown as a failure, and
					// selectedCangku keeps its previous value.
					if (cangkus == null || cangkus.size() <= 0) {
						AppHelper.MakeToast(ChaoShiSouSuoActivity.this,
								"获取仓库失败，请稍后再试");
					} else {
						selectedCangku = 0;
						cangkuText.setText(cangkus.get(selectedCangku)
								.getName());
						// After a successful load the picker opens right away, even on the
						// automatic load from onCreate, unless the screen is already closing.
						if (!isFinishing())
							ShowWarehouseList();
					}
				} else {
					AppHelper.MakeToast(ChaoShiSouSuoActivity.this,
							result.getMsg());
				}
				break;
			case 2:
				if (result.getRet() == 0) {
					tags = (List<TagModel>) result.getContents();
					// An empty tag list leaves the grid without an adapter and keeps tags at its
					// previous value.
					if (tags != null && tags.size() > 0) {
						tagAdapter = new TagAdapter(ChaoShiSouSuoActivity.this, tags);
						tagGrid.setAdapter(tagAdapter);
					}
				}
				break;

			default:
				break;
			}
			// This runs for every message, whatever its what value, and clearing the reference
			// stops a second message from dismissing the dialog again.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {
		// PageTracker is told on each resume and pause, so its two calls stay paired with the
		// activity's visible periods.
		PageTracker.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}
}

/*
 * Shows the details and tracking steps of one shipment order, loaded at start from an "infoId"
 * intent extra or later from a number typed into the search field. getmodels sends the current
 * orderId to the order-detail endpoint. On success, setTextFormJson fills the annotated TextViews,
 * using GetSpecificKeys and the listener to reformat some of them, and the "detailList" array
 * fills the ListView. Each new search clears both the text views and the list before it sends its
 * request. The loading indicator is shown after the request is started and hidden in the callback.
 */
package com.valrinia.activity.kuaidi;

import com.shop.service.HttpClient2;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.simple.SimpleTopActivity;
import com.evderen.tools.ResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiResult2;
import unnamed.ImageBaseUtils;
import unnamed.ItemTypeHolder;
import unnamed.SpecificValueListener;
import unnamed.JsonListAdapter;
import unnamed.ViewInject;
import unnamed.RequestParams;

public class SouSuoKuaiDiActivity extends SimpleTopActivity {

	@ViewInject(JsonTag = "infoId", id = R.id.TextView_bianhao)
	TextView orderIdView;

	@ViewInject(JsonTag = "hurryLevel", id = R.id.TextView_fuwu)
	TextView hurryLevelView;

	@ViewInject(JsonTag = "createdate", id = R.id.TextView_shijian)
	TextView createTimeView;

	@ViewInject(JsonTag = "senderName", id = R.id.TextView_jijian_xinxi)
	TextView senderView;

	@ViewInject(JsonTag = "receiverName", id = R.id.TextView_shoujian_xinxi)
	TextView receiverView;

	@ViewInject(JsonTag = "theMessage", id = R.id.TextView_beizhu)
	TextView messageView;

	@ViewInject(id = R.id.Button_sousuo)
	TextView searchButton;

	@ViewInject(id = R.id.EditText_sousuo)
	TextView searchInput;

	String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView comes before super.onCreate, and the injected fields such as searchInput
		// are first used only after super.onCreate returns.
		setContentView(R.layout.sousuo_kuaidi);
		super.onCreate(savedInstanceState);

		this.setTitle("物流详情");
		this.showBackButton();
		this.orderId = this.getIntent().getStringExtra("infoId");
		// A load starts at once only for a non-empty extra; otherwise the screen waits for a
		// search.
		if (orderId != null && !orderId.equals(""))
			this.getmodels();

		searchInput.setHint("请输入快递单号");
		searchInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String inputedId = searchInput.getText().toString();
				// Empty input only shows a toast and sends no request.
				if (inputedId.equals(""))
					MakeToast("请输入快递单号");
				else {
					// Clearing first stops the previous order's fields and steps from staying on
					// screen when the new lookup fails or returns no detailList.
					clearResult();
					orderId = inputedId;
					getmodels();
				}
			}
		});
	}

	public void getmodels() {
		RequestParams params = new RequestParams();
		params.put("infoId", orderId);

		HttpClient2.JsonObject_Get(ImageBaseUtils.getJavaApiUrl(this)
				+ "/56/order/detail", params, new ResultListener() {
			@Override
			public void onResult(ApiResult2 resultModel, String resultStr) {
				// A ret of 0 means success and 1 means the order was not found; any other code
				// shows the server message. HidePress runs in all three cases.
				if (resultModel.getRet() == 0) {
					JSONObject data = (JSONObject) resultModel.getContents();
					if (data != null) {
						setTextFormJson(data, GetSpecificKeys(),
								GetOnsSpecificValueListener());

						JSONArray logisticsDataList = data
								.optJSONArray("detailList");
						// When detailList is missing or empty, the list keeps its current adapter,
						// which after a search is the empty one set by clearResult.
						if (logisticsDataList != null
								&& logisticsDataList.length() > 0) {
							showLogistics(logisticsDataList);
						}
					}
				} else if (resultModel.getRet() == 1) {
					MakeToast("没有找到该订单的信息");
				} else
					MakeToast("获取信息失败："
							+ resultModel.getMsg());
				HidePress();
			}
		});

		// This runs right after the request is started; the callback hides the indicator.
		ShowPress("正在加载...");
	}

	/**
	 * Each key maps to a type code that OnDisplay switches on: 1 is the receiver, 2 the sender and
	 * 3 the hurry level.
	 */
	public Map<String, Integer> GetSpecificKeys() {
		Map<String, Integer> specs = new HashMap<String, Integer>();
		specs.put("receiverName", 1);
		specs.put("senderName", 2);
		specs.put("hurryLevel", 3);
		return specs;
	}

	public SpecificValueListener GetOnsSpecificValueListener() {
		SpecificValueListener listener = new SpecificValueListener() {
			@Override
			public String OnDisplay(int type, String value, JSONObject json) {
				// For example, a value "A" with phone "123" and address "B" becomes "A (123)\nB";
				// the sender case builds its text the same way.
				if (type == 1) {
					value = value + " (" + json.optString("receiverPhone")
							+ ")\n" + json.optString("receiverAddr");
				} else if (type == 2)
					value = value + " (" + json.optString("senderPhone")
							+ ")\n" + json.optString("senderAddr");
				else if (type == 3) {
					// Only "0" and "1" get labels; any other value is shown as received.
					if (value.equals("0"))
						value = "普通";
					else if (value.equals("1"))
						value = "加急";
				}
				return value;
			}
		};

		return listener;
	}

	/**
	 * Each call builds a new adapter that replaces the previous one, binding each element's
	 * statusDesc and createdate to the row's two text views.
	 */
	private void showLogistics(JSONArray logisticsDataList) {

		ListView logistics = (ListView) this.findViewById(R.id.ListView_wuliu);

		ItemTypeHolder states = new ItemTypeHolder();
		states.put("statusDesc", R.id.TextView_content, 0);
		states.put("createdate", R.id.TextView_time, 0);

		JsonListAdapter simpleAdapter = new JsonListAdapter(this, logisticsDataList,
				R.layout.wuliu_liucheng_item, states, null, null);

		logistics.setAdapter(simpleAdapter);
	}

	/**
	 * Passes an empty object and an empty array to reset the result area before a new search.
	 */
	private void clearResult() {
		setTextFormJson(new JSONObject());
		JSONArray empty = new JSONArray();
		showLogistics(empty);
	}
}

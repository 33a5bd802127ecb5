/*
 * Lists the current user's shipment orders of one kind, chosen by the "types" extra, on top of
 * SimpleAdapterActivity. This class supplies the base with the endpoint, the request parameters,
 * the row layout, the field-to-view bindings and the display formatting. Tapping a row opens
 * KuaiDiXiangQingActivity with that row's infoId. onResume starts a load only while the adapter
 * has no rows, so coming back to a filled list does not reload it.
 */
package com.valrinia.activity.kuaidi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valrinia.R;
import com.valrinia.activity.simple.SimpleAdapterActivity;
import com.valrinia.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ImageBaseUtils;
import unnamed.ItemTypeHolder;
import unnamed.SpecificValueListener;
import unnamed.PageTracker;
import unnamed.RequestParams;

public class WoDeKuaiDiActivity extends SimpleAdapterActivity {

	String orderType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.wode_kuaidi);

		// listView and its click listener are set up before super.onCreate, just as the layout is.
		listView = (ListView) this.findViewById(R.id.ListView_simple_adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent intent = new Intent(WoDeKuaiDiActivity.this,
						KuaiDiXiangQingActivity.class);
				// The row position is used as the index into adapter.getParams() to read that
				// order's infoId.
				intent.putExtra("infoId",
						adapter.getParams().get(pos).getValue("infoId"));
				WoDeKuaiDiActivity.this.startActivity(intent);
			}
		});

		super.onCreate(savedInstanceState);

		// orderType is read after super.onCreate. GetParams uses it, and the first load is started
		// from onResume, which runs after onCreate.
		orderType = this.getIntent().getStringExtra("types");
	}

	@Override
	public String GetUri() {
		return ImageBaseUtils.getJavaApiUrl(this) + "/56/order/mine";
	}

	@Override
	public RequestParams GetParams() {
		RequestParams params = new RequestParams();
		params.put("userId", AppHelper.getUserID(this));
		// This is "A" or "B" when the screen is opened by WodeDingDanMainActivity, and null when
		// the extra is absent.
		params.put("types", this.orderType);
		return params;
	}

	@Override
	public int GetItemLayoutID() {
		return R.layout.kuaididan_item;
	}

	@Override
	public ItemTypeHolder GetItemTypeHolder() {
		ItemTypeHolder holder = new ItemTypeHolder();
		holder.put("infoId", R.id.TextView_dingdanhao, 0);
		holder.put("createdate", R.id.TextView_dingdanshijian, 0);
		holder.put("receiverName", R.id.TextView_shoujianren, 0);
		holder.put("deliveryStatus", R.id.TextView_zhuangtai, 0);
		return holder;
	}

	@Override
	public Map<String, Integer> GetSpecificKeys() {
		Map<String, Integer> specs = new HashMap<String, Integer>();
		specs.put("receiverName", 1);
		specs.put("deliveryStatus", 2);
		return specs;
	}

	@Override
	public SpecificValueListener GetOnsSpecificValueListener() {
		SpecificValueListener listener = new SpecificValueListener() {
			@Override
			public String OnDisplay(int type, String value, JSONObject json) {
				if (type == 1) {
					value = value + " (" + json.optString("receiverPhone")
							+ ")\n" + json.optString("receiverAddr");
				} else if (type == 2) {
					// "0" shows 待确定 and "6" shows 已完成; any other value, such as "3", shows 进行中.
					if (value.equals("0"))
						value = "待确定";
					else if (value.equals("6")) {
						value = "已完成";
					} else {
						value = "进行中";
					}
				}
				return value;
			}
		};

		return listener;
	}

	@Override
	protected void onResume() {
		PageTracker.onResume(this);
		// A load starts only when there is no adapter or it holds no rows.
		if (adapter == null || adapter.getParams() == null || adapter.getParams().size() <= 0)
			this.getModels();
		super.onResume();
	}
}

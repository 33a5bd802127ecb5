/*
 * Shows the line items of an order as rows of dingdanxiangxi_item with name, quantity, unit price
 * and a subtotal computed from them, reusing recycled rows through a ViewHolder in the view tag.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.chaoshi.ChaoShiDingDanXiangXiShangPinModel;
import com.valrinia.util.ComendTools;

import java.util.List;

public class ChaoShiDanXiangQingShangPinAdapter extends BaseAdapter {
	Context context = null;
	List<ChaoShiDingDanXiangXiShangPinModel> Params = null;

	public ChaoShiDanXiangQingShangPinAdapter(Context c, List<ChaoShiDingDanXiangXiShangPinModel> params) {
		this.context = c;
		this.Params = params;
	}

	@Override
	public int getCount() {
		return Params.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChaoShiDingDanXiangXiShangPinModel item = Params.get(position);
		final ViewHolder vHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dingdanxiangxi_item, null);
			vHolder = new ViewHolder();

			vHolder.guige = (TextView) convertView
					.findViewById(R.id.TextView_guige);
			vHolder.jiage = (TextView) convertView
					.findViewById(R.id.TextView_zongjia);
			vHolder.mingzi = (TextView) convertView
					.findViewById(R.id.TextView_name);
			vHolder.danjia = (TextView) convertView
					.findViewById(R.id.TextView_danjia);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// getShuliang is a string: it is shown here with a piece suffix and parsed as an integer
		// for the subtotal below.
		vHolder.guige.setText(item.getShuliang() + "件");
		// The subtotal is unit price times parsed quantity, formatted by ComendTools.FolmalDouble;
		// e.g. 12.5 with quantity "3" gives 37.5 before formatting. A quantity that is not an
		// integer string makes Integer.parseInt throw NumberFormatException out of getView.
		vHolder.jiage.setText("小计:￥"
				+ ComendTools.FolmalDouble(item.getJiage() * Integer.parseInt(item.getShuliang())));
		vHolder.mingzi.setText(item.getMingcheng());
		// The unit price is shown unformatted, unlike the subtotal.
		vHolder.danjia.setText("单价：" + item.getJiage());
		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder {
		public TextView mingzi = null;
		public TextView guige = null;
		public TextView jiage = null;
		public TextView danjia = null;
	}
}

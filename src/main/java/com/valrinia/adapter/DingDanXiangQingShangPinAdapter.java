/*
 * Shows the product lines of an order detail, one row per DingDanXiangXiShangPinModel, using the
 * dingdanxiangxi_item layout with its views cached in a ViewHolder tag. Each row shows the name,
 * spec with quantity, unit price and a computed subtotal.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.dto.DingDanXiangXiShangPinModel;
import com.valrinia.util.ComendTools;

import java.util.List;

public class DingDanXiangQingShangPinAdapter extends BaseAdapter
{
	Context context;
	List<DingDanXiangXiShangPinModel> Params;

	public DingDanXiangQingShangPinAdapter(Context c,
			List<DingDanXiangXiShangPinModel> params)
	{
		this.context = c;
		this.Params = params;
	}

	@Override
	public int getCount()
	{
		return Params.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		DingDanXiangXiShangPinModel item = Params.get(position);
		ViewHolder vHolder;
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.dingdanxiangxi_item,
					null);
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
		}
		else
		{
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Quantity is a string; it is shown as-is here and parsed as an integer for the subtotal
		// below.
		vHolder.guige.setText(item.getGuigemingcheng() + " x "
				+ item.getShuliang() + "件");
		// Subtotal is unit price times the integer quantity, formatted by
		// ComendTools.FolmalDouble, e.g. price 12.5 and quantity "3" give 37.5 before formatting;
		// a quantity that is not an integer string throws NumberFormatException out of getView,
		// since nothing here catches it.
		vHolder.jiage.setText("小计:"
				+ "￥"
				+ ComendTools
						.FolmalDouble(item.getJiage()
								* Integer.parseInt(item.getShuliang())));

		vHolder.mingzi.setText(item.getMingcheng());
		// Unit price is printed unformatted, unlike the subtotal.
		vHolder.danjia.setText("单价：" + item.getJiage());
		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder
	{

		public TextView mingzi = null;
		public TextView guige = null;
		public TextView jiage = null;
		public TextView danjia = null;
	}

}

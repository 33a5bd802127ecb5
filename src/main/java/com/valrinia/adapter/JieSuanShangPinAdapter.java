/*
 * Binds the cart items of one settlement group, one row per BuyCarModel, showing spec, name,
 * quantity and line total. The jia and jian buttons and the quantity dialog change the count
 * directly on the model. Each change then calls notifyDataSetChanged to redraw the rows and tongji
 * on the hosting JieSuanActivity. Because of that cast, the Context passed in must be a
 * JieSuanActivity, or the first count change throws ClassCastException. Neither the jian button
 * nor the dialog ever sets a count below 1.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.JieSuanActivity;
import unnamed.BuyCarModel;
import com.valrinia.util.ComendTools;
import com.valrinia.util.Liwanlu_TextboxDialog;

import java.util.List;

public class JieSuanShangPinAdapter extends BaseAdapter {

	Context context;
	List<BuyCarModel> Params;

	public JieSuanShangPinAdapter(Context c, List<BuyCarModel> Params) {
		this.context = c;
		this.Params = Params;
	}

	public int getCount() {
		return Params.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final BuyCarModel item = Params.get(position);
		ViewHolder vHolder;
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.jiesuan_shangpin_item, null);
			vHolder = new ViewHolder();
			vHolder.guige = (TextView) convertView
					.findViewById(R.id.TextView_guige);
			vHolder.jiage = (TextView) convertView
					.findViewById(R.id.TextView_zongjia);
			vHolder.mingzi = (TextView) convertView
					.findViewById(R.id.TextView_name);
			vHolder.shuliang = (TextView) convertView
					.findViewById(R.id.TextView_shuliang);
			vHolder.jia = (Button) convertView.findViewById(R.id.Button_jia);
			vHolder.jian = (Button) convertView.findViewById(R.id.Button_jian);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.guige.setText(item.getSpecName());
		// The line total is unit price times count, formatted by ComendTools.FolmalDouble; for
		// example, price 12.5 with count 3 gives 37.5 before formatting.
		vHolder.jiage.setText("￥"
				+ ComendTools.FolmalDouble(item.getPrice() * item.getCount()));
		vHolder.mingzi.setText(item.getTitle());
		// Appending "" makes a String; passing the bare int would select setText(int), which
		// treats the number as a string resource id.
		vHolder.shuliang.setText(item.getCount() + "");
		// Listeners are reattached on each bind so a recycled row acts on the item now at this
		// position.
		vHolder.jia.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				item.setCount(item.getCount() + 1);
				notifyDataSetChanged();
				((JieSuanActivity)context).tongji();
			}
		});
		vHolder.jian.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The decrement stops at 1: a count of 1 is left as it is, with no redraw and no
				// tongji call.
				if (item.getCount() > 1) {
					item.setCount(item.getCount() - 1);
					notifyDataSetChanged();
					((JieSuanActivity)context).tongji();
				}
			}
		});
		vHolder.shuliang.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View arg0) {
				
				showCountDialog(item.getCount()+"", item);
				
			}
		});
		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder {
		public TextView mingzi = null;
		public TextView guige = null;
		public TextView jiage = null;
		public TextView shuliang =null;
		public Button jia = null;
		public Button jian = null;
	}
	/**
	 * Limits the dialog's input type to numbers; the text is only parsed when the user confirms.
	 */
	public void showCountDialog(String content, final BuyCarModel buyCarModel){
		final Liwanlu_TextboxDialog.Builder builder = new Liwanlu_TextboxDialog.Builder(
				context);
		builder.setTitle("请输入您要购买的数量");
		builder.SetText(content);
		builder.SetInoutType(InputType.TYPE_CLASS_NUMBER);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Empty text just closes the dialog. Text that does not parse as an int,
						// such as a value past Integer.MAX_VALUE, also closes it with no change. A
						// value of 0 or less shows a toast and leaves the count alone. Input "5"
						// sets the count to 5, redraws the rows and recomputes through tongji.
						if (!builder.GetText().equals("")) {
							int count;
							try {
								count = Integer.parseInt(builder.GetText());
							} catch (NumberFormatException e) {
								dialog.dismiss();
								return;
							}
							if (count > 0) {
								buyCarModel.setCount(count);
								notifyDataSetChanged();
								((JieSuanActivity)context).tongji();
							}else {
								ComendTools.MakeToast(context, "数量不可以为0");
							}
						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}

/*
 * Lists GuigeModel product specifications with the name, the price prefixed by ￥, and the stock,
 * reusing rows through the ViewHelper kept in the view tag. The default specification, where isDef
 * equals 1, has its name and stock drawn in a highlight color. All other specifications are drawn
 * in black.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.GuigeModel;

import java.util.List;

public class SheZhiGuigeAdapter extends BaseAdapter {
	Context context;
	List<GuigeModel> lists;

	public SheZhiGuigeAdapter(Context context, List<GuigeModel> lists) {
		this.context = context;
		this.lists = lists;
	}

	public int getCount() {
		return lists.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	static class ViewHelper {
		public TextView name;
		public TextView jiage;
		public TextView kucun;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final GuigeModel model = lists.get(position);
		ViewHelper viewHelper;
		if (view == null) {
			view = View.inflate(context, R.layout.shezhiguige_item, null);
			viewHelper = new ViewHelper();
			viewHelper.name = (TextView) view.findViewById(R.id.TextView_name);
			viewHelper.jiage = (TextView) view.findViewById(R.id.TextView_jiage);
			viewHelper.kucun = (TextView) view.findViewById(R.id.TextView_kucun);
			view.setTag(viewHelper);
		} else {
			viewHelper = (ViewHelper) view.getTag();
		}
		viewHelper.name.setText(model.getSpecName());
		viewHelper.jiage.setText("￥"+model.getPrice());
		viewHelper.kucun.setText(model.getStock());
		// 默认规格高亮显示
		if(model.getIsDef()==1){
			// isDef must be exactly 1. Any other value, such as 0 or 2, takes the black branch.
			viewHelper.name.setTextColor(0xffc20303);
			viewHelper.kucun.setTextColor(0xffc20303);
		}else{
			// Resetting to opaque black is needed because a recycled row may keep the highlight
			// from a default spec bound earlier. The price text's color is never changed in either
			// branch.
			viewHelper.name.setTextColor(0xff000000);
			viewHelper.kucun.setTextColor(0xff000000);
		}
		
		view.setTag(viewHelper);
		return view;
	}

}

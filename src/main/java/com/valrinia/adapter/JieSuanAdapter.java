/*
 * Binds a list of JieSuanModel entries, one row per entry, showing the provider name, remark and
 * delivery fee, with a nested UnGListView of that entry's cart items. Each entry lazily gets its
 * own JieSuanShangPinAdapter, stored on the model, so later binds of the same entry reuse it
 * rather than rebuilding it. Tapping the remark view opens a text dialog. Confirming writes the
 * text back into the model and calls notifyDataSetChanged, so the row is redrawn from the updated
 * remark.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.JieSuanModel;
import com.valrinia.util.Liwanlu_TextboxDialog;
import com.valrinia.util.UnGListView;

import java.util.List;

public class JieSuanAdapter extends BaseAdapter {

	Context context;
	List<JieSuanModel> Params;

	public JieSuanAdapter(Context c, List<JieSuanModel> Params) {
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
		// Declared final so the remark click listener captures this row's model, not the model a
		// recycled view later shows.
		final JieSuanModel item = Params.get(position);
		ViewHolder vHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.jiesuan_item, null);
			vHolder = new ViewHolder();
			vHolder.dianpu = (TextView) convertView
					.findViewById(R.id.TextView_dianpumingcheng);
			vHolder.songhuofeiyong = (TextView) convertView
					.findViewById(R.id.TextView_songhuofeiyong);
			vHolder.liuyan = (TextView) convertView
					.findViewById(R.id.EditText_liuyan);
			vHolder.unGListView = (UnGListView) convertView
					.findViewById(R.id.unGListView_shangpinliebiao);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.dianpu.setText(item.getProviderName());
		vHolder.liuyan.setText(item.getRemark());
		// Concatenating with "" produces a String, so setText shows the fee as text whatever its
		// numeric type.
		vHolder.songhuofeiyong.setText(item.getDevlierFee() + "");
		// The nested adapter is built only the first time an entry is bound and is kept on the
		// model, so scrolling back to the entry reuses the same adapter instance.
		if (item.getJieSuanShangPinAdapter() == null) {
			item.setJieSuanShangPinAdapter(new JieSuanShangPinAdapter(context,
					item.getBuyCarModels()));
		}
		vHolder.unGListView.setAdapter(item.getJieSuanShangPinAdapter());
		// The listener is set on every bind, not only on inflate, because a recycled view must act
		// on the entry now at this position.
		vHolder.liuyan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				showRemarkDialog(item.getRemark(), item);
			}
		});
		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder {
		public TextView dianpu = null;	
		public TextView songhuofeiyong = null;
		public TextView liuyan = null;
		public UnGListView unGListView;
	}
	/**
	 * The dialog opens with the current remark. Cancel leaves the model untouched. Confirm stores
	 * whatever text the box holds, including an empty string, then redraws the list.
	 */
	public void showRemarkDialog(String content, final JieSuanModel jieSuanModel){
		final Liwanlu_TextboxDialog.Builder builder = new Liwanlu_TextboxDialog.Builder(
				context);
		builder.setTitle("请输入给该商家的留言");
		builder.SetText(content);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String remark = builder.GetText();
						jieSuanModel.setRemark(remark);
						notifyDataSetChanged();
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

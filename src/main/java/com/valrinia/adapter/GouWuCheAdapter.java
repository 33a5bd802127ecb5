/*
 * Shows the shopping-cart rows of BuyCarModel with picture, shop name, spec, price, title, count
 * and a selection image. Tapping the selection image toggles the model's select flag. Tapping the
 * count opens a CountDialog that writes a new count back to the model. Both paths then call
 * notifyDataSetChanged, which first reports the list size to ComendTools.mainActivity, and
 * afterwards call activity.Tongji().
 */
package com.valrinia.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.GouWuCheActivity;
import unnamed.BuyCarModel;
import com.valrinia.tools.CountDialog;
import com.valrinia.tools.OnDeleteListener;
import com.valrinia.util.ComendTools;

import java.util.List;

public class GouWuCheAdapter extends BaseAdapter {
	Context context;

	List<BuyCarModel> Params;

	public OnDeleteListener deleteListener;

	GouWuCheActivity activity;

	public GouWuCheAdapter(Context c, List<BuyCarModel> params) {
		context = c;
		// The cast throws ClassCastException unless the adapter is built with a GouWuCheActivity.
		// That activity receives the Tongji call after every selection or count change.
		activity = (GouWuCheActivity) context;
		Params = params;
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
	public void notifyDataSetChanged() {
		// Every refresh, including those fired by the row click handlers, first passes the current
		// item count to ComendTools.mainActivity.
		ComendTools.mainActivity.onChang_buyCar(Params.size());
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		// The item is final so the click listeners created below can capture it. Because the
		// listeners are replaced on every bind, a recycled row always acts on the item it
		// currently shows.
		final BuyCarModel item = Params.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gouwuche_item, null);
			vHolder = new ViewHolder();
			vHolder.select = (ImageView) convertView
					.findViewById(R.id.ImageView_select);
			vHolder.Image = (ImageView) convertView
					.findViewById(R.id.ImageView_dingdan);
			vHolder.dianpu = (TextView) convertView
					.findViewById(R.id.TextView_dianpumingcheng);
			vHolder.jiage = (TextView) convertView
					.findViewById(R.id.TextView_jiage);
			vHolder.shangpinmingcheng = (TextView) convertView
					.findViewById(R.id.TextView_shangpinmingcheng);
			vHolder.count = (TextView) convertView
					.findViewById(R.id.EditText_count);
			vHolder.guige = (TextView) convertView
					.findViewById(R.id.TextView_guige);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		try {
			// A null model bitmap falls back to the default image. Any exception is swallowed and
			// leaves the ImageView unchanged, so a recycled row can keep the previous row's
			// picture.
			vHolder.Image.setImageBitmap(item.getBitmap() == null ? ComendTools
					.getDefaultImage(context) : item.getBitmap());
		} catch (Exception e) {
		}
		vHolder.dianpu.setText(item.getProviderName());

		// Visibility is set in both branches because a recycled row may still carry the other
		// state from an earlier item.
		if (item.isShowShop()) {
			vHolder.dianpu.setVisibility(View.VISIBLE);
		} else {
			vHolder.dianpu.setVisibility(View.GONE);
		}

		vHolder.guige.setText("规格:" + item.getSpecName());
		vHolder.jiage.setText("￥" + item.getPrice());
		vHolder.shangpinmingcheng.setText(item.getTitle());
		// Appending "" turns the int into text. TextView.setText(int) would treat the number as a
		// string resource id instead.
		vHolder.count.setText(item.getCount() + "");
		vHolder.select
				.setImageResource(item.isSelect() ? R.drawable.checked : R.drawable.check);

		vHolder.select.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (item.isSelect()) {
					item.setSelect(false);
				} else {
					item.setSelect(true);
				}
				// The list is redrawn first so the new check image shows, and Tongji runs after
				// the model has changed.
				notifyDataSetChanged();
				activity.Tongji();
			}
		});

		vHolder.count.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showCountDialog(item.getCount(), item);
			}
		});

		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder {
		public ImageView select = null;
		public ImageView Image = null;
		public TextView dianpu = null;
		public TextView guige = null;
		public TextView shangpinmingcheng = null;
		public TextView jiage = null;
		public TextView count = null;
	}

	/**
	 * The dialog opens with the current count. Only a value above 0 is written to the model; for
	 * example, 0 or -2 shows a toast and leaves the count as it was. The dialog is dismissed in
	 * every case.
	 */
	public void showCountDialog(int count, final BuyCarModel buyCarModel) {
		final CountDialog.Builder builder = new CountDialog.Builder(context);
		builder.setCount(count);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// This local count shadows the method parameter and holds the value read
						// from the builder when the user confirms.
						int count = builder.GetCount();

						if (count > 0) {
							buyCarModel.setCount(count);
							notifyDataSetChanged();
							activity.Tongji();
						} else {
							ComendTools.MakeToast(context, "数量必须大于0");
						}
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

}

/*
 * Shows ActivityProduct deals: image, title, struck-through original price, discounted price, the
 * seller name in brackets, remaining stock and a start-time label. The type passed to the
 * constructor stays fixed for the adapter's life and only chooses the suffix of the start label.
 * Each item's isHadStart flag decides whether that label is shown at all. Rows are reused through
 * the ViewHolder tag.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.ActivityProduct;
import com.valrinia.util.ComendTools;

import java.util.List;

public class QiangGouListAdapter extends BaseAdapter {
	Context context;
	List<ActivityProduct> Params;
	/**
	 * Values 1, 2 and 3 select specific start-label suffixes, with 2 and 3 sharing one. The -1
	 * default and any other value use the generic suffix.
	 */
	int type=-1;

	public QiangGouListAdapter(Context context, List<ActivityProduct> Params,int type) {
		this.context = context;
		this.Params = Params;
		this.type=type;
		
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

	static class ViewHolder {
		public ImageView Image = null;
		public TextView biaoti = null;
		public TextView yuanjia = null;
		public TextView xianjia = null;
		public TextView shuliang;
		public TextView kaishi;
		public TextView gongsi;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ActivityProduct item = Params.get(position);
		ViewHolder vHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.qianggou_listview_item, null);
			vHolder = new ViewHolder();
			vHolder.Image = (ImageView) convertView.findViewById(R.id.ImageView_tupian);
			vHolder.biaoti = (TextView) convertView.findViewById(R.id.textview_biaoti);
			vHolder.yuanjia = (TextView) convertView.findViewById(R.id.textview_yuanjia);
			// The strike-through flag is added to the paint only at inflation. It stays on the
			// recycled TextView, so later binds need not repeat it.
			vHolder.yuanjia.getPaint().setFlags(vHolder.yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			vHolder.xianjia = (TextView) convertView.findViewById(R.id.textview_xianjia);
			vHolder.shuliang = (TextView) convertView.findViewById(R.id.textview_shuliang);
			vHolder.kaishi = (TextView) convertView.findViewById(R.id.textview_kaishishijian);
			vHolder.gongsi = (TextView) convertView.findViewById(R.id.textview_gongsi);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		try{
			vHolder.Image.setImageBitmap(item.getBitmap() == null ? ComendTools
					.getDefaultImage(context) : item.getBitmap());
		}catch(Exception r){
			
		}
		vHolder.biaoti.setText(item.getTitle());
		vHolder.yuanjia.setText("￥" + item.getOriginalPrice());
		vHolder.xianjia.setText("￥" + item.getDiscountedPrice());
		vHolder.gongsi.setText("【" + item.getUsername() + "】");
		// A quantity above zero shows the remaining count, and zero or a negative value shows the
		// sold-out text. A non-numeric value such as "" or null makes parseInt throw and falls
		// back to the remaining-count text with the raw value.
		try {
			if (Integer.parseInt(item.getQuantity()) > 0) {
				vHolder.shuliang.setText("还剩" + item.getQuantity() + "件");
			} else {
				vHolder.shuliang.setText("已经抢完了");
			}
		} catch (Exception e) {
			vHolder.shuliang.setText("还剩" + item.getQuantity() + "件");
		}

		switch (type) {
		case 1:
			vHolder.kaishi.setText(item.getStartDate() + "开团");
			break;
		case 2:
			vHolder.kaishi.setText(item.getStartDate() + "开抢");
			break;
		case 3:
			vHolder.kaishi.setText(item.getStartDate() + "开抢");
			break;

		default:
			vHolder.kaishi.setText(item.getStartDate() + "开始");
			break;
		}
		// Both branches set visibility because a recycled row may still carry the other state from
		// its previous item.
		if(item.isHadStart()){
			vHolder.kaishi.setVisibility(View.GONE);
		}else{
			vHolder.kaishi.setVisibility(View.VISIBLE);
		}
		
		convertView.setTag(vHolder);
		return convertView;
	}
}

/*
 * Lists WodeHuoDongModel orders for a merchant: image, coupon code, name, creation time, buyer
 * phone, a type label and, depending on status, action buttons or a finished marker. getView
 * reuses rows through a ViewHolder tag and reattaches listeners on each bind, so they capture the
 * current position and item. The confirm button only reports its row position to deleteListener;
 * the owner of that listener decides what happens. The contact button places a call through a new
 * PhoneTools.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.WodeHuoDongModel;
import com.valrinia.tools.OnDeleteListener;
import com.valrinia.tools.PhoneTools;
import com.valrinia.util.ComendTools;

import java.util.List;

public class ShangJiaHuoDongAdapter extends BaseAdapter {
	Context context;
	List<WodeHuoDongModel> Params;
	/**
	 * Public so the owner can assign it after construction. It must be non-null before a confirm
	 * button is tapped on a row in status 0, 1 or 3, because onClick calls it directly.
	 */
	public OnDeleteListener deleteListener;

	public ShangJiaHuoDongAdapter(Context context, List<WodeHuoDongModel> Params) {
		this.context = context;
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
	static class ViewHolder {
		public ImageView Image = null;
		public TextView shangpinmingcheng = null;// 商品名称
		public TextView code = null;// 券号
		public TextView leixing = null;// 商品类型
		public TextView jieshu = null;//结束回退图标
		public TextView shijian;
		public TextView dianhua;
		public Button lianxishangjia;
		public Button querenshouhuo;

	}
	/**
	 * position is final because the confirm button's listener captures it.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		final WodeHuoDongModel item = Params.get(position);
		ViewHolder vHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.shangjiahuodong_item, null);
			vHolder = new ViewHolder();
			vHolder.Image = (ImageView) convertView.findViewById(R.id.ImageView_dingdan);// 商品图片
			vHolder.code = (TextView) convertView.findViewById(R.id.TextView_jiage);// 券号
			vHolder.jieshu = (TextView) convertView.findViewById(R.id.TextView_jieshu);// 结束图标
			vHolder.shangpinmingcheng = (TextView) convertView.findViewById(R.id.TextView_shangpinmingcheng);// 商品名称
			vHolder.lianxishangjia = (Button) convertView.findViewById(R.id.Button_tixing_pingjia_queren);// 联系商家
			vHolder.querenshouhuo = (Button) convertView.findViewById(R.id.Button_wuliu);// 确认消费
			vHolder.leixing = (TextView) convertView.findViewById(R.id.TextView_count);// 商品类型
			vHolder.shijian = (TextView) convertView.findViewById(R.id.TextView_shijian);// 购买时间
			vHolder.dianhua = (TextView) convertView.findViewById(R.id.TextView_dianhua);// 买家电话
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		
		try{
			vHolder.Image.setImageBitmap(item.getBitmap() == null ? ComendTools
					.getDefaultImage(context) : item.getBitmap());
		}catch(Exception r){
			
		}
		vHolder.code.setText("券号:" + item.getCode());
		vHolder.shijian.setText(item.getCreatedate());
		vHolder.dianhua.setText("电话:" + item.getTel());
		vHolder.shangpinmingcheng.setText(item.getName());
		
		
		// Types 1, 2 and 3 map to the group-buy, flash-sale and rush-buy labels. Any other value
		// leaves the label text as it was.
		switch (item.getType()) {
		case 1:
			vHolder.leixing.setText("团购");
			break;
		case 2:
			vHolder.leixing.setText("秒杀");
			break;
		case 3:
			vHolder.leixing.setText("抢购");
			break;

		default:
			break;
		}
		
	
		
		// Statuses 0, 1 and 3 hide the finished icon and show both action buttons. Status 4 shows
		// only the finished icon. Other values hide both action buttons and clear their listeners.
		switch (item.getStatus()) {
		case 0:
		case 1:
		case 3:
			
			vHolder.jieshu.setVisibility(View.GONE);
			
			vHolder.lianxishangjia.setVisibility(View.VISIBLE);
			vHolder.querenshouhuo.setVisibility(View.VISIBLE);
			vHolder.querenshouhuo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Passes the adapter position, not an item id, so the listener must index the
					// same list this adapter holds.
					deleteListener.OnDelete(position);
				}
			});
			vHolder.lianxishangjia.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Only an empty phone string shows the toast. getTel must be non-null, since
					// equals is called on it. The call itself passes false and an empty id, unlike
					// the shop list's call button, which sends the item id.
					if(item.getTel().equals("")){
						ComendTools.MakeToast(context, "没找到该买家电话，请联系快购客服");
					}else{
						new PhoneTools(context).Call(item.getTel(),false,"",2);
					}
				}
			});
			break;
		case 4://已完成
			vHolder.lianxishangjia.setVisibility(View.GONE);
			vHolder.querenshouhuo.setVisibility(View.GONE);
			vHolder.jieshu.setVisibility(View.VISIBLE);
			break;
		default:
			vHolder.lianxishangjia.setVisibility(View.GONE);
			vHolder.querenshouhuo.setVisibility(View.GONE);
			vHolder.lianxishangjia.setOnClickListener(null);
			vHolder.querenshouhuo.setOnClickListener(null);
			break;
		}

		convertView.setTag(vHolder);
		return convertView;
	}
	
}

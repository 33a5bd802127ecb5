/*
 * Renders ChaoShiDingDanModel orders as rows of wodedingdan_item. getView fills image, shop name,
 * total, order number, item count and date, then switches on getStatus to choose which action
 * buttons and end-state label are visible and what they do. Cancelling (status 1) and confirming
 * receipt (status 3) are handed to the two public OnDeleteListener fields with the row position;
 * calling the supplier goes through PhoneTools.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.WuliuActivity;
import com.valrinia.model.chaoshi.ChaoShiDingDanModel;
import com.valrinia.tools.OnDeleteListener;
import com.valrinia.tools.PhoneTools;
import com.valrinia.util.ComendTools;

import java.util.List;

public class ChaoShiDingDanAdapter extends BaseAdapter {
	Context context = null;
	List<ChaoShiDingDanModel> Params = null;
	/**
	 * Called with the row position when the cancel-order button of a status 1 row is tapped; left
	 * null, the tap does nothing.
	 */
	public OnDeleteListener QuXiaoDingDanHuoListener = null;
	/**
	 * Called with the row position when the confirm-receipt button of a status 3 row is tapped;
	 * left null, the tap does nothing.
	 */
	public OnDeleteListener QueRenShouHuoListener = null;

	public ChaoShiDingDanAdapter(Context c, List<ChaoShiDingDanModel> params) {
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
		final ChaoShiDingDanModel item = Params.get(position);
		ViewHolder vHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.wodedingdan_item, null);
			vHolder = new ViewHolder();
			vHolder.Image = (ImageView) convertView
					.findViewById(R.id.ImageView_dingdan);

			vHolder.dianpu = (TextView) convertView
					.findViewById(R.id.TextView_dianpumingcheng);

			vHolder.jiage = (TextView) convertView
					.findViewById(R.id.TextView_jiage);

			vHolder.jieshu = (TextView) convertView
					.findViewById(R.id.TextView_jieshu);

			vHolder.shangpinmingcheng = (TextView) convertView
					.findViewById(R.id.TextView_shangpinmingcheng);

			vHolder.shijian = (TextView) convertView
					.findViewById(R.id.TextView_shijian);

			vHolder.tixingquerenpingjia = (Button) convertView
					.findViewById(R.id.Button_tixing_pingjia_queren);

			vHolder.wuliu = (Button) convertView
					.findViewById(R.id.Button_wuliu);

			vHolder.zongshu = (TextView) convertView
					.findViewById(R.id.TextView_count);
			vHolder.wancheng_lianxi=(Button) convertView.findViewById(R.id.Button_lianxi_wancheng);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		try {
			vHolder.Image
					.setImageBitmap(item.getBitmap() == null ? ComendTools
							.getDefaultImage(context) : item.getBitmap());
		} catch (Exception e) {
		}

		vHolder.dianpu.setText(item.getName());
		vHolder.jiage.setText("总价:￥" + item.getTotalCost());
		vHolder.shangpinmingcheng.setText("订单编号："+item.getOrderNumber());
		vHolder.zongshu.setText("共" + item.getCount() + "件商品");
		vHolder.shijian.setText(item.getCreatedate());
		// The contact button is hidden first and only statuses 2, 4 and 5 show it again, so a
		// recycled row does not keep it from a previous order.
		vHolder.wancheng_lianxi.setVisibility(View.GONE);
		// Click listeners are replaced on every bind and capture this call's item and position, so
		// a recycled row acts on the order it now shows.
		vHolder.wancheng_lianxi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If getTel returns an empty string a toast is shown instead of calling
				// PhoneTools.Call.
				if(item.getTel().equals("")){
					ComendTools.MakeToast(context, "没找到供应商电话，请联系快购客服");
				}
				else
				{
					PhoneTools tools=new PhoneTools(context);
					tools.Call(item.getTel(), false, "", 2);		
				}
			}
		});
		// Each of cases 1 to 5 sets the visibility of both action buttons and the status label,
		// since recycled rows can carry any earlier state.
		switch (item.getStatus()) {
		// Status 1: the first button reads "提醒发货" (remind to ship) and calls the supplier like the
		// contact button; the second reads "取消订单" (cancel order) and goes to
		// QuXiaoDingDanHuoListener.
		case 1:
			vHolder.tixingquerenpingjia.setText("提醒发货");
			vHolder.tixingquerenpingjia.setVisibility(View.VISIBLE);
			vHolder.jieshu.setVisibility(View.GONE);
			vHolder.tixingquerenpingjia
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if(item.getTel().equals("")){
								ComendTools.MakeToast(context, "没找到供应商电话，请联系快购客服");
							}
							else
							{
								PhoneTools tools=new PhoneTools(context);
								tools.Call(item.getTel(), false, "",2);		
							}
						}
					});
			vHolder.wuliu.setText("取消订单");
			vHolder.wuliu.setVisibility(View.VISIBLE);
			vHolder.wuliu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(QuXiaoDingDanHuoListener!=null)
					{
						QuXiaoDingDanHuoListener.OnDelete(position);
					}
				}
			});
			break;
		// Statuses 2, 4 and 5 hide both action buttons and show only the contact button and a
		// label: "已申请取消" (cancellation requested), "交易完成" (completed) or "已经取消" (cancelled).
		case 2:
			vHolder.tixingquerenpingjia.setVisibility(View.GONE);
			vHolder.wuliu.setVisibility(View.GONE);
			vHolder.jieshu.setText("已申请取消");
			vHolder.jieshu.setVisibility(View.VISIBLE);
			vHolder.wancheng_lianxi.setVisibility(View.VISIBLE);
			
			break;
		// Status 3: the first button becomes "确认收货" (confirm receipt) and goes to
		// QueRenShouHuoListener; the logistics button gets a listener opening WuliuActivity with
		// the order number as the "dingdanid" extra, while that button is set GONE in this state.
		case 3:
			vHolder.jieshu.setVisibility(View.GONE);
			vHolder.tixingquerenpingjia.setVisibility(View.VISIBLE);
			vHolder.tixingquerenpingjia.setText("确认收货");
			vHolder.wuliu.setText("查看物流");
			vHolder.wuliu.setVisibility(View.GONE);
			vHolder.wuliu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							WuliuActivity.class);
					intent.putExtra("dingdanid", item.getOrderNumber());
					context.startActivity(intent);
				}
			});
			vHolder.tixingquerenpingjia.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(QueRenShouHuoListener!=null){
						QueRenShouHuoListener.OnDelete(position);
					}
				}
			});
			
			break;
		case 4:
			vHolder.tixingquerenpingjia.setVisibility(View.GONE);
			vHolder.wuliu.setVisibility(View.GONE);
			vHolder.jieshu.setText("交易完成");
			vHolder.jieshu.setVisibility(View.VISIBLE);
			vHolder.wancheng_lianxi.setVisibility(View.VISIBLE);
			
			break;
		case 5:
			vHolder.tixingquerenpingjia.setVisibility(View.GONE);
			vHolder.wuliu.setVisibility(View.GONE);
			vHolder.jieshu.setText("已经取消");
			vHolder.jieshu.setVisibility(View.VISIBLE);
			vHolder.wancheng_lianxi.setVisibility(View.VISIBLE);
			
			break;
		default:
			break;
		}

		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder {
		public ImageView Image = null;
		public TextView dianpu = null;
		public TextView shangpinmingcheng = null;
		public TextView jiage = null;
		public TextView zongshu = null;
		public TextView jieshu = null;
		public TextView shijian = null;
		public Button tixingquerenpingjia = null;
		public Button wuliu;
		public Button wancheng_lianxi;
	}
}

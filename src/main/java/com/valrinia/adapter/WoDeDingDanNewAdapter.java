/*
 * Turns a list of order models into list rows, reusing inflated rows through a ViewHolder kept in
 * the view's tag. getView fills the shared text fields, then switches on the order status to
 * choose which buttons and which end-state text appear and what the buttons do. Cancel and
 * confirm-receipt clicks go back to the owner through the two public OnDeleteListener fields, with
 * the row's position. The phone call and logistics screen are started here.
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
import com.valrinia.model.WodeDingDanNewModel;
import com.valrinia.tools.OnDeleteListener;
import com.valrinia.tools.PhoneTools;
import com.valrinia.util.ComendTools;

import java.util.List;

public class WoDeDingDanNewAdapter extends BaseAdapter
{

	/**
	 * The list is held by reference, so getCount and getView see any later changes the owner makes
	 * to it.
	 */
	Context context;
	List<WodeDingDanNewModel> Params;
	public WoDeDingDanNewAdapter(Context c, List<WodeDingDanNewModel> params) 
	{
		context = c;
		Params = params;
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
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// position is final so the click handlers below capture the index this row was bound with
		// and pass it on to the listeners.
		final WodeDingDanNewModel item = Params.get(position);
		ViewHolder vHolder = null;
		// With no row to recycle, the layout is inflated and its views are looked up once, then
		// cached in the tag; later binds just read the tag.
		if (convertView == null) 
		{
			convertView = View.inflate(context, R.layout.wodedingdan_item, null);
			vHolder = new ViewHolder();
			vHolder.Image = (ImageView) convertView.findViewById(R.id.ImageView_dingdan);
			vHolder.dianpu = (TextView) convertView.findViewById(R.id.TextView_dianpumingcheng);
			vHolder.jiage = (TextView) convertView.findViewById(R.id.TextView_jiage);
			vHolder.jieshu = (TextView) convertView.findViewById(R.id.TextView_jieshu);
			vHolder.shangpinmingcheng = (TextView) convertView.findViewById(R.id.TextView_shangpinmingcheng);
			vHolder.shijian = (TextView) convertView.findViewById(R.id.TextView_shijian);
			vHolder.tixingquerenpingjia = (Button) convertView.findViewById(R.id.Button_tixing_pingjia_queren);
			vHolder.wuliu = (Button) convertView.findViewById(R.id.Button_wuliu);
			vHolder.zongshu = (TextView) convertView.findViewById(R.id.TextView_count);
			vHolder.wancheng_lianxi = (Button) convertView.findViewById(R.id.Button_lianxi_wancheng);
			convertView.setTag(vHolder);
		} 
		else 
		{
			vHolder = (ViewHolder) convertView.getTag();
		}

		try 
		{
			// A model without a bitmap shows the default image from ComendTools. An exception
			// while setting it is ignored, so the texts below are still bound.
			vHolder.Image.setImageBitmap(item.getBitmap() == null ? ComendTools.getDefaultImage(context) : item.getBitmap());
		} catch (Exception e) 
		{

		}

		vHolder.dianpu.setText(item.getUsername());
		vHolder.jiage.setText("总价:￥" + item.getAmount() );
		vHolder.shangpinmingcheng.setText("订单编号："+item.getOrderId());
		vHolder.zongshu.setText("共" + item.getTotal() + "件商品");
		vHolder.shijian.setText(item.getCreatedate());
		// Hidden on every bind because a recycled row may come from a status 2, 4 or 5 order; only
		// those cases show it again.
		vHolder.wancheng_lianxi.setVisibility(View.GONE);
		
		vHolder.wancheng_lianxi.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// An empty phone string shows a toast instead of dialing. The status-1 button uses
				// the same check.
				if(item.getTel().equals(""))
					ComendTools.MakeToast(context, "没找到供应商电话，请联系快购客服");
				else
					new PhoneTools(context).Call(item.getTel(), false, "", 2);
			}
		});
		
		
		// Statuses 1 and 3 hide the end text, show both buttons and give them fresh listeners, so
		// a recycled row acts on the current order. Statuses 2, 4 and 5 hide both buttons and show
		// a fixed end text plus the contact button. Any other status leaves the two buttons and
		// the end text as the recycled view last had them.
		switch (item.getStatus()) 
		{
		case 1:
			vHolder.tixingquerenpingjia.setText("提醒发货");
			vHolder.tixingquerenpingjia.setVisibility(View.VISIBLE);
			vHolder.jieshu.setVisibility(View.GONE);
			vHolder.tixingquerenpingjia.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					if(item.getTel().equals(""))
						ComendTools.MakeToast(context, "没找到供应商电话，请联系快购客服");
					else
						new PhoneTools(context).Call(item.getTel(), false, "", 2);
				}
			});
			// The second button serves as cancel here and as logistics in status 3, so each case
			// must set both its text and its listener.
			vHolder.wuliu.setText("取消订单");
			vHolder.wuliu.setVisibility(View.VISIBLE);
			vHolder.wuliu.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					if(QuXiaoDingDanHuoListener!=null)
						QuXiaoDingDanHuoListener.OnDelete(position);
				}
			});
			
			break;
		case 2:
			vHolder.tixingquerenpingjia.setVisibility(View.GONE);
			vHolder.wuliu.setVisibility(View.GONE);
			vHolder.jieshu.setText("已申请取消");
			vHolder.jieshu.setVisibility(View.VISIBLE);
			vHolder.wancheng_lianxi.setVisibility(View.VISIBLE);
			break;
		case 3:// 已经发送
			vHolder.jieshu.setVisibility(View.GONE);
			vHolder.tixingquerenpingjia.setVisibility(View.VISIBLE);
			vHolder.tixingquerenpingjia.setText("确认收货");
			vHolder.wuliu.setText("查看物流");
			vHolder.wuliu.setVisibility(View.VISIBLE);
			vHolder.wuliu.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View arg0) 
				{
					Intent intent = new Intent(context,WuliuActivity.class);
		        	// The logistics screen receives the order id under the "dingdanid" extra.
		        	intent.putExtra("dingdanid",item.getOrderId());
		        	context.startActivity(intent);
				}
			});
			// This is the same button as the status-1 phone reminder, so its listener is replaced
			// here to report confirm-receipt instead.
			vHolder.tixingquerenpingjia.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					if(QueRenShouHuoListener!=null)
						QueRenShouHuoListener.OnDelete(position);
				}
			});
			break;
		case 4:// 交易完成
			vHolder.tixingquerenpingjia.setVisibility(View.GONE);
			vHolder.wuliu.setVisibility(View.GONE);
			vHolder.jieshu.setText("交易完成");
			vHolder.jieshu.setVisibility(View.VISIBLE);
			vHolder.wancheng_lianxi.setVisibility(View.VISIBLE);
			break;
		case 5:// 已经取消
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

	static class ViewHolder 
	{
		public ImageView Image = null;
		public TextView dianpu = null;
		public TextView shangpinmingcheng = null;

		public TextView jiage = null;
		public TextView zongshu = null;
		public TextView jieshu = null;
		public TextView shijian = null;
		public Button tixingquerenpingjia = null;
		public Button wuliu = null;
		public Button wancheng_lianxi=null;
	}

	/**
	 * Both are assigned by the owner and receive the bound row position; if one is null, its click
	 * does nothing.
	 */
	public OnDeleteListener QuXiaoDingDanHuoListener;// 取消订单回调函数
	public OnDeleteListener QueRenShouHuoListener;//确认收货回调函数
}

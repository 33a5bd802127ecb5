/*
 * Turns a list of activity-purchase models into rows, reusing inflated views through a ViewHolder
 * in the tag. getView binds the code, time, address and name and maps the type number to a label.
 * It then resets both buttons and switches on status to show the phone button and, for statuses 0
 * and 3, an action button whose click is reported to the owner with the row position. The jieshu
 * text is never set here; only its visibility changes.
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

public class WoDeHuoDongAdapter extends BaseAdapter
{

	Context context;
	List<WodeHuoDongModel> Params;
	public WoDeHuoDongAdapter(Context c, List<WodeHuoDongModel> params) 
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
		// Final so the click handlers capture this row's index and model.
		final WodeHuoDongModel item = Params.get(position);
		ViewHolder vHolder = null;
		if (convertView == null) 
		{
			convertView = View.inflate(context, R.layout.wodehuodong_item, null);
			vHolder = new ViewHolder();
			vHolder.Image = (ImageView) convertView.findViewById(R.id.ImageView_dingdan);
			vHolder.code = (TextView) convertView.findViewById(R.id.TextView_jiage);
			vHolder.jieshu = (TextView) convertView.findViewById(R.id.TextView_jieshu);
			vHolder.shangpinmingcheng = (TextView) convertView.findViewById(R.id.TextView_shangpinmingcheng);
			vHolder.lianxishangjia = (Button) convertView.findViewById(R.id.Button_tixing_pingjia_queren);
			vHolder.querenshouhuo = (Button) convertView.findViewById(R.id.Button_wuliu);
			vHolder.leixing = (TextView) convertView.findViewById(R.id.TextView_count);
			vHolder.shijian = (TextView) convertView.findViewById(R.id.TextView_shijian);
			vHolder.dizhi = (TextView) convertView.findViewById(R.id.TextView_dizhi);
			convertView.setTag(vHolder);
		} 
		else 
		{
			vHolder = (ViewHolder) convertView.getTag();
		}

		try 
		{
			// A null bitmap falls back to the default image. An exception while setting it is
			// ignored, so binding continues.
			vHolder.Image.setImageBitmap(item.getBitmap() == null ? ComendTools.getDefaultImage(context) : item.getBitmap());
		} catch (Exception e) 
		{

		}

		// Set before the switch so that a recycled row last used for status 0 gets the real code
		// back; status 0 then overwrites it.
		vHolder.code.setText("券号:" + item.getCode());
		vHolder.shijian.setText(item.getCreatedate());
		vHolder.dizhi.setText("商家地址："+item.getAddr());
		vHolder.shangpinmingcheng.setText(item.getName());
		
		
		// Types other than 1, 2 and 3 leave the label from whatever item the recycled row showed
		// before.
		switch (item.getType()) 
		{
		case 1:
			vHolder.leixing.setText("团购");
			break;
		case 2:
			vHolder.leixing.setText("秒杀");
			break;
		case 3:
			vHolder.leixing.setText("抢购");
			break;
		}
		
		// Statuses other than 0, 1, 3 and 4 show neither button.
		vHolder.lianxishangjia.setVisibility(View.GONE);
		vHolder.querenshouhuo.setVisibility(View.GONE);
		switch (item.getStatus()) 
		{
		case 0:
			vHolder.lianxishangjia.setVisibility(View.VISIBLE);
			vHolder.jieshu.setVisibility(View.GONE);
			vHolder.lianxishangjia.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					// An empty phone string shows a toast rather than dialing. Statuses 1 and 3
					// attach the same handler.
					if(item.getTel().equals(""))
						ComendTools.MakeToast(context, "没找到供应商电话，请联系快购客服");
					else
						new PhoneTools(context).Call(item.getTel(), false, "", 2);
				}
			});

			vHolder.code.setText("券号:确认订单后生效");
			vHolder.querenshouhuo.setVisibility(View.VISIBLE);
			vHolder.querenshouhuo.setText("确认订单");
			// The same button means confirm order here and confirm receipt in status 3, so each
			// case sets its own text and listener.
			vHolder.querenshouhuo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					if(confirmOrderListener!=null)
						confirmOrderListener.OnDelete(position);
				}
			});
			break;
		case 1:
			vHolder.lianxishangjia.setVisibility(View.VISIBLE);
			vHolder.querenshouhuo.setVisibility(View.GONE);
			vHolder.jieshu.setVisibility(View.GONE);
			vHolder.lianxishangjia.setOnClickListener(new View.OnClickListener()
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
			break;
		case 3:// 已经发送
			vHolder.jieshu.setVisibility(View.GONE);
			vHolder.lianxishangjia.setVisibility(View.VISIBLE);
			vHolder.querenshouhuo.setVisibility(View.VISIBLE);
			vHolder.querenshouhuo.setText("确认收货");
			vHolder.querenshouhuo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					if(confirmReceiptListener!=null)
						confirmReceiptListener.OnDelete(position);
				}
			});
			vHolder.lianxishangjia.setOnClickListener(new View.OnClickListener()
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
			break;
		case 4:// 交易完成
			vHolder.lianxishangjia.setVisibility(View.GONE);
			vHolder.querenshouhuo.setVisibility(View.GONE);
			// Only visibility changes here, so the end text is whatever the layout defines.
			vHolder.jieshu.setVisibility(View.VISIBLE);
			break;
		
		}

		convertView.setTag(vHolder);
		return convertView;

	}

	static class ViewHolder 
	{
		public ImageView Image = null;
		public TextView shangpinmingcheng = null;
		public TextView code = null;
		public TextView leixing = null;
		public TextView jieshu = null;
		public TextView shijian = null;
		public TextView dizhi = null;
		public Button lianxishangjia = null;
		public Button querenshouhuo=null;
	}

	/**
	 * Assigned by the owner; each receives the bound row position, and a null listener makes the
	 * click do nothing.
	 */
	public OnDeleteListener confirmReceiptListener;// 确认收货回调函数
	public OnDeleteListener confirmOrderListener;//确认订单回调函数
}

/*
 * Binds each cart entry (ChaoShiBuyCarModel) in the caller's list to a row with image, shop name,
 * unit price, title, checkbox image and count, and lets the user toggle selection or edit the
 * count. Both edits change the model object held in the list in place. Each then calls
 * notifyDataSetChanged to redraw the rows and activity.Tongji() so the hosting
 * ChaoShiGouWuCheActivity can recompute from the new state. The count is edited through a
 * CountDialog, whose confirm handler only accepts values above zero.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.chaoshi.ChaoShiGouWuCheActivity;
import com.valrinia.model.chaoshi.ChaoShiBuyCarModel;
import com.valrinia.tools.CountDialog;
import com.valrinia.tools.OnDeleteListener;
import com.valrinia.util.ComendTools;

import java.util.List;

public class ChaoShiGouWuCheAdapter extends BaseAdapter {
	Context context;
	List<ChaoShiBuyCarModel> Params ;
	public OnDeleteListener deleteListener;
	ChaoShiGouWuCheActivity activity;
   
	/**
	 * The context must be a ChaoShiGouWuCheActivity, because it is cast here and any other context
	 * throws ClassCastException at construction. The list is kept by reference, so later changes
	 * to it appear after notifyDataSetChanged.
	 */
	public ChaoShiGouWuCheAdapter(Context c,List<ChaoShiBuyCarModel> params)
	{
		this.context=c;
		activity=(ChaoShiGouWuCheActivity)context;
		this.Params=params;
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

	public View getView(final int position, View convertView, ViewGroup parent) {
	   final ChaoShiBuyCarModel item=Params.get(position);
	   ViewHolder vHolder=null;
	   // Only a fresh row inflates the layout and looks its views up once into a ViewHolder kept
	   // in the tag; a recycled row takes its holder back from the tag instead.
	   if(convertView==null)
	   {
		   convertView=View.inflate(context, R.layout.chaoshi_gouwuche_item, null);
		   vHolder=new ViewHolder();
		   
		   //复选按钮
		   vHolder.select=(ImageView)convertView.findViewById(R.id.ImageView_select);
		   //商品图片
		   vHolder.Image=(ImageView)convertView.findViewById(R.id.ImageView_dingdan);
		   //店铺名称
		   vHolder.dianpu=(TextView)convertView.findViewById(R.id.TextView_dianpumingcheng);
		   //价格
		   vHolder.jiage=(TextView)convertView.findViewById(R.id.TextView_jiage);
		  //商品名称
		   vHolder.shangpinmingcheng=(TextView)convertView.findViewById(R.id.TextView_shangpinmingcheng);
		   //修改数量
		   vHolder.count=(Button)convertView.findViewById(R.id.EditText_count);
		   //数量
		   vHolder.shuliang=(TextView)convertView.findViewById(R.id.TextView_shuliang);
		   
		   convertView.setTag(vHolder);
	   }
	   else
	   {
		   vHolder=(ViewHolder)convertView.getTag();
	   }
	   //设置图片
	   try
	   {
		   // A null bitmap falls back to the default image. Any exception here is swallowed, so
		   // the row keeps whatever image the recycled view last showed.
		   vHolder.Image.setImageBitmap(item.getBitmap()==null?
				   ComendTools.getDefaultImage(context):item.getBitmap());
	   }catch(Exception ex)
	   {}
	   //设置店铺名称
	   vHolder.dianpu.setText(item.getProviderName());
	   //是否显示店铺名称
	   if(item.isShowShop())
		   vHolder.dianpu.setVisibility(View.VISIBLE);
	   else
		   vHolder.dianpu.setVisibility(View.GONE);
	   //设置单价
	   vHolder.jiage.setText("￥"+item.getPrice());
	   //设置商品名称
	   vHolder.shangpinmingcheng.setText(item.getTitle());
	   //设置图片
	   vHolder.select.setImageResource(item.isSelect()?R.drawable.checked:R.drawable.check);
	   //设置数量
	   vHolder.shuliang.setText("x "+item.getCount());
	   //设置点击选中事件   
	   vHolder.select.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View arg0) {
			// The listener captures this position's item and is replaced on every bind, so a
			// recycled row always acts on its current item. The flag is flipped first, then the
			// redraw swaps the checkbox image, then Tongji sees the new selection.
			if(item.isSelect())
			{
				item.setSelect(false);
			}
			else
			{
				item.setSelect(true);
			}
			notifyDataSetChanged();
			activity.Tongji();
		}
	   });
	   //点击数量
	   vHolder.count .setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View arg0) {
			// The current count is passed in as the dialog's starting value.
			showCountDialog(item.getCount(),item);
			
		}
	 });
	   
	   
	   
	   convertView.setTag(vHolder);
		return convertView;
	}
	static class ViewHolder
	{
		//复选按钮
		public ImageView select=null;
		//商品图片
		public ImageView Image=null;
		//店铺名称
		public TextView dianpu=null;
		//商品名称
		public TextView shangpinmingcheng=null;
		//单价
		public TextView jiage=null;
		//修改数量
		public Button count=null;
		//数量
		public TextView shuliang=null;
	}
	public void showCountDialog(int count,final ChaoShiBuyCarModel buyCarModel) 
	{

		CountDialog.Builder builder=new CountDialog.Builder(context);
		builder.setCount(count);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				// Example: entering 3 sets the count to 3, redraws and calls Tongji. Entering 0 or
				// a negative number only shows the toast and leaves the count unchanged. The
				// dialog is dismissed in every case.
				int count=builder.GetCount();
				if(count>0)
				{
					buyCarModel.setCount(count);
					notifyDataSetChanged();
					activity.Tongji();
				}
				else
				{
					ComendTools.MakeToast(context, "数量必须大于0");
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
		
	}
	

}

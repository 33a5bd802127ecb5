/*
 * Binds each item of one checkout group to a row with title, a fixed "规格:无" label, a line total
 * (price times count) and the count, plus increment and decrement buttons and a tap-to-type count
 * dialog. Every count change edits the shared ChaoShiBuyCarModel, redraws this adapter and calls
 * tongji() on the context cast to ChaoShiJieSuanActivity. That activity must therefore be the
 * context, or the cast throws on the first change.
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
import com.valrinia.activity.chaoshi.ChaoShiJieSuanActivity;
import com.valrinia.model.chaoshi.ChaoShiBuyCarModel;
import com.valrinia.util.ComendTools;
import com.valrinia.util.Liwanlu_TextboxDialog;

import java.util.List;

public class ChaoShiJieSuanShangPinAdapter extends BaseAdapter {
	Context context;
	List<ChaoShiBuyCarModel> Params ;
	public ChaoShiJieSuanShangPinAdapter(Context c,List<ChaoShiBuyCarModel> params)
	{
		this.context=c;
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

	public View getView(int position, View convertView, ViewGroup parent) {
	   final ChaoShiBuyCarModel item=Params.get(position);
	   ViewHolder vHolder=null;
	   // Views are looked up only when a row is first inflated; recycled rows reuse the holder
	   // kept in the tag.
	   if(convertView==null)
	   {
		  convertView=View.inflate(context, R.layout.jiesuan_shangpin_item, null);
		  vHolder=new ViewHolder();
		  //商品名称
		  vHolder.mingzi=(TextView)convertView.findViewById(R.id.TextView_name);
		  //商品规格
		  vHolder.guige=(TextView)convertView.findViewById(R.id.TextView_guige);
		  //商品价格
		  vHolder.jiage=(TextView)convertView.findViewById(R.id.TextView_zongjia);
		  //数量
		  vHolder.shuliang=(TextView)convertView.findViewById(R.id.TextView_shuliang);
		  //加
		  vHolder.jia=(Button)convertView.findViewById(R.id.Button_jia);
		  //减
		  vHolder.jian=(Button)convertView.findViewById(R.id.Button_jian);
		  convertView.setTag(vHolder);
	   }
	   else
	   {
		   vHolder=(ViewHolder)convertView.getTag();
	   }
	   //商品规格
	   vHolder.guige.setText("规格:无");
	   //商品价格
	   vHolder.jiage.setText("￥"+ComendTools.FolmalDouble(item.getPrice()*item.getCount()));
	   //商品名称
	   vHolder.mingzi.setText(item.getTitle());
	   //数量
	   vHolder.shuliang.setText(item.getCount()+"");
	   //加
	   vHolder.jia.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View arg0) {
			// The increment has no upper bound. The redraw updates this row's total and count, and
			// tongji lets the activity recompute.
			item.setCount(item.getCount()+1);
			notifyDataSetChanged();
			((ChaoShiJieSuanActivity)context).tongji();
		}
	}); 
	  //减
	   vHolder.jian.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View arg0) {
			// The count never goes below 1 through this button. At count 1 a press does nothing
			// and does not call tongji.
			if(item.getCount()>1)
			{
			   item.setCount(item.getCount()-1);
			   notifyDataSetChanged();
			   ((ChaoShiJieSuanActivity)context).tongji();
			}
		}
	});
	  //数量
	  vHolder.shuliang.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View arg0) {
			// The current count is passed as text to prefill the dialog.
			showCountDialog(item.getCount()+"", item);
		}
	});
	   
	   convertView.setTag(vHolder);
		return convertView;
	}
	static class ViewHolder
	{
	   //商品名称
		public TextView mingzi=null;
		//商品规格
		public TextView guige=null;
		//商品价格
		public TextView jiage=null;
		//商品数量显示
		public TextView shuliang=null;
		//数量加
		public Button jia=null;
		//数量减
		public Button jian=null;
	}
public void showCountDialog(String content,final ChaoShiBuyCarModel buyCarModel)
	{

		Liwanlu_TextboxDialog.Builder builder=new Liwanlu_TextboxDialog.Builder(context);
		builder.setTitle("请输入您要购买的数量");
		builder.SetText(content);
		// TYPE_CLASS_NUMBER limits the soft keyboard to digits, with no sign or decimal flag set.
		builder.SetInoutType(InputType.TYPE_CLASS_NUMBER);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Empty input just closes the dialog. Text that does not parse, or overflows int
				// such as "99999999999", also closes it with no change. 0 shows the toast. A
				// positive value such as 4 sets the count, redraws and calls tongji.
				if (!builder.GetText().equals("")) {
					int count;
					try {
						count=Integer.parseInt(builder.GetText());
					} catch (NumberFormatException e) {
						dialog.dismiss();
						return;
					}
					if(count>0)
					{
					   buyCarModel.setCount(count);
					   notifyDataSetChanged();
					   ((ChaoShiJieSuanActivity)context).tongji();
					}else
					{
						ComendTools.MakeToast(context, "数量不可以为0");
					}
					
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

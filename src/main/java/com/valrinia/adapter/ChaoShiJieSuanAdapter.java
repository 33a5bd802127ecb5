/*
 * Binds each per-shop checkout group (ChaoShiJieSuanModel) to a row with shop name, delivery fee,
 * remark and a nested UnGListView of that group's goods. The nested ChaoShiJieSuanShangPinAdapter
 * is built once per group and cached on the model, so rebinding a recycled row reuses it. Tapping
 * the remark opens a text dialog whose confirm handler writes the text back into the model and
 * redraws.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.chaoshi.ChaoShiJieSuanModel;
import com.valrinia.util.Liwanlu_TextboxDialog;
import com.valrinia.util.UnGListView;

import java.util.List;

public class ChaoShiJieSuanAdapter extends BaseAdapter {
	Context context ;
	List<ChaoShiJieSuanModel> Params;
	public ChaoShiJieSuanAdapter(Context c,List<ChaoShiJieSuanModel> Params)
	{
		this.context=c;
		this.Params=Params;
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
		
		final ChaoShiJieSuanModel item=Params.get(position);
		ViewHolder vHolder=null;
		// A new row inflates the layout and stores its views in a ViewHolder tag; a recycled row
		// reads the holder back.
		if(convertView==null)
		{
			convertView=View.inflate(context, R.layout.jiesuan_item, null);
			vHolder=new ViewHolder();
			//店铺名称
			vHolder.dianpu=(TextView)convertView.findViewById(R.id.TextView_dianpumingcheng);
			//送货费用
			vHolder.songhuofeiyong=(TextView)convertView.findViewById(R.id.TextView_songhuofeiyong);
			//留言
			vHolder.liuyan=(TextView)convertView.findViewById(R.id.EditText_liuyan);
			//商品列表
			vHolder.unGListView=(UnGListView)convertView.findViewById(R.id.unGListView_shangpinliebiao);
			convertView.setTag(vHolder);
		}
		else
		{
			vHolder=(ViewHolder)convertView.getTag();
		}
		//店铺名称
		vHolder.dianpu.setText(item.getProviderName());
		//留言
		vHolder.liuyan.setText(item.getRemark());
		//送货费用
		vHolder.songhuofeiyong.setText(""+item.getDevlierFee());
		// Caching the adapter on the model keeps one adapter per group across scrolling and
		// redraws. setAdapter still runs on every bind because a recycled row may have shown
		// another group.
		if (item.getJieSuanShangPinAdapter()==null) {
			item.setJieSuanShangPinAdapter(new ChaoShiJieSuanShangPinAdapter(context, item.getBuyCarModels()));
		}
		vHolder.unGListView.setAdapter(item.getJieSuanShangPinAdapter());
		vHolder.liuyan.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				showRemarkDialog(item.getRemark(),item);

			}
		});

		
		
		convertView.setTag(vHolder);
		return convertView;
	}
	static class ViewHolder
	{
	//店铺名称	
  public TextView dianpu=null;
  //送货费用
  public TextView songhuofeiyong=null;
  //留言
  public TextView liuyan=null;
  //商品列表
  public UnGListView unGListView;
	}
	public void showRemarkDialog(String content,final ChaoShiJieSuanModel jieSuanModel)
	{

		Liwanlu_TextboxDialog.Builder builder=new Liwanlu_TextboxDialog.Builder(context);
		builder.setTitle("请输入给该商家的留言");
		builder.SetText(content);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// The text is stored as typed, including an empty string, with no checks. The
				// redraw then shows it in the row.
				String remark=builder.GetText();
				jieSuanModel.setRemark(remark);
				notifyDataSetChanged();
					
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

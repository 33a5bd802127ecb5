/*
 * Lists cities (ChengShiModel) as a name button under a short-code header. The header is shown
 * only on the first row of each run of equal codes, so rows with the same code must sit next to
 * each other. Tapping a name calls onDeleteListener.OnDelete with the row position, if a listener
 * has been assigned.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.ChengShiModel;
import com.valrinia.tools.OnDeleteListener;

import java.util.List;

public class ChengShiAdapter extends BaseAdapter {
	Context context ;
	List<ChengShiModel> Params;
	public OnDeleteListener onDeleteListener;
	public ChengShiAdapter(Context c,List<ChengShiModel> Params)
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ChengShiModel item=Params.get(position);
		ViewHolder vHolder=null;
		if(convertView==null)
		{
			convertView=View.inflate(context, R.layout.chengshi_item, null);
			vHolder=new ViewHolder();
			
			//城市名称
			vHolder.mingzi=(Button)convertView.findViewById(R.id.TextView_mingzi);
			//首字母
			vHolder.shouzimu=(TextView)convertView.findViewById(R.id.TextView_shouzimu);
			convertView.setTag(vHolder);
		}
		else
		{
			vHolder=(ViewHolder)convertView.getTag();
		}
		
		//城市名称
		vHolder.mingzi .setText(item.getCityName());
		//首字母
		vHolder.shouzimu .setText(item.getShortCode());
		
		// The listener is rebound on every call, so the position it reports is the row's current
		// one.
		vHolder.mingzi.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// Taps are ignored while no listener has been assigned.
				if(onDeleteListener!=null)
					onDeleteListener.OnDelete(position);
			}
		});
		//判断是否显示首字母
		if(position==0)
		{
			vHolder.shouzimu.setVisibility(View.VISIBLE);
		}
		else
		{
			// Each row is compared with the previous one. Example: codes A, A, B show the header
			// on rows 0 and 2 and hide it on row 1.
			if(Params.get(position).getShortCode().equals(Params.get(position-1).getShortCode()))
			{
				vHolder.shouzimu.setVisibility(View.GONE);
			}
			else
			{
				vHolder.shouzimu.setVisibility(View.VISIBLE);
			}
		}
		
		
		
		convertView.setTag(vHolder);
		return convertView;
	}
	static class ViewHolder
	{
		public TextView shouzimu=null;
		public Button mingzi=null;
	}

}

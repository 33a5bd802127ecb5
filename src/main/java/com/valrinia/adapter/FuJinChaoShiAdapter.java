/*
 * Shows supermarket goods (ChaoShiShangPinModel) as selectable tiles from the fujinchaoshi_item
 * layout, with image, title, discount price and a selected or unselected look driven by each
 * model's select flag. Taps on a tile are forwarded to the public addToBuyCarListener with the
 * tile's position and clicked view. The adapter itself never changes the select flag, so the look
 * changes only after the model is updated and the row is bound again.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.chaoshi.ChaoShiShangPinModel;
import com.valrinia.tools.OnAddToBuyCarListener;
import com.valrinia.util.ComendTools;

import java.util.List;

/**
 * 附近超市适配器
 *
 */
public class FuJinChaoShiAdapter extends BaseAdapter
{
	Context context;
	List<ChaoShiShangPinModel> Params;
	/**
	 * May be set by the caller at any time; it is read when a tap happens, not when the row is
	 * bound, and a null value makes taps do nothing.
	 */
	public OnAddToBuyCarListener addToBuyCarListener;

	public FuJinChaoShiAdapter(Context c,List<ChaoShiShangPinModel> params)
	{
		this.context = c;
		this.Params = params; 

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
	public View getView(final int the_position, View convertView, ViewGroup parent)
	{
		final ChaoShiShangPinModel item = Params.get(the_position);
		ViewHolder vHolder;
		if (convertView == null) {
			convertView = View.inflate(context,R.layout.fujinchaoshi_item,
					null);
			vHolder = new ViewHolder();
			vHolder.TypeImage = (ImageView) convertView
					.findViewById(R.id.ImageView_type_image);
			vHolder.TypeTitle = (TextView) convertView
					.findViewById(R.id.TextView_name);
			vHolder.jiage = (TextView) convertView
					.findViewById(R.id.TextView_jiage);
			vHolder.selectImage = (ImageView) convertView.findViewById(R.id.ImageView_select);
			vHolder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_chaoshi_item);
			
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		try{
			// Falls back to the default image when no bitmap is loaded; exceptions are ignored so
			// the rest of the row is still bound.
			vHolder.TypeImage.setImageBitmap(item.getBitmap()==null?ComendTools.getDefaultImage(context):item.getBitmap());
		}catch(Exception e){
			
		}
		// Both branches set icon and background so a recycled tile never keeps the previous item's
		// selection look.
		if(item.isSelect()){
			vHolder.selectImage.setImageResource(R.drawable.buy_selected);
			vHolder.parentLayout.setBackgroundResource(R.drawable.fujinchaoshi_shangpin_select);
		}else {
			vHolder.selectImage.setImageResource(R.drawable.buy_normal);
			vHolder.parentLayout.setBackgroundResource(R.drawable.fujinchaoshi_shangpin_bg);
		}
		
		// A new listener is attached on each bind so it captures this call's position; keeping the
		// old one would report the position the recycled row had before.
		vHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(addToBuyCarListener != null){
                    addToBuyCarListener.OnAdd(the_position, v);
                }
            }
        });
		
		vHolder.TypeTitle.setText(item.getTitle());
		// Shows the discounted price with a yen sign; no original price is shown.
		vHolder.jiage.setText("￥"+item.getDisPrice());
		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder
	{
		public ImageView TypeImage = null;
		public ImageView selectImage = null;
		public TextView TypeTitle = null;
		public TextView jiage = null;	
		public RelativeLayout parentLayout;
	}

}

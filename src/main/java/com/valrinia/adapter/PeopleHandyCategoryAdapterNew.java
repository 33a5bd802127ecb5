/*
 * Binds a list of PeopleHandyCategoryModel entries to rows inflated from
 * people_handy_category_listview_item_new, showing each entry's bitmap and name. getView reuses
 * rows through the ViewHolder stored as the view tag, so findViewById runs only when a row is
 * first inflated. The row background depends only on the position: the first item, items 1 to 3,
 * and the later items each get their own border drawable.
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
import com.valrinia.dto.PeopleHandyCategoryModel;
import com.valrinia.tools.PhoneTools;
import com.valrinia.util.ComendTools;

import java.util.List;

/**
 * 新的分类
 */
public class PeopleHandyCategoryAdapterNew extends BaseAdapter {
	Context context;
	List<PeopleHandyCategoryModel> Params;
	PhoneTools phoneTools;
	public PeopleHandyCategoryAdapterNew(Context context,
			List<PeopleHandyCategoryModel> Params) {
		this.context = context;
		this.Params = Params;
		phoneTools=new PhoneTools(context);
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
	/**
	 * Holds the three child views of one row, so a recycled convertView skips the lookups.
	 */
	static class ViewHolder {
		public RelativeLayout layout = null;
		public ImageView TypeImage = null;
		public TextView TypeTitle = null;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final PeopleHandyCategoryModel item = Params.get(position);
		ViewHolder vHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context,R.layout.people_handy_category_listview_item_new, null);
			vHolder = new ViewHolder();
			vHolder.TypeImage = (ImageView) convertView.findViewById(R.id.ImageView_type_image);
			vHolder.TypeTitle = (TextView) convertView.findViewById(R.id.textview_type_title);
			vHolder.layout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_listview_item);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		
		// An item with no bitmap shows ComendTools' default image instead. Any exception here is
		// swallowed and leaves the ImageView unchanged.
		try{
			vHolder.TypeImage.setImageBitmap(item.getBitmap() == null ? ComendTools
					.getDefaultImage(context) : item.getBitmap());
		}catch(Exception r){
			
		}
		vHolder.TypeTitle.setText(item.getName());
		if (position == 0) {
			vHolder.layout.setBackgroundResource(R.drawable.fuc_full_bg);
		}else if(position<=3){//前三个
			vHolder.layout.setBackgroundResource(R.drawable.fuc_top_right_bottom_bg);
		}else if((position+1)%4==1){//左边
			vHolder.layout.setBackgroundResource(R.drawable.fuc_left_right_bottom_bg);
		}else{
			vHolder.layout.setBackgroundResource(R.drawable.fuc_right_bottom_bg);
		}

		convertView.setTag(vHolder);
		return convertView;
	}
	
}

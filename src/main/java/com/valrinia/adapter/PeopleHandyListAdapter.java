/*
 * Shows PeopleHandyListModel shops, each row with an image, name, address, a bucketed distance
 * label and a call button. getView reuses rows through the ViewHolder tag and rebinds everything
 * on every call. It also creates fresh click listeners that capture the current item, so a
 * recycled row never acts on the item it showed before. The call button passes the phone number
 * and item id to PhoneTools.Call. Tapping the row opens GongLueXiangXiActivity with the item's id
 * and name as extras.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.GongLueXiangXiActivity;
import com.valrinia.dto.PeopleHandyListModel;
import com.valrinia.tools.PhoneTools;
import com.valrinia.util.ComendTools;

import java.util.List;

/**
 * 店铺列表
 */
public class PeopleHandyListAdapter extends BaseAdapter {
	Context context;
	List<PeopleHandyListModel> Params;
	/**
	 * Built once per adapter from the context and shared by every row's call button.
	 */
	PhoneTools phoneTools;
	
	public PeopleHandyListAdapter(Context context, List<PeopleHandyListModel> Params) {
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
	static class ViewHolder {
		public RelativeLayout TypeLayout = null;
		public ImageView TypeImage = null;
		public TextView TypeTitle = null;
		public TextView Typedescription = null;
		public Button btnCall=null;
		public TextView distance;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		final PeopleHandyListModel item = Params.get(position);
		ViewHolder vHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.people_handy_list_listview_item,null);
			vHolder = new ViewHolder();
			vHolder.TypeLayout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_listview_item);
			vHolder.TypeImage = (ImageView) convertView.findViewById(R.id.ImageView_type_image);
			vHolder.TypeTitle = (TextView) convertView.findViewById(R.id.textview_type_title);
			vHolder.Typedescription = (TextView) convertView.findViewById(R.id.textview_type_description);
			vHolder.btnCall=(Button)convertView.findViewById(R.id.Button_Call);
			vHolder.distance=(TextView)convertView.findViewById(R.id.textview_distance);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		
		// Items without a bitmap show the default_img drawable. Exceptions while setting the image
		// are ignored.
		try{
			if(item.getBitmap()==null){
				vHolder.TypeImage.setImageResource(R.drawable.default_img);
			}else{
				vHolder.TypeImage.setImageBitmap(item.getBitmap());
			}
		}catch(Exception r){
			
		}
		vHolder.TypeTitle.setText(item.getName());
		// Concatenating with an empty string turns a null address into the text "null" instead of
		// passing null to setText.
		vHolder.Typedescription.setText(""+item.getAddress());
		vHolder.btnCall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A null or empty phone number leads to the toast instead of a call.
				if(item.getPhone()!=null&&!item.getPhone().equals("")){
					phoneTools.Call(item.getPhone(),true,item.getId(),2);
				}else{
					ComendTools.MakeToast(context, "获取该商家电话号码失败，请联系快购客服");
				}
			
			}
		});
		vHolder.TypeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The activity is started from the adapter's own context, so the id and title
				// extras must be read under these exact keys.
				Intent intent=new Intent(context,GongLueXiangXiActivity.class);
				intent.putExtra("id", item.getId());
				intent.putExtra("title", item.getName());
				context.startActivity(intent);
			}
		});
		try {
			// The distance string is parsed as whole meters and mapped to the first bucket whose
			// bound it does not exceed. For example, "250" fails the 100 test and lands in the 300
			// m bucket, and "5001" reaches the final over-5-km label.
			int distince = Integer.parseInt(item.getDistance());
			if (distince <= 100) {
				vHolder.distance.setText("100米以内");
			} else if (distince <= 300) {
				vHolder.distance.setText("300米以内");
			} else if (distince <= 500) {
				vHolder.distance.setText("500米以内");
			} else if (distince <= 1000) {
				vHolder.distance.setText("1公里以内");
			} else if (distince <= 3000) {
				vHolder.distance.setText("3公里以内");
			} else if (distince <= 5000) {
				vHolder.distance.setText("5公里以内");
			} else {
				vHolder.distance.setText("超过5公里");
			}
		} catch (Exception e) {
			// Reached when the distance is null or not an integer, such as "12.5", because
			// parseInt throws.
			vHolder.distance.setText("未知位置");
		}

		convertView.setTag(vHolder);
		return convertView;
	}
	
}

/*
 * Lists nearby stores, binding each StoreItem's image, name, address and a rounded distance label
 * into recycled rows. Each row has two actions. The call button dials the store through a single
 * PhoneCaller created with the adapter, and tapping the row opens ShopDetailActivity with the
 * store's id and name as extras. Distance is read as whole meters from a string and placed into
 * one of seven buckets.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.ShopDetailActivity;
import com.valrinia.util.AppHelper;

import java.util.List;

public class ShopAdapter extends BaseAdapter {
	Context context;
	List<StoreItem> items;
	/**
	 * One caller shared by all rows, built once in the constructor.
	 */
	com.evderen.tools.PhoneCaller callHelper;

	public ShopAdapter(Context context, List<StoreItem> lists) {
		this.context = context;
		this.items = lists;
		this.callHelper = new com.evderen.tools.PhoneCaller(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		final StoreItem item = items.get(position);

		ViewHolder vHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.people_handy_list_listview_item, null);

			vHolder = new ViewHolder();
			vHolder.rowLayout = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout_listview_item);
			vHolder.shopImage = (ImageView) convertView
					.findViewById(R.id.ImageView_type_image);
			vHolder.nameText = (TextView) convertView
					.findViewById(R.id.textview_type_title);
			vHolder.addressText = (TextView) convertView
					.findViewById(R.id.textview_type_description);
			vHolder.callButton = (Button) convertView
					.findViewById(R.id.Button_Call);
			vHolder.distanceText=(TextView)convertView
					.findViewById(R.id.textview_distance);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		try {
			// A null bitmap shows default_img. Exceptions while setting the image are ignored.
			if (item.getBitmap()==null)
			{
				vHolder.shopImage.setImageResource(R.drawable.default_img);
			}
			else {
				vHolder.shopImage.setImageBitmap(item.getBitmap());
			}
		} catch (Exception e) {
		}
		vHolder.nameText.setText(item.getName());

		// Concatenating with "" turns a null address into the text "null" rather than failing.
		vHolder.addressText.setText(""+item.getAddress());
		vHolder.callButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A null or empty phone shows a toast. Otherwise the call passes the store id
				// along with the number.
				if (item.getPhone()!=null&&!item.getPhone().equals("")) {
					callHelper.Call(item.getPhone(), true, item.getId(),2);
				} else {
					AppHelper.MakeToast(context, "获取该商家电话号码失败，请联系示例商城客服");

				}
			}
		});

		vHolder.rowLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, ShopDetailActivity.class);
				intent.putExtra("id", item.getId());
				intent.putExtra("title", item.getName());
				context.startActivity(intent);
			}
		});
		try {
			// Each bound is an inclusive upper limit in meters: 100 falls in the first bucket, 250
			// in the 300 m bucket, 5000 in the 5 km bucket and 5001 in the over-5 km bucket. A
			// value that parseInt rejects, such as "1.5", an empty string or null, is caught and
			// shown as an unknown location.
			int distince = Integer.parseInt(item.getDistance());
			if (distince<=100)
			{
				vHolder.distanceText.setText("100米以内");
			}
			else if (distince<=300)
			{
				vHolder.distanceText.setText("300米以内");
			}
			else if (distince<=500)
			{
				vHolder.distanceText.setText("500米以内");
			}
			else if (distince<=1000)
			{
				vHolder.distanceText.setText("1公里以内");
			}

			else if (distince<=3000)
			{
				vHolder.distanceText.setText("3公里以内");
			}
			else if (distince<=5000)
			{
				vHolder.distanceText.setText("5公里以内");
			}
			else {
				vHolder.distanceText.setText("超过5公里");
			}
		} catch (Exception e) {
			vHolder.distanceText.setText("未知位置");
		}
		convertView.setTag(vHolder);
		return convertView;
	}

	/**
	 * Caches the row's views, stored as its tag so recycled rows skip the lookups.
	 */
	static class ViewHolder {
		public RelativeLayout rowLayout = null;

		public ImageView shopImage = null;

		public TextView nameText = null;

		public TextView addressText = null;

		public Button callButton = null;
		public TextView distanceText=null;

	}

}

/*
 * Lists ShopInfoModel entries by name and address, and gives the first row a different look from
 * the rest. Rows are recycled through a ViewHolder in the tag. Because position 0 is styled
 * differently, every bind sets the image visibility and both text colours, so recycled rows never
 * keep the first row's look.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.ShopInfoModel;

import java.util.List;

public class NearbyAddressAdapter extends BaseAdapter {

	List<ShopInfoModel> shops;
	Context context;
	/**
	 * Takes the list first and the context second, unlike the other adapters here.
	 */
	public NearbyAddressAdapter(List<ShopInfoModel> shops, Context context){
		this.shops = shops;
		this.context = context;
	}
	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the ShopInfoModel.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShopInfoModel item = shops.get(position);
		ViewHolder viewHolder;
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.fujin_dizhi_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.shopName = (TextView)convertView.findViewById(R.id.shop_name);
			viewHolder.shopAddress = (TextView)convertView.findViewById(R.id.shop_address);
			viewHolder.image = (ImageView)convertView.findViewById(R.id.img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Only position 0 shows the image and uses the first-row colours; a row recycled from
		// position 0 into any other slot is reset by the else branch.
		if(position == 0) {
			viewHolder.image.setVisibility(View.VISIBLE);
			viewHolder.shopName.setText(item.getShopname());
			viewHolder.shopName.setTextColor(0xFFC20303);
			viewHolder.shopAddress.setText(item.getShopaddress());
			viewHolder.shopAddress.setTextColor(0xFF666666);
		} else {
			// The image is removed from the layout rather than made invisible, so these rows take
			// no space for it.
			viewHolder.image.setVisibility(View.GONE);
			viewHolder.shopName.setText(item.getShopname());
			viewHolder.shopName.setTextColor(0xFF666666);
			viewHolder.shopAddress.setText(item.getShopaddress());
			viewHolder.shopAddress.setTextColor(0xFF808080);
			
		}
		
		
		return convertView;
	}
	
	static class ViewHolder {
		public TextView shopName = null;
		public TextView shopAddress = null;
		public ImageView image = null;
	}

}

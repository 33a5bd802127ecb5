/*
 * Shows Product rows with an image, title, discounted price and a selection mark. Selection is
 * read from each Product's isSelect on every bind, and taps are passed to the optional public
 * ItemAddListener together with the row's position. The adapter never changes selection itself, so
 * whatever updates Product state has to trigger a redraw for the new mark to appear.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.evderen.tools.ItemAddListener;
import com.valrinia.util.AppHelper;

import java.util.List;

public class NearbyMarketAdapter extends BaseAdapter {


	List<Product> products;
	Context context;
	public NearbyMarketAdapter(Context context, List<Product> products){ 
		this.context = context;
		this.products = products;
	}
	
	/**
	 * May be null; clicks are then ignored.
	 */
	public ItemAddListener listener;

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the Product.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Product item = products.get(position);
		ViewHolder vHolder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.fujinchaoshi_item, null);
			vHolder = new ViewHolder();
			
			vHolder.image = (ImageView)convertView.findViewById(R.id.ImageView_type_image);
			vHolder.name = (TextView)convertView.findViewById(R.id.TextView_name);
			vHolder.price = (TextView)convertView.findViewById(R.id.TextView_jiage);
			vHolder.selectIcon = (ImageView)convertView.findViewById(R.id.ImageView_select);
			vHolder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout_chaoshi_item);
			convertView.setTag(vHolder);
		}else{
			vHolder = (ViewHolder)convertView.getTag();
		}
		
		try {
			// Falls back to the default image when the product has no bitmap; an exception here is
			// swallowed and leaves the previous image showing.
			vHolder.image.setImageBitmap(item.getBitmap() == null?AppHelper.getDefaultImage(context):item.getBitmap());
		}catch(Exception ex) {}
		// Both branches set the icon and background, because a recycled row may have been drawn
		// for a product in the other state.
		if(item.isSelect())
		{
			vHolder.selectIcon.setImageResource(R.drawable.buy_selected);
			vHolder.rootLayout.setBackgroundResource(R.drawable.fujinchaoshi_shangpin_select);
		}else
		{
			vHolder.selectIcon.setImageResource(R.drawable.buy_normal);
			vHolder.rootLayout.setBackgroundResource(R.drawable.fujinchaoshi_shangpin_bg);
		}
		// A new listener is attached on every bind, so it captures this bind's position; reusing
		// one from a recycled row would report the old position.
		vHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The listener field is read when the click happens, not when the row is bound, so
				// setting it later still takes effect on existing rows.
				if(listener != null)
				{
					listener.OnAdd(position,arg0);
				}
				
			}
		});
		vHolder.name.setText(item.getTitle());
		// The discounted price is prefixed with the currency sign by string concatenation, so a
		// null value shows as "null".
		vHolder.price.setText("￥"+item.getDisPrice());
		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder{ 
		public RelativeLayout rootLayout;
		public ImageView image = null;
		public ImageView selectIcon = null;
		public TextView name = null;
		public TextView price = null;
	}


}

/*
 * Shows a shop's products in dianpu_listview_item rows with image, title and price text. Rows are
 * reused through a holder stored in the view tag. Each bind takes the model's bitmap or
 * AppHelper's default image, then picks the price text from the product type.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.ProductSummaryModel;
import com.valrinia.util.AppHelper;

import java.util.List;

public class ShopItemAdapter extends BaseAdapter {
	
	Context context;
	List<ProductSummaryModel> items;
	
	public ShopItemAdapter(Context c, List<ProductSummaryModel> params) {
		context = c;
		items = params;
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
		ProductSummaryModel item = items.get(position);
		ShopItemViewHolder vHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dianpu_listview_item, null);
			vHolder = new ShopItemViewHolder();
			vHolder.image = (ImageView)convertView.findViewById(R.id.ImageView_tupian);
			vHolder.title = (TextView)convertView.findViewById(R.id.textview_biaoti);
			vHolder.originalPrice = (TextView)convertView.findViewById(R.id.textview_yuanjia);
			vHolder.price = (TextView)convertView.findViewById(R.id.textview_xianjia);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ShopItemViewHolder)convertView.getTag();
		}
		
		try{
			// A null bitmap falls back to the default image. Any exception during this step is
			// ignored, so the title and prices still bind.
			vHolder.image.setImageBitmap(item.getBitmap() == null ? AppHelper.getDefaultImage(context):item.getBitmap());
		}catch (Exception e) {
			
		}
		vHolder.title.setText(item.getTitle());
		// getType must not be null. Type "0" shows the original price after the 原价 label and the
		// discounted price after the yuan sign. Any other type clears the original price and shows
		// a free-consultation label instead.
		if(item.getType().equals("0")){
			vHolder.originalPrice.setText("原价:"+item.getPrice());	
			vHolder.price.setText("￥"+item.getDiscountPrice());
		}else{
			vHolder.originalPrice.setText("");
			vHolder.price.setText("点击免费咨询");
		}
		
		convertView.setTag(vHolder);
		return convertView;
	}
	
	static class ShopItemViewHolder{
		public ImageView image = null;
		public TextView title = null;
		public TextView originalPrice = null;
		public TextView price = null;
	}
}

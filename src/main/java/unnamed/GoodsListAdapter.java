/*
 * Binds a list of products to rows inflated from a goods item layout, each showing an image, a
 * discounted price and a title. Rows keep their looked-up views in a holder set as the row tag, so
 * only newly inflated rows call findViewById.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.util.AppHelper;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

	Context context;
	List<ProductItem> goods;
	
	public GoodsListAdapter(Context c,List<ProductItem> params){
		context=c;
		goods=params;
	}
	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the ProductItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ProductItem item = goods.get(position);
		GoodsViewHolder vHolder;
		if(convertView == null){ 
			convertView=View.inflate(context, R.layout.goodlist_item, null);
			vHolder=new GoodsViewHolder();
			vHolder.totalPriceText=(TextView)convertView.findViewById(R.id.TextView_zongjia);
			vHolder.nameText=(TextView)convertView.findViewById(R.id.TextView_name);
			vHolder.image=(ImageView)convertView.findViewById(R.id.ImageView_article_image);
			convertView.setTag(vHolder);
		}else{  
			vHolder=(GoodsViewHolder)convertView.getTag();
		}
	
		// A product without a bitmap gets the app's default image, so a recycled row never keeps
		// the previous product's picture.
		vHolder.image.setImageBitmap(item.getBitmap()==null?AppHelper.getDefaultImage(context):item.getBitmap());
		// The price gets a leading yuan sign, so a discount price of 12.5 shows as "￥12.5".
		vHolder.totalPriceText.setText("￥"+item.getDiscountPrice());
		vHolder.nameText.setText(item.getTitle());
		convertView.setTag(vHolder);
		return convertView;
	}

	static class GoodsViewHolder {
		public TextView nameText=null;
		public TextView totalPriceText = null;
		public ImageView image;
	}
}

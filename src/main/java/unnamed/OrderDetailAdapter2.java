/*
 * Shows the products of one order as rows with spec, quantity, unit price, line subtotal and
 * image. The constructor sets up a FinalBitmap loader that shows default_img while an image loads
 * and when loading fails. getView reuses rows through a holder stored in the view tag and passes
 * each product's pic value to the loader.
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

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * 订单详情item
 */
public class OrderDetailAdapter2 extends BaseAdapter {

	Context context;
	List<OrderProduct> items;
	FinalBitmap bitmapLoader;
	
	public OrderDetailAdapter2(Context c, List<OrderProduct> params) {
		context = c;
		items = params;
		bitmapLoader = FinalBitmap.create(c);
		bitmapLoader.configLoadingImage(R.drawable.default_img);
		bitmapLoader.configLoadfailImage(R.drawable.default_img);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the OrderProduct; callers read the list for the
		// product.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderProduct item = items.get(position);
		OrderDetailViewHolder vHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dingdanxiangxi_item, null);
			vHolder = new OrderDetailViewHolder();
			vHolder.spec = (TextView) convertView.findViewById(R.id.TextView_guige);
			vHolder.total = (TextView) convertView.findViewById(R.id.TextView_zongjia);
			vHolder.name = (TextView) convertView.findViewById(R.id.TextView_name);
			vHolder.unitPrice = (TextView) convertView.findViewById(R.id.TextView_danjia);
			vHolder.image = (ImageView) convertView.findViewById(R.id.ImageView_product);
			convertView.setTag(vHolder);
		} else {
			vHolder = (OrderDetailViewHolder)convertView.getTag();
		}
		
		vHolder.spec.setText(new StringBuilder().append(item.getGuigemingcheng())
				                                .append(" x ")
				                                .append(item.getShuliang())
				                                .append("件").toString());
		// The subtotal is the unit price times the quantity parsed from its string: 12.5 and "3"
		// give 37.5 before AppHelper.FolmalDouble formats it. A quantity that is not an integer
		// throws NumberFormatException.
		vHolder.total.setText("小计:￥"+ AppHelper.FolmalDouble(item.getJiage()*Integer.parseInt(item.getShuliang())));
		vHolder.name.setText(item.getMingcheng());
		vHolder.unitPrice.setText("单价："+item.getJiage());
		// The pic value goes to the loader unchanged, with no base address put in front of it.
		bitmapLoader.display(vHolder.image, item.getPic());
		
		convertView.setTag(vHolder);
		return convertView;
	}
	
	static class OrderDetailViewHolder{
		public TextView name = null;
		public TextView spec = null;
		public TextView total = null;
		public TextView unitPrice = null;
		public ImageView image = null;
	}
}

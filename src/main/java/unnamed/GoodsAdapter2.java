/*
 * Shows ProductModel entries as rows with name, price and bitmap, and uses AppHelper's default
 * image when an item has none. Tapping the image passes the bitmap to ShowImageActivity through
 * the static AppHelper.bitmap field, then starts that activity. The holder is stored in the tag at
 * the end of getView, which is where recycled rows look for it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.ShowImageActivity;
import com.valrinia.util.AppHelper;

import java.util.List;

public class GoodsAdapter2 extends BaseAdapter {
	Context context;
	private List<ProductModel> goods;

	public GoodsAdapter2(Context context, List<ProductModel> params) {
		this.context = context;
		this.goods = params;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class GoodsHolder {
		private TextView name;
		private TextView price;
		private ImageView image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ProductModel item = goods.get(position);
		GoodsHolder vHolder;
		// For a new row the holder reaches the tag only after binding, at the end of the method,
		// which is what later recycled lookups read.
		if (convertView == null) {
			vHolder = new GoodsHolder();
			convertView = View.inflate(context,
					R.layout.hotsell_good_item_layout, null);
			vHolder.image = (ImageView) convertView
					.findViewById(R.id.imageview_gallery_img);
			vHolder.name = (TextView) convertView
					.findViewById(R.id.TextView_name);
			vHolder.price = (TextView) convertView
					.findViewById(R.id.TextView_price);
		} else {
			vHolder = (GoodsHolder) convertView.getTag();
		}
		try {
			if (item.getBitmap() == null) {
				vHolder.image.setImageBitmap(AppHelper.getDefaultImage(context));
			} else {
				vHolder.image.setImageBitmap(item.getBitmap());
			}
		} catch (Exception e) {
		}
		// The listener is replaced on each bind so it captures this row's item; if the item has no
		// bitmap, null is what the viewer receives through AppHelper.bitmap.
		vHolder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppHelper.bitmap = item.getBitmap();
				Intent intent = new Intent(context, ShowImageActivity.class);
				context.startActivity(intent);
			}
		});
		vHolder.name.setText(item.getName());
		// The price is shown as a currency sign followed by the model value's string form.
		vHolder.price.setText("￥" + item.getPrice());
		convertView.setTag(vHolder);
		return convertView;
	}
}

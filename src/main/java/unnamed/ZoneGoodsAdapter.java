/*
 * Binds zone goods to list rows showing a title, a discounted price and a picture loaded
 * asynchronously from a URL built from a base URI and the item's picture path. Each row's
 * add-to-cart image reports its position through the public callback field, which the host must
 * set before taps can reach it. Rows cache their views in a holder stored as the tag. All rows
 * share the image loader created in the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.ZoneGoods;
import com.evderen.tools.ItemDeleteListener;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;

/**
 * 查找商城 专区商品列表
 */
public class ZoneGoodsAdapter extends BaseAdapter {

	public ItemDeleteListener callback;
	private Context context;
	private ArrayList<ZoneGoods> goods;
	private FinalBitmap imageLoader;
	private int columns;

	public ZoneGoodsAdapter(Context context, ArrayList<ZoneGoods> zoneGoodsModels) {
		this.context = context;
		this.goods = zoneGoodsModels;

		imageLoader = FinalBitmap.create(context);
		// The same default drawable is shown while a picture loads and when loading fails.
		imageLoader.configLoadingImage(R.drawable.default_img);
		imageLoader.configLoadfailImage(R.drawable.default_img);
	}

	@Override
	public int getCount() {

		return goods.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position, not the ZoneGoods item.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ZoneGoods item = goods.get(position);
		ZoneGoodsViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ZoneGoodsViewHolder();

			convertView = View.inflate(context, R.layout.zone_list_item, null);
			vHolder.titleText = (TextView) convertView.findViewById(R.id.zone_title);
			vHolder.introText = (TextView) convertView.findViewById(R.id.zone_introduce);
			vHolder.priceText = (TextView) convertView.findViewById(R.id.zone_price);
			vHolder.addText = (TextView) convertView.findViewById(R.id.zone_add);
			vHolder.goodsNumText = (TextView) convertView.findViewById(R.id.zone_goodsnum);
			vHolder.reduceText = (TextView) convertView.findViewById(R.id.zone_reduce);
			vHolder.image = (ImageView) convertView.findViewById(R.id.zone_img);
			vHolder.addToCartImage = (ImageView) convertView.findViewById(R.id.zone_add_to_buycart);

			convertView.setTag(vHolder);

		} else {
			vHolder = (ZoneGoodsViewHolder) convertView.getTag();
		}

		vHolder.titleText.setText(item.getTitle());
		// The intro text is always cleared, so a recycled row never shows leftover text.
		vHolder.introText.setText(null);
		vHolder.priceText.setText("¥" + item.getDisPrice());
		
		// A new listener is attached on every bind, so a recycled row reports its current position
		// rather than the one it was created for. When no callback is set, taps are ignored.
		vHolder.addToCartImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callback != null){
					callback.OnDelete(position);
				}
			}
		});
		// The URL is the base URI followed directly by the picture path with no separator added,
		// so any slash between them must come from one of the two strings.
		imageLoader.display(vHolder.image, ImageBaseUtils.getImageBaseUri(context) + item.getPic());

		return convertView;
	}

	private class ZoneGoodsViewHolder {
		private TextView titleText;
		private TextView introText;
		private TextView priceText;
		private TextView addText;
		private TextView goodsNumText;
		private TextView reduceText;
		private ImageView image;
		private ImageView addToCartImage;
	}

}

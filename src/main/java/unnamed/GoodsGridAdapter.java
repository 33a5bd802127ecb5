/*
 * Shows CartProduct options in a grid with title, jjg price, spec, image and a radio indicator.
 * ids holds one selected jjg id per outer index, and the constructor's position picks which entry
 * this grid reads. A product whose jjg id matches that entry is marked checked on its model while
 * binding. The radio image follows isCheck, so the check persists on the models across binds.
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
import com.valrinia.model.CartProduct;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

public class GoodsGridAdapter extends BaseAdapter {
	List<CartProduct> goods;
	Context context;
	FinalBitmap imageLoader;

	/**
	 * Index into ids chosen at construction; it differs from getView's position parameter, which
	 * is why the read uses this.position.
	 */
	int position;
	List<String> ids;

	public GoodsGridAdapter(List<CartProduct> jjgProdsModels, Context context,
			List<String> ids, int position) {
		this.goods = jjgProdsModels;
		this.context = context;
		this.ids = ids;
		this.position = position;
		// 初始化为用原始图片来填充
		imageLoader = FinalBitmap.create(context);
		imageLoader.configLoadingImage(R.drawable.default_img);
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

	static class GridHolder {
		TextView goodsName = null;
		TextView goodsPrice = null;
		TextView spec = null;
		ImageView image = null;
		ImageView radioImage = null;
		RelativeLayout parent = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CartProduct item = goods.get(position);

		// Read on every bind, so ids must hold an entry at this index.
		String select_item = ids.get(this.position);
		GridHolder vHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gridview_jjg_item,
					null);
			vHolder = new GridHolder();
			vHolder.goodsName = (TextView) convertView
					.findViewById(R.id.goods_name);
			vHolder.goodsPrice = (TextView) convertView
					.findViewById(R.id.goods_price);
			vHolder.spec = (TextView) convertView.findViewById(R.id.spec);
			vHolder.image = (ImageView) convertView.findViewById(R.id.image);
			vHolder.parent = (RelativeLayout) convertView
					.findViewById(R.id.parent);
			vHolder.radioImage = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(vHolder);
		} else {
			vHolder = (GridHolder) convertView.getTag();
		}

		vHolder.goodsName.setText(item.getProdTitle());
		vHolder.goodsPrice.setText("¥" + item.getJjgPrice());
		vHolder.spec.setText(item.getSpecName());
		imageLoader.display(vHolder.image, item.getPic());
		// A null or "-1" entry checks nothing; otherwise the product whose jjg id equals it is
		// checked. This code only ever sets a check and never clears one. Example: ids of ["7",
		// "-1"] with position 0 checks the product with id "7".
		if (select_item != null && !select_item.equals("-1")) {
			boolean select = true;
			if (select && item.getJjgId().equals(select_item)) {
				item.setCheck(select);
			}
		}
		// Drawn on every bind from the model flag, so a recycled cell never keeps another
		// product's state.
		vHolder.radioImage
				.setImageResource(item.isCheck() ? R.drawable.radiobutton_selected
						: R.drawable.radiobutton_normal);
		convertView.setTag(vHolder);
		return convertView;
	}
}

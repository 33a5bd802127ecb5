/*
 * Binds a cart's shop groups to list rows, one row per ShopCartModel from
 * cart.getCartProdsModels(). Each row shows the shop name, optional promotion and coupon buttons,
 * and an inner UnGListView of that shop's products. The inner list is driven by a CartItemAdapter2
 * that is kept on the ShopCartModel itself. The single FinalBitmap built in the constructor goes
 * to every inner adapter, so all product images share its placeholder settings. Button clicks
 * report the shop row's position through the two public ItemDeleteListener fields, and a tap on a
 * product opens GoodsDetailActivity with that product's id.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.GoodsDetailActivity;
import com.valrinia.model.Cart;
import com.valrinia.model.ShopCartModel;
import com.evderen.tools.ItemDeleteListener;
import com.valrinia.util.UnGListView;

import net.tsz.afinal.FinalBitmap;

public class CartAdapter2 extends BaseAdapter {
	Context context;
	Cart cart;
	/**
	 * Read when a promotion button is clicked, and also copied into each inner adapter at the
	 * moment that adapter is created. It should therefore be assigned before the first getView,
	 * because an inner adapter made earlier keeps the old value.
	 */
	public ItemDeleteListener jjgDeleteListener;
	/**
	 * Read only when a coupon button is clicked, so it can be assigned at any time before the
	 * first click.
	 */
	public ItemDeleteListener couponDeleteListener;
	public FinalBitmap imageLoader;
	/**
	 * Passed on to each CartItemAdapter2. A value of 1 also forces the inner adapter to be rebuilt
	 * on every bind.
	 */
	int type;

	public CartAdapter2(Context context, Cart cart, int type) {
		this.context = context;
		this.cart = cart;
		this.type = type;
		// The loading and failure images are both default_img, so a product thumbnail shows the
		// same picture while loading and after a failed load.
		imageLoader = FinalBitmap.create(this.context);
		imageLoader.configLoadingImage(R.drawable.default_img);
		imageLoader.configLoadfailImage(R.drawable.default_img);
	}

	@Override
	public int getCount() {
		return cart.getCartProdsModels().size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Position indexes the same list that getCount measures, so each row is one shop group
		// rather than one product.
		final ShopCartModel item = cart.getCartProdsModels().get(position);
		ViewHolder vHolder = null;
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.gouwuche_item_new, null);
			vHolder = new ViewHolder();
			vHolder.jjgButton = (Button) convertView.findViewById(R.id.Button_huangou);
			vHolder.shopNameText = (TextView) convertView
					.findViewById(R.id.TextView_dianpumingcheng);
			vHolder.couponButton = (Button) convertView
					.findViewById(R.id.Button_youhuiquan);
			vHolder.productList = (UnGListView) convertView
					.findViewById(R.id.unGListView);
			vHolder.jjgLayout = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout_jjg);
			vHolder.productImage = (ImageView) convertView.findViewById(R.id.ImageView_dingdan);
			vHolder.countText = (TextView) convertView.findViewById(R.id.EditText_count);
			vHolder.priceText= (TextView) convertView.findViewById(R.id.TextView_jiage);
			vHolder.specText = (TextView) convertView.findViewById(R.id.TextView_guige);
			vHolder.productNameText = (TextView)convertView.findViewById(R.id.TextView_shangpinmingcheng);
			vHolder.nameLayout=(RelativeLayout)convertView.findViewById(R.id.mingcheng);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// This layout is hidden on every bind, whatever a recycled row showed before.
		vHolder.jjgLayout.setVisibility(View.GONE);
		// The shop header appears only for a group with at least one product; a null list and an
		// empty list both hide it.
		if (item.getCpsModels() == null || item.getCpsModels().size() == 0) {
			vHolder.shopNameText.setVisibility(View.GONE);
		} else {
			vHolder.shopNameText.setVisibility(View.VISIBLE);
			vHolder.shopNameText.setText(item.getShopName());
		}
		item.getPromoJjg();
		item.getPromoCoupon();
		// A null or empty promotion text hides the button. Otherwise the text becomes the button's
		// label, and a click passes this row's shop position, not a product index, to
		// jjgDeleteListener.
		if (item.getPromoJjg() == null || item.getPromoJjg().equals("")) {
			vHolder.jjgButton.setVisibility(View.GONE);
		} else {
			vHolder.jjgButton.setVisibility(View.VISIBLE);
			vHolder.jjgButton.setText(item.getPromoJjg());
			vHolder.jjgButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					jjgDeleteListener.OnDelete(position);
				}
			});
		}
		if (item.getPromoCoupon() == null || item.getPromoCoupon().equals("")) {
			vHolder.couponButton.setVisibility(View.GONE);
		} else {
			vHolder.couponButton.setVisibility(View.VISIBLE);
			vHolder.couponButton.setText(item.getPromoCoupon());
			vHolder.couponButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					couponDeleteListener.OnDelete(position);
				}
			});
		} 
			// The inner adapter is cached on the ShopCartModel so it survives view recycling. With
			// type 1 a fresh adapter is built every time, which picks up the current product list
			// and position.
			if (item.getAdapter() == null || type == 1) {
				item.setAdapter(new CartItemAdapter2(context, item
							.getCpsModels(), imageLoader, position, type));
				item.getAdapter().deleteListener = this.jjgDeleteListener;
			}
			vHolder.productList.setAdapter(item.getAdapter());
			// arg2 is the tapped product's index in the inner list and indexes getCpsModels()
			// directly, the same list the inner adapter was built from.
			vHolder.productList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Intent intent = new Intent(context,
							GoodsDetailActivity.class);
					intent.putExtra("id",item.getCpsModels().get(arg2).getProductId());
					context.startActivity(intent);
				}
			});
		
		convertView.setTag(vHolder);
		return convertView;
	}

	/**
	 * Holds the views found once per inflated row. It travels with the row as its tag, so recycled
	 * rows skip findViewById.
	 */
	static class ViewHolder {
		Button jjgButton = null;
		Button couponButton = null;
		TextView shopNameText = null;
		UnGListView productList = null;
		RelativeLayout jjgLayout = null;
		TextView productNameText=null;
		TextView specText=null;
		TextView priceText=null;
		TextView countText=null;
		ImageView productImage=null;
		RelativeLayout nameLayout=null;
	}

}

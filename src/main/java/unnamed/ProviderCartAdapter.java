/*
 * Builds the top-level cart list with one row per ProviderCart, showing the shop name, optional
 * promo and coupon buttons, an optional jjg product block and a nested UnGListView of that shop's
 * items. The nested ShoppingCartAdapter is created lazily on first bind and stored on the
 * ProviderCart, so later binds reuse it instead of building a new one. The promo button, the
 * coupon button and the jjg delete text report the shop's row position through the public
 * ItemDeleteListener fields. Tapping a nested item starts GoodsDetailActivity with that item's
 * product id.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.GoodsDetailActivity;
import com.valrinia.model.ProviderCart;
import com.evderen.tools.ItemDeleteListener;
import com.valrinia.util.UnGListView;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * 购物车主菜单---适配器
 * 
 */
public class ProviderCartAdapter extends BaseAdapter {
	Context context;

	List<ProviderCart> providerList;

	FinalBitmap imageLoader;

	/**
	 * Called both by the promo button and by the jjg block's delete text, with the same shop
	 * position in both cases. It must be assigned before either is tapped.
	 */
	public ItemDeleteListener promoJjgListener;
	
	/**
	 * Called with the shop position when the coupon button is tapped. It must be assigned before
	 * the button is shown.
	 */
	public ItemDeleteListener promoCouponListener;
	

	public ProviderCartAdapter(Context c, List<ProviderCart> Params) {
		context = c;
		providerList = Params;
		// One loader is created here, with default_img as its loading placeholder, and is handed
		// to every nested ShoppingCartAdapter, so all shop groups share it.
		imageLoader = FinalBitmap.create(context);
		imageLoader.configLoadingImage(R.drawable.default_img);
	}

	@Override
	public int getCount() {
		return providerList.size();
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
		final ProviderCart item = providerList.get(position);
		ProviderCartHolder vHolder;
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.gouwuche_item_new, null);
			vHolder = new ProviderCartHolder();

			vHolder.promoJjgButton = (Button) convertView.findViewById(R.id.Button_huangou);
			vHolder.shopName = (TextView) convertView.findViewById(R.id.TextView_dianpumingcheng);
			vHolder.couponButton = (Button) convertView.findViewById(R.id.Button_youhuiquan);
			vHolder.goodsList = (UnGListView) convertView.findViewById(R.id.unGListView);
			vHolder.jjgLayout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_jjg);
			vHolder.productImage = (ImageView) convertView.findViewById(R.id.ImageView_dingdan);
			vHolder.deleteText = (TextView) convertView.findViewById(R.id.EditText_count);
			vHolder.price = (TextView) convertView.findViewById(R.id.TextView_jiage);
			vHolder.spec = (TextView) convertView.findViewById(R.id.TextView_guige);
			vHolder.productName = (TextView) convertView.findViewById(R.id.TextView_shangpinmingcheng);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ProviderCartHolder) convertView.getTag();
		}
		
		item.getJjgProdsModel();
		// A null jjg model hides the whole block. Otherwise the block's image, price, spec and
		// title are filled from that model.
		if (item.getJjgProdsModel() == null) {
			vHolder.jjgLayout.setVisibility(View.GONE);
		} else {
			vHolder.jjgLayout.setVisibility(View.VISIBLE);
			String pic = item.getJjgProdsModel().getPic();
			// The pic value is passed to the loader as is, with no base URI prefix.
			imageLoader.display(vHolder.productImage, pic);
			// 减价购删除事件
			vHolder.deleteText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// After the listener runs, only this adapter redraws. Any change the listener
					// makes to nested lists shows here only if it updates providerList.
					promoJjgListener.OnDelete(position);
					notifyDataSetChanged();
				}
			});
			
			vHolder.price.setText("￥" + item.getJjgProdsModel().getJjgPrice());
			vHolder.spec.setText("规格:" + item.getJjgProdsModel().getSpecName());
			vHolder.productName.setText(item.getJjgProdsModel().getProdTitle());
		}
		
		//满减
		if (item.getPromoJjg() != null && !item.getPromoJjg().equals("")) {
			// Shown only when the promo text is non-null and non-empty. Otherwise it is hidden,
			// which also clears a button left visible on a recycled row.
			vHolder.promoJjgButton.setVisibility(View.VISIBLE);
			vHolder.promoJjgButton.setText(item.getPromoJjg());
			vHolder.promoJjgButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					promoJjgListener.OnDelete(position);
				}
			});
		} else {
			vHolder.promoJjgButton.setVisibility(View.GONE);
		}
		//券
		if (item.getPromoCoupon() != null && !item.getPromoCoupon().equals("")) {
			// Follows the same rule as the promo button: a null or empty coupon text hides it, and
			// anything else becomes the button label.
			vHolder.couponButton.setVisibility(View.VISIBLE);
			vHolder.couponButton.setText(item.getPromoCoupon());
			vHolder.couponButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					promoCouponListener.OnDelete(position);
				}
			});
		} else {
			vHolder.couponButton.setVisibility(View.GONE);
		}
		
		
		if (item.getGouWuCheAdapter() == null) {
			// Stored on the model so the nested list keeps its adapter when the row is rebound.
			// ShoppingCartAdapter casts context to GouWuCheActivity, so this adapter needs that
			// activity as its context.
			item.setGouWuCheAdapter(new ShoppingCartAdapter(context, item.getBuyCarModels(), imageLoader));
		}
		vHolder.shopName.setText(item.getProviderName());
		vHolder.goodsList.setAdapter(item.getGouWuCheAdapter());
		// arg2 is the tapped index in the nested list and is used directly on getBuyCarModels.
		// Tapping the third item reads index 2 and passes its product id as the "id" extra.
		vHolder.goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(context, GoodsDetailActivity.class);
				intent.putExtra("id", item.getBuyCarModels().get(arg2).getProductId());
				context.startActivity(intent);
			}
		});
		convertView.setTag(vHolder);
		return convertView;
	}

	/**
	 * The row's view lookups, stored as its tag. Its fields are package-private, unlike the public
	 * fields of the other holders.
	 */
	static class ProviderCartHolder {

		// 满减
		Button promoJjgButton = null;
		// 店铺优惠券
		Button couponButton = null;
		// 店铺名称
		TextView shopName = null;
		// 数据
		UnGListView goodsList = null;
		// 减价购布局
		RelativeLayout jjgLayout = null;
		// 商品名称
		TextView productName = null;
		// 规格
		TextView spec = null;
		// 价格
		TextView price = null;
		// 删除
		TextView deleteText = null;
		// 图片
		ImageView productImage = null;
	}
}

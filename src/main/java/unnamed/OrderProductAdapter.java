/*
 * Lists order products in two modes chosen by the constructor's type argument. Type 1 serves
 * WodeDingDanNewActivity and any other value serves DingDanXiangQingNewActivity. The Context must
 * be the matching activity, because the constructor casts it and the buy-again button later calls
 * Buy_Again on it. In type 1 getCount caps the rows at one, while getSize still reports the full
 * list. Images load through a FinalBitmap with one load thread, from the app's image base URI plus
 * each product's pic path.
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
import com.valrinia.activity.WodeDingDanNewActivity;
import com.valrinia.activity.lfinal.DingDanXiangQingNewActivity;
import com.evderen.tools.ItemDeleteListener;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

public class OrderProductAdapter extends BaseAdapter {
	public ItemDeleteListener util;
	/**
	 * Counts every product whatever the mode: with three products in type 1, getSize is 3 while
	 * getCount is 1.
	 */
	public int getSize(){
		return items.size();
	}
	Context context;
	List<OrderProduct> items;
	FinalBitmap bitmapLoader; 
	WodeDingDanNewActivity myOrderActivity;
	DingDanXiangQingNewActivity detailActivity;
	int type;
	public OrderProductAdapter(Context c, List<OrderProduct> params, int type) {
		context = c;
		items = params;
		bitmapLoader = FinalBitmap.create(c);
		this.type = type;
		if(type==1)
			myOrderActivity = (WodeDingDanNewActivity)c;
		else
			detailActivity = (DingDanXiangQingNewActivity)c;
		bitmapLoader.configBitmapLoadThreadSize(1);
        bitmapLoader.configLoadingImage(R.drawable.default_img);
		bitmapLoader.configLoadfailImage(R.drawable.default_img);
	}
	
	// In list mode (type 1) only the first product is shown
	@Override
	public int getCount() {
        // An empty list gives 0 in both modes, so the list never asks getView for a row that does
        // not exist.
        if(items.size()<1||type != 1)
		return items.size();
        else
        return 1;
		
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
		final OrderProduct item = items.get(position);
		OrderProductViewHolder vHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.wodedingdan_shangpin_item,null);
			vHolder = new OrderProductViewHolder();
			vHolder.spec = (TextView) convertView.findViewById(R.id.TextView_guige);
			vHolder.totalPrice = (TextView) convertView.findViewById(R.id.TextView_zongjia);
			vHolder.name = (TextView) convertView.findViewById(R.id.TextView_name);
			vHolder.quantity = (TextView) convertView.findViewById(R.id.TextView_shuliang);
			vHolder.image = (ImageView) convertView.findViewById(R.id.ImageView_product);
			vHolder.container = (RelativeLayout) convertView.findViewById(R.id.parent);
			vHolder.buyAgainButton = (TextView) convertView.findViewById(R.id.buy_again);
			
			convertView.setTag(vHolder);
		} else {
			vHolder = (OrderProductViewHolder) convertView.getTag();
		}

		vHolder.spec.setText("规格:" + item.getGuigemingcheng());
		vHolder.totalPrice.setText("￥" + item.getJiage());
		vHolder.name.setText(item.getMingcheng());
		vHolder.quantity.setText(" x " + item.getShuliang());
		bitmapLoader.display(vHolder.image, new StringBuilder().append(AppConfig.getImageBaseUri(context)).append(item.getPic()).toString());
		vHolder.buyAgainButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// type is read at click time, and the call goes to whichever activity the
				// constructor stored for that mode.
				if(type==1)
					myOrderActivity.Buy_Again(item.getGuigeid(), item.getStoreId());
				else
				{
					// In detail mode a null or empty store id is replaced with "6" on the model
					// itself. The change therefore persists for later taps and for anything else
					// holding this OrderProduct.
					if(item.getStoreId()==null || "".equals(item.getStoreId()))
						item.setStoreId("6");
					detailActivity.Buy_Again(item.getGuigeid(), item.getStoreId());
				}
			}
		});

		convertView.setTag(vHolder);
		return convertView;
	}

	static class OrderProductViewHolder {
		public TextView name = null;
		public TextView spec = null;
		public TextView totalPrice = null;
		public TextView quantity = null;
		public TextView buyAgainButton = null;
		public ImageView image = null;
		public RelativeLayout container = null;
	}
}

/*
 * Shows a list of CouponModel entries as coupon rows inside YouHuiQuanActivity, and clicks leave
 * at most one coupon checked. getView colours each row by coupon value and fills in value, shop,
 * minimum order and validity. It wires two click targets to the same toggle. The choice is kept in
 * each model's check flag, and the chosen position is also written to the static
 * YouHuiQuanActivity.selectedIndex. notifyDataSetChanged then redraws the visible rows.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.YouHuiQuanActivity;
import com.valrinia.model.CouponModel;

import java.util.List;

public class CouponListAdapter extends BaseAdapter {
	List<CouponModel> items;
	Context context;
	String shopId;
	YouHuiQuanActivity activity;
	int selectedPos;
	
	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public CouponListAdapter(List<CouponModel> list, Context c) {
		this.items = list;
		this.context = c;
		// The Context must be a YouHuiQuanActivity; any other Context makes this cast throw
		// ClassCastException.
		this.activity = (YouHuiQuanActivity) c;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the CouponModel, so callers read the list for
		// the coupon.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CouponModel item = items.get(position);
		CouponViewHolder vHolder = new CouponViewHolder();
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.youhui_quan, null);
			vHolder.price = (TextView)convertView.findViewById(R.id.price);
			vHolder.check = (ImageView)convertView.findViewById(R.id.img_check);
			vHolder.container = (LinearLayout)convertView.findViewById(R.id.item);
			vHolder.number = (TextView) convertView.findViewById(R.id.number);
			vHolder.scope = (TextView) convertView.findViewById(R.id.shiyong_fanwei);
			vHolder.limit = (TextView) convertView.findViewById(R.id.shiyong_xianzhi);
			vHolder.validity = (TextView) convertView.findViewById(R.id.youxiao_shijian);

			convertView.setTag(vHolder);
		} else {
			vHolder = (CouponViewHolder)convertView.getTag();
		}
		
		double price = item.getCouponValue();
		// Background tier by value, with inclusive upper bounds: 10 is green, 35 falls in (10, 50]
		// and gets blue, 100 is red and 100.01 is purple. A value of 0 or below matches no branch
		// and sets no background.
		if (0 < price && price <= 10) {
			vHolder.container.setBackgroundResource(R.drawable.coupon_img_green);
		} else if (10 < price && price <= 50) {
			vHolder.container.setBackgroundResource(R.drawable.coupon_img_blue);
		} else if (50 < price && price <= 80) {
			vHolder.container.setBackgroundResource(R.drawable.coupon_img_orange);
		} else if (80 < price && price <= 100) {
			vHolder.container.setBackgroundResource(R.drawable.coupon_img_red);
		} else if (100 < price) {
			vHolder.container.setBackgroundResource(R.drawable.coupon_img_purple);
		}
		// Tapping an unchecked coupon clears every flag, checks this one and records its position.
		// Tapping a checked one only clears its flag and leaves selectedIndex unchanged.
		vHolder.container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!item.isCheck()) {
					for (int i = 0; i < items.size(); i++) {
						items.get(i).setCheck(false);
					}
					item.setCheck(true);
					YouHuiQuanActivity.selectedIndex = position;
				} else {
					item.setCheck(false);
				}
				notifyDataSetChanged();
			}
		});
		
		// The icon is reset from the model on every bind, so a recycled row does not show the
		// previous coupon's state.
		vHolder.check.setImageResource(item.isCheck()?R.drawable.radiobutton_selected: R.drawable.radiobutton_normal);
		// Same toggle as the row container, so the radio icon and the row body act alike.
		vHolder.check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!item.isCheck()) {
					for (int i = 0; i < items.size(); i++) {
						items.get(i).setCheck(false);
					}
					item.setCheck(true);
					YouHuiQuanActivity.selectedIndex = position;
				} else {
					item.setCheck(false);
				}
				notifyDataSetChanged();
				
			}
		});
		
		vHolder.number.setVisibility(View.GONE);
		
		// The int cast truncates toward zero, so a value of 35.9 is shown as 35.
		vHolder.price.setText(""+(((int)(price))));
		vHolder.scope.setText("使用范围：" + item.getShopName() + "适用");
		vHolder.limit.setText("使用限制：订单满" + item.getAsAmount() + "元(含运费)");
		// Keeps the first ten characters of each time string. A start or end string shorter than
		// ten characters throws StringIndexOutOfBoundsException.
		vHolder.validity.setText("有效时间：" + item.getStartTime().substring(0, 10) + "至" + item.getEndTime().substring(0, 10));
		
		
		return convertView;
	}

	static class CouponViewHolder{
		TextView price = null;
		TextView scope = null;
		TextView limit = null;
		TextView validity = null;
		ImageView check = null;
		TextView number = null;
		LinearLayout container = null;
	}
}

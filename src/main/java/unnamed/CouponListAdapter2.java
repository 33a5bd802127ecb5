/*
 * Binds a list of coupons to rows inflated from a coupon item layout, one row per coupon, and
 * reuses recycled rows through a view holder stored as the row's tag. Each bind hides the check
 * image and picks a background drawable from the coupon's value band. It then fills in the count,
 * the whole-number value, the shop scope, the minimum order amount and the validity dates. The
 * constructor casts the context to the coupon activity, so the adapter can only be built from that
 * activity.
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
import com.valrinia.model.Coupon;

import java.util.List;

public class CouponListAdapter2 extends BaseAdapter {

	List<Coupon> coupons;
	YouHuiQuanActivity activity;
	Context context;
	int flag;
	String shopId;
	
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public CouponListAdapter2(List<Coupon> list,Context context){
		this.coupons = list;
		this.context = context;
		// Precondition: context must be a YouHuiQuanActivity; any other context makes this cast
		// throw ClassCastException.
		activity=(YouHuiQuanActivity)context;
	} 
	
	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Coupon; callers who want the coupon must index the list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final Coupon item = coupons.get(position);
		CouponViewHolder vHolder = new CouponViewHolder();
		
		if(convertView == null){
			convertView = View.inflate(context, R.layout.youhui_quan, null);
			vHolder.priceText = (TextView) convertView.findViewById(R.id.price);
			vHolder.checkImage = (ImageView) convertView.findViewById(R.id.img_check);
			vHolder.layout = (LinearLayout) convertView.findViewById(R.id.item);
			vHolder.countText = (TextView) convertView.findViewById(R.id.number);
			vHolder.scopeText = (TextView) convertView.findViewById(R.id.shiyong_fanwei);
			vHolder.limitText = (TextView) convertView.findViewById(R.id.shiyong_xianzhi);
			vHolder.validText = (TextView) convertView.findViewById(R.id.youxiao_shijian);
			
			convertView.setTag(vHolder);
		} else{
			vHolder = (CouponViewHolder) convertView.getTag();
		}
		
		// The check mark is hidden on every bind, including binds of recycled rows.
		vHolder.checkImage.setVisibility(View.GONE);
		
		// background colour depends on the coupon value
		double price= item.getCouponValue();
		// Each band excludes its lower bound and includes its upper one, so 10 goes green, 10.5
		// blue, 100 red and 100.01 purple. A value of zero or less matches no band, and the layout
		// keeps the background it already had.
		if(0<price&&price<=10){
			vHolder.layout.setBackgroundResource(R.drawable.coupon_img_green);
		}else if(10<price&&price<=50){
			vHolder.layout.setBackgroundResource(R.drawable.coupon_img_blue);
		}else if(50<price&&price<=80){
			vHolder.layout.setBackgroundResource(R.drawable.coupon_img_orange);
		}else if(80<price&&price<=100){
			vHolder.layout.setBackgroundResource(R.drawable.coupon_img_red);
		}else if(100<price){
			vHolder.layout.setBackgroundResource(R.drawable.coupon_img_purple);
		}
		
		vHolder.countText.setText("共"+item.getCouponCount()+"张");
		// The cast truncates toward zero, so a value of 49.9 shows as "49".
		vHolder.priceText.setText((int)price+"");// format price
		vHolder.scopeText.setText("使用范围："+item.getShopName()+"适用");
		vHolder.limitText.setText("使用限制：订单满"+item.getAsAmount()+"元(含运费)");
		if(((item.getStartTime()))!=null&&!item.getStartTime().equals("")){	
		}
		// Both times are cut to their first ten characters, so each must be non-null and at least
		// ten characters long, or substring throws.
		vHolder.validText.setText("有效时间："+item.getStartTime().substring(0,10)+"至"+item.getEndTime().substring(0,10));
		
		return convertView;
	}

	/**
	 * <p>普通优惠券的条目布局</p>
	 * <ul>
	 * <li>id =R.layout.youhui_quan</li>
	 * </ul>
	 * <p>Show data of one coupon item</p>
	 */
	static class CouponViewHolder{
		
		TextView priceText = null;
		TextView scopeText = null;
		TextView limitText = null;
		TextView validText = null;
		
		ImageView checkImage = null;
		TextView countText = null;
		
		LinearLayout layout = null;
	}
}

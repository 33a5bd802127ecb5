/*
 * Binds OrderSummary rows to an order list and sets up each row's buttons from its status code.
 * The common fields and the image are filled in first. The contact button is hidden, and only
 * statuses 2, 4 and 5 show it again; those statuses also hide both action buttons and show a
 * status text. Status 1 offers a call to the supplier and a cancel action, and status 3 offers
 * receipt confirmation and a tracking screen. Cancel and confirm are passed out with the row
 * position through cancelListener and confirmListener, so the owner decides what happens.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.lfinal.WuLiuXiangQingActivity;
import com.evderen.tools.ItemDeleteListener;
import com.evderen.tools.PhoneCaller;
import com.valrinia.util.AppHelper;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	Context context;
	List<OrderSummary> orders;

	/**
	 * Callbacks that receive the row position through OnDelete: cancelListener for the status 1
	 * cancel and confirmListener for the status 3 confirm. While a listener is null, its button
	 * does nothing.
	 */
	public ItemDeleteListener cancelListener = null;
	public ItemDeleteListener confirmListener = null;

	public OrderAdapter(Context c, List<OrderSummary> params) {
		context = c;
		orders = params;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class OrderHolder {
		public ImageView imageView = null;
		public TextView shopNameView = null;
		public TextView orderNumberView = null;
		public TextView priceView = null;
		public TextView countView = null;
		public TextView statusView = null;
		public TextView dateView = null;
		public Button primaryButton = null;
		public Button secondaryButton = null;
		public Button contactButton = null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OrderSummary item = orders.get(position);
		OrderHolder vHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.wodedingdan_item, null);
			vHolder = new OrderHolder();
			vHolder.imageView = (ImageView) convertView
					.findViewById(R.id.ImageView_dingdan);
			vHolder.shopNameView = (TextView) convertView
					.findViewById(R.id.TextView_dianpumingcheng);
			vHolder.priceView = (TextView) convertView
					.findViewById(R.id.TextView_jiage);
			vHolder.statusView = (TextView) convertView
					.findViewById(R.id.TextView_jieshu);
			vHolder.orderNumberView = (TextView) convertView
					.findViewById(R.id.TextView_shangpinmingcheng);
			vHolder.dateView = (TextView) convertView
					.findViewById(R.id.TextView_shijian);
			vHolder.primaryButton = (Button) convertView
					.findViewById(R.id.Button_tixing_pingjia_queren);
			vHolder.secondaryButton = (Button) convertView
					.findViewById(R.id.Button_wuliu);
			vHolder.countView = (TextView) convertView
					.findViewById(R.id.TextView_count);
			vHolder.contactButton = (Button) convertView
					.findViewById(R.id.Button_lianxi_wancheng);

			convertView.setTag(vHolder);
		} else {
			vHolder = (OrderHolder) convertView.getTag();
		}

		// Falls back to the default image when the summary has no bitmap. Any exception while
		// setting it is caught, so the rest of the row still binds.
		try {
			vHolder.imageView
					.setImageBitmap(item.getBitmap() == null ? AppHelper
							.getDefaultImage(context) : item.getBitmap());
		} catch (Exception ex) {
		}
		vHolder.shopNameView.setText(item.getName());
		vHolder.priceView.setText("总价:￥" + item.getTotalCost());
		vHolder.orderNumberView.setText("订单编号：" + item.getOrderNumber());
		vHolder.countView.setText("共" + item.getCount() + "件商品");
		vHolder.dateView.setText(item.getCreatedate());
		// Hidden on every bind so a recycled row does not keep it visible; only statuses 2, 4 and
		// 5 turn it back on.
		vHolder.contactButton.setVisibility(View.GONE);

		vHolder.contactButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty phone number shows a toast instead of dialing; otherwise PhoneCaller
				// dials the stored number.
				if (item.getTel().equals("")) {
					AppHelper.MakeToast(context, "没找到供应商电话，请联系示例商城客服");
				} else {
					PhoneCaller phoneCaller = new PhoneCaller(context);
					phoneCaller.Call(item.getTel(), false, "", 2);
				}

			}
		});
		// 然后判断状态，显示按钮，并绑定按钮事件
		switch (item.getStatus()) {
		// Status 1: the primary button dials the supplier, the same action as the contact button,
		// and the secondary button hands the position to cancelListener.
		case 1:
			vHolder.primaryButton.setText("提醒发货");
			vHolder.primaryButton.setVisibility(View.VISIBLE);

			vHolder.statusView.setVisibility(View.GONE);

			// Listeners are set again on each bind so that recycled buttons act on this item and
			// position.
			vHolder.primaryButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (item.getTel().equals("")) {
						AppHelper.MakeToast(context, "没找到供应商电话，请联系示例商城客服");
					} else {
						PhoneCaller phoneCaller = new PhoneCaller(context);
						phoneCaller.Call(item.getTel(), false, "", 2);
					}
				}
			});
			
			vHolder.secondaryButton.setText("取消订单");
			vHolder.secondaryButton.setVisibility(View.VISIBLE);

			vHolder.secondaryButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (cancelListener != null) {
						cancelListener.OnDelete(position);
					} 
				}
			});
			break;
		case 2:
			// 已申请取消
			vHolder.primaryButton.setVisibility(View.GONE);
			vHolder.secondaryButton.setVisibility(View.GONE);
			vHolder.statusView.setText("已申请取消");
			vHolder.statusView.setVisibility(View.VISIBLE);
			vHolder.contactButton.setVisibility(View.VISIBLE);
			break;
		// Status 3: the primary button hands the position to confirmListener. The secondary button
		// opens WuLiuXiangQingActivity with the order number under the extra key dingdanid.
		case 3:
			vHolder.statusView.setVisibility(View.GONE);
			vHolder.primaryButton.setVisibility(View.VISIBLE);
			vHolder.primaryButton.setText("确认收货");
			vHolder.secondaryButton.setText("查看物流");
			vHolder.secondaryButton.setVisibility(View.VISIBLE);
			vHolder.secondaryButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,
							WuLiuXiangQingActivity.class);
					intent.putExtra("dingdanid", item.getOrderNumber());
					context.startActivity(intent);
				}
			});
			vHolder.primaryButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (confirmListener != null) {
						confirmListener.OnDelete(position);
					}
				}
			});
			break;
		case 4:
			// 交易完成
			vHolder.primaryButton.setVisibility(View.GONE);
			vHolder.secondaryButton.setVisibility(View.GONE);
			vHolder.statusView.setText("交易完成");
			vHolder.statusView.setVisibility(View.VISIBLE);
			vHolder.contactButton.setVisibility(View.VISIBLE);
			break;
		case 5:
			// 已经取消
			vHolder.primaryButton.setVisibility(View.GONE);
			vHolder.secondaryButton.setVisibility(View.GONE);
			vHolder.statusView.setText("已经取消");
			vHolder.statusView.setVisibility(View.VISIBLE);
			vHolder.contactButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		convertView.setTag(vHolder);
		return convertView;
	}
}

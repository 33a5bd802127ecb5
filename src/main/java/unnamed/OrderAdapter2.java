/*
 * Binds a list of OrderModel orders to rows inflated from wodedingdan_item. Each row holds a
 * logistics status line, shop name, paid amount, a nested UnGListView of the order's products and
 * a set of action buttons. getView reuses view lookups through a ViewHolder in the row tag. It
 * then chooses button labels, visibility and listeners from the order status and, for payment way
 * 2, from the payment status. Taps on the order block, a product or the more strip record the
 * position in WodeDingDanNewActivity.fallbackPosition and open DingDanXiangQingNewActivity for a
 * result. Cancel, delete, receive and pay taps are handed back as row positions through the public
 * ItemDeleteListener fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.WodeDingDanNewActivity;
import com.valrinia.activity.lfinal.DingDanXiangQingNewActivity;
import com.valrinia.activity.lfinal.WuLiuXiangQingActivity;
import com.valrinia.model.OrderModel;
import com.evderen.tools.ItemDeleteListener;
import com.evderen.tools.PhoneCaller;
import com.valrinia.util.AppHelper;
import com.valrinia.util.UnGListView;

import java.util.List;

public class OrderAdapter2 extends BaseAdapter {
	/**
	 * Receives the row position when the cancel button is tapped in status 0 or 1. Every callback
	 * here is skipped when it is null.
	 */
	public ItemDeleteListener cancelCallback;
	/**
	 * Receives the row position from the receive button, which only status 3 sets up.
	 */
	public ItemDeleteListener receiveCallback;
	/**
	 * Receives the row position from the pay button of an unpaid order with payment way 2.
	 */
	public ItemDeleteListener payCallback;
	/**
	 * Receives the row position when the cancel button, relabelled for deletion, is tapped in
	 * status 4 or 5.
	 */
	public ItemDeleteListener deleteCallback;
	public ItemDeleteListener extraCallback;
	/**
	 * Stored as the caller's own list reference; getCount and getView read it directly.
	 */
	List<OrderModel> items;
	public boolean enabled = false;
	Context context;
	public OrderAdapter2(Context context, List<OrderModel> list){
		this.context = context;
		this.items = list;
	}
	@Override
	public int getCount() {
		return this.items.size();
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
		// Every listener below captures this item and position as finals, so each bind reinstalls
		// the listeners to point at the order now shown.
		final OrderModel item = this.items.get(position);
		ViewHolder vHolder = null;
		if (convertView == null) {
			convertView = View.inflate(this.context, R.layout.wodedingdan_item,null);
			vHolder = new ViewHolder();
			vHolder.shopName = (TextView) convertView.findViewById(R.id.TextView_dianpumingcheng);
			vHolder.priceText = (TextView) convertView.findViewById(R.id.TextView_jiage);
			vHolder.endTimeText = (TextView) convertView.findViewById(R.id.TextView_jieshu);
			vHolder.moreText = (TextView) convertView.findViewById(R.id.TextView_more);
			vHolder.statusText = (TextView) convertView.findViewById(R.id.TextView_status);
			vHolder.timeText = (TextView) convertView.findViewById(R.id.TextView_time);
			vHolder.countText = (TextView) convertView.findViewById(R.id.TextView_count);
			vHolder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_more);
			vHolder.receiveButton = (Button) convertView.findViewById(R.id.Button_tixing_pingjia_queren);
			vHolder.cancelButton = (Button) convertView.findViewById(R.id.Button_wuliu);
			vHolder.contactButton = (Button) convertView.findViewById(R.id.Button_lianxi_wancheng);
			vHolder.payButton = (Button) convertView.findViewById(R.id.Button_fukuan);
			vHolder.orderLayout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_wodedingdan);
			vHolder.productList = (UnGListView) convertView.findViewById(R.id.UnGListView_shangpins);
			vHolder.logisticsLayout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_wuliu);
			
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		
		// getWuliumodel is dereferenced with no null check, so each order must carry a logistics
		// model before it is bound.
		vHolder.statusText.setText(item.getWuliumodel().getStatus());
		vHolder.timeText.setText(item.getWuliumodel().getTime());
		
		// Opens the logistics detail screen, passing only the order id under the key dingdanid.
		vHolder.logisticsLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,WuLiuXiangQingActivity.class);
				intent.putExtra("dingdanid", item.getOrderId());
				context.startActivity(intent);
			}
			
		});
		
		vHolder.shopName.setText(item.getUsername());
		vHolder.priceText.setText("实付款:￥" + item.getAmount());
		

		// Records the position on the host activity, then starts the detail screen for a result
		// with request code 0. The cast requires the context to be a WodeDingDanNewActivity. The
		// extras carry the order id, the position, the payment way as a string and the batch
		// number.
		vHolder.orderLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((WodeDingDanNewActivity) context).fallbackPosition = position;
				Intent intent = new Intent(context,DingDanXiangQingNewActivity.class);
				intent.putExtra("dingdanid", item.getOrderId());
				intent.putExtra("position", position);
				intent.putExtra("paymentway", String.valueOf(item.getPaymentWay()));
				intent.putExtra("xiadanID",item.getBatchNum());
				((Activity) context).startActivityForResult(intent, 0);
			
			}
			
		});
		// Tapping any product in the nested list opens the same order detail as the order block;
		// the tapped index is not used.
		vHolder.productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				((WodeDingDanNewActivity) context).fallbackPosition = position;
				Intent intent = new Intent(context,DingDanXiangQingNewActivity.class);
				intent.putExtra("dingdanid", item.getOrderId());
				intent.putExtra("position", position);
				intent.putExtra("paymentway", String.valueOf(item.getPaymentWay()));
				intent.putExtra("xiadanID",item.getBatchNum());
				((Activity) context).startActivityForResult(intent, 0);
				
			}
		});
		// Hidden here and made visible again in each of statuses 0 to 5, so only a status outside
		// that range leaves the contact button hidden. The listener set next serves every status,
		// and status 1 installs an identical one again.
		vHolder.contactButton.setVisibility(View.GONE);
		vHolder.contactButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.getTel().equals("")) {
					AppHelper.MakeToast(context, "没找到供应商电话，请联系星河客服");
				} else {
					new PhoneCaller(context).Call(item.getTel(), false, "", 2);

				}
			}
		});
		// Visible by default so that statuses 4 and 5 can show their text. Statuses 0 to 3 hide
		// it, and any other status keeps whatever text the recycled row held.
		vHolder.endTimeText.setVisibility(View.VISIBLE);
		// cancelButton doubles as the delete button. Each case that shows it sets both its label
		// and its listener, so the action always matches the label. Statuses outside 0 to 5 touch
		// neither the receive nor the cancel button, which stay as the recycled row left them.
		switch (item.getStatus()) {
		case 0:
			vHolder.endTimeText.setVisibility(View.GONE);
			vHolder.receiveButton.setVisibility(View.GONE);
			vHolder.cancelButton.setVisibility(View.GONE);
			vHolder.contactButton.setVisibility(View.VISIBLE);
			vHolder.cancelButton.setText("取消订单");
			vHolder.cancelButton.setVisibility(View.VISIBLE);
			vHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(cancelCallback!=null){
						cancelCallback.OnDelete(position);
					}
				}
			});
			break;
		case 1:
			vHolder.receiveButton.setVisibility(View.GONE);
			vHolder.endTimeText.setVisibility(View.GONE);
			vHolder.contactButton.setVisibility(View.VISIBLE);
			vHolder.contactButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (item.getTel().equals("")) {
						AppHelper.MakeToast(context, "没找到供应商电话，请联系星河客服");
					} else {
						new PhoneCaller(context).Call(item.getTel(), false, "",2);

					}
				}
			});
			vHolder.cancelButton.setText("取消订单");
			vHolder.cancelButton.setVisibility(View.VISIBLE);
			vHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cancelCallback != null) {
						cancelCallback.OnDelete(position);
					}
				}
			});
			break;
		// Status 2 shows only the contact button. The payment block below also hides the pay
		// button for an unpaid order in this status.
		case 2:
			vHolder.receiveButton.setVisibility(View.GONE);
			vHolder.cancelButton.setVisibility(View.GONE);
			vHolder.endTimeText.setVisibility(View.GONE);

			vHolder.contactButton.setVisibility(View.VISIBLE);
			break;
		// Only this case gives the receive button a listener. Statuses 0 to 5 other than 3 hide
		// the button, so its listener is reachable only while a status-3 order is bound.
		case 3:
			vHolder.endTimeText.setVisibility(View.GONE);
			vHolder.receiveButton.setVisibility(View.VISIBLE);
			vHolder.receiveButton.setText("确认收货");
			vHolder.contactButton.setVisibility(View.VISIBLE);
			vHolder.cancelButton.setVisibility(View.GONE);
			vHolder.receiveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (receiveCallback != null) {
						receiveCallback.OnDelete(position);
					}

				}
			});
			
			break;
		//交易完成
		case 4:

			vHolder.receiveButton.setVisibility(View.GONE);
			vHolder.endTimeText.setText("交易完成");
			vHolder.endTimeText.setVisibility(View.VISIBLE);
			vHolder.contactButton.setVisibility(View.VISIBLE);
			vHolder.cancelButton.setText("删除订单");
			vHolder.cancelButton.setVisibility(View.VISIBLE);
			vHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(deleteCallback!=null){
						deleteCallback.OnDelete(position);
					}
				}
			});

			break;
		// 交易取消
		case 5:

			vHolder.receiveButton.setVisibility(View.GONE);
			vHolder.cancelButton.setVisibility(View.GONE);
			vHolder.endTimeText.setVisibility(View.VISIBLE);
			vHolder.endTimeText.setText("交易取消");
			vHolder.cancelButton.setText("删除订单");
			vHolder.cancelButton.setVisibility(View.VISIBLE);
			vHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(deleteCallback!=null){
						deleteCallback.OnDelete(position);
					}
				}
			});

			vHolder.contactButton.setVisibility(View.VISIBLE);
			break;

		}

		// The nested product adapter is built once per order and cached on the model, so rebinding
		// a recycled row reuses it instead of creating a new one.
		if (item.getAdapter() == null) {
			item.setAdapter(new OrderProductAdapter(context,item.getShangPinModels(),1));
		}
		vHolder.productList.setAdapter(item.getAdapter());

		// Shows the product count and how many come after the first; with 3 products the text
		// reads 共3个，还有2个商品未显示. With a single product it would say 0, but the more strip is hidden
		// below in that case.
		vHolder.moreText.setText("共" + item.getAdapter().getSize() + "个，还有"
				+ (item.getAdapter().getSize() - 1) + "个商品未显示");
		
		// The pay button appears only for payment way 2; every other way hides it. Payment status
		// 0 gets its own background, text colour and payCallback. Statuses 1, 2 and 3 share one
		// grey-tinted text colour. Any other payment status leaves the button as the recycled row
		// had it.
		if (item.getPaymentWay() == 2) {
			
			if (item.getPaymentStatus() == 0) {// 未付款
				vHolder.payButton.setText("在线支付");
				vHolder.payButton.setBackgroundResource(R.drawable.edittext_bg_hong);
				vHolder.payButton.setTextColor(0xffc20303);
				vHolder.payButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(payCallback!=null){
							payCallback.OnDelete(position);
						}
					}
				});
				
				// An unpaid order in status 2 or 5 hides the pay button; every other status shows
				// it.
				if(item.getStatus()==2||item.getStatus()==5){
					vHolder.payButton.setVisibility(View.GONE);
				}else{
					vHolder.payButton.setVisibility(View.VISIBLE);
				}
			} else if (item.getPaymentStatus() == 1) {
				vHolder.payButton.setText("已付款");
				vHolder.payButton.setBackgroundResource(R.drawable.edittext_bg_hui);
				vHolder.payButton.setTextColor(0xff9d9d9d);
				// An empty listener replaces the one a recycled unpaid row installed, so a tap on
				// a settled order cannot reach payCallback.
				vHolder.payButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
					}
				});
				vHolder.payButton.setVisibility(View.VISIBLE);
			}else if (item.getPaymentStatus() == 3) {
				vHolder.payButton.setText("已退款");
				vHolder.payButton.setBackgroundResource(R.drawable.edittext_yuanjiao_huise);
				vHolder.payButton.setTextColor(0xff9d9d9d);
				vHolder.payButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
					}
				});
				vHolder.payButton.setVisibility(View.VISIBLE);

			}else if (item.getPaymentStatus() == 2) {
				vHolder.payButton.setText("待退款");
				vHolder.payButton.setBackgroundResource(R.drawable.edittext_yuanjiao_huise);
				vHolder.payButton.setTextColor(0xff9d9d9d);
				vHolder.payButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
					}
				});
				vHolder.payButton.setVisibility(View.VISIBLE);

			}

		} else {
			vHolder.payButton.setVisibility(View.GONE);
		}

		// The more strip is shown and clickable only when the order has more than one product. It
		// opens the same detail screen with the same extras as the order block.
		if(item.getAdapter().getSize()>1){
			vHolder.moreLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((WodeDingDanNewActivity) context).fallbackPosition = position;
					Intent intent = new Intent(context,DingDanXiangQingNewActivity.class);
					intent.putExtra("dingdanid", item.getOrderId());
					intent.putExtra("paymentway", String.valueOf(
							item.getPaymentWay()));
					intent.putExtra("xiadanID",item.getBatchNum());
					intent.putExtra("position", position);
					((Activity) context).startActivityForResult(intent, 0);

				}
			});
			vHolder.moreLayout.setVisibility(View.VISIBLE);
		} else {
			vHolder.moreLayout.setVisibility(View.GONE);
		}

		convertView.setTag(vHolder);
		return convertView;
	}
	/**
	 * Holds one row's child views, looked up once when the row is inflated.
	 */
	static class ViewHolder {
		public TextView shopName = null;
		public TextView priceText = null;
		public TextView countText = null;
		public TextView endTimeText = null;
		public TextView moreText = null;
		public TextView statusText = null;
		public TextView timeText = null;

		public Button receiveButton = null;
		public Button cancelButton = null;
		public Button contactButton = null;
		public Button payButton = null;
		public Button spareButton = null;
		
		public RelativeLayout spareLayout = null;
		public RelativeLayout moreLayout = null;
		public RelativeLayout orderLayout = null;
		public LinearLayout spareLayout1 = null;
		public LinearLayout spareLayout2 = null;
		public LinearLayout spareLayout3 = null;
		public LinearLayout spareLayout4 = null;
		
		public UnGListView productList = null;
		
		
		public RelativeLayout logisticsLayout;
	}

}

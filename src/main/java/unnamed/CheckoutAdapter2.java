/*
 * Builds one checkout row per Settlement, wiring its goods list, payment and delivery grids,
 * coupon button, remark field and optional jjg product block. Per-row state lives on the
 * Settlement: the nested CartItemAdapter is created once and cached there, the grid adapters keep
 * the chosen indices, and remark text is written back as the user types. Coupon and more clicks
 * start YouHuiQuanActivity or Goods_listActivity for a result, handing data through their static
 * fields, so the context must be a JieSuanActivity. showRemarkDialog offers a second way to set a
 * remark, followed by a full refresh.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.Goods_listActivity;
import com.valrinia.activity.JieSuanActivity;
import com.valrinia.activity.YouHuiQuanActivity;
import com.valrinia.model.Settlement;
import com.valrinia.util.InputDialog;
import com.valrinia.util.UnGListView;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

public class CheckoutAdapter2 extends BaseAdapter {
	Context context;
	List<Settlement> shops;
	/**
	 * 订单中包含的商品数量(大于3个出现更多按钮)
	 */
	final static int COUNTER = 3;
	int index;
	int pickIndex = 0;

	FinalBitmap imageLoader;

	static class CheckoutHolder {
		public TextView shopName = null;// 商户名
		public EditText remark = null;// 留言
		/**
		 * The watcher currently attached to remark, kept so the next bind can detach it before the
		 * row shows another settlement.
		 */
		public TextWatcher remarkWatcher = null;
		public TextView deliveryInfo = null;
		public TextView more = null;// 更多按钮
		public RelativeLayout moreContainer = null;// 更多按钮容器
		public UnGListView goodsList;// 商品清单
		public GridView paymentGrid = null;// 支付列表
		public GridView deliveryGrid = null;// 配送列表
		// 优惠券
		public Button couponButton = null;
		public TextView couponText = null;

		// jjg
		public RelativeLayout jjgContainer = null;
		public TextView productName = null;
		public TextView spec = null;// 規格
		public TextView price = null;// 單價
		public TextView count = null;// 修改數量
		public ImageView productImage = null;// 產品圖片
	}

	public CheckoutAdapter2(Context c, List<Settlement> Params) {
		this.context = c;
		shops = Params;
		// 初始化为用原始图片来填充
		imageLoader = FinalBitmap.create(c);
		imageLoader.configLoadingImage(R.drawable.default_img);
		imageLoader.configLoadfailImage(R.drawable.default_img);

		pickIndex = pickIndex;
	}

	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int param) {
		return param;
	}

	@Override
	public long getItemId(int param) {
		return param;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 先从集合中获取一个内容对象
		final Settlement item = shops.get(position);
		CheckoutHolder vHolder;
		// Views are looked up only for a freshly inflated row; a recycled row reuses the holder
		// from its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.jiesuan_item1, null);
			vHolder = new CheckoutHolder();
			vHolder.shopName = (TextView) convertView
					.findViewById(R.id.TextView_dianpumingcheng);
			vHolder.remark = (EditText) convertView
					.findViewById(R.id.EditText_liuyan);
			vHolder.remark.setTag(position);
			vHolder.couponButton = (Button) convertView
					.findViewById(R.id.btn_youhuiquan);
			vHolder.couponText = (TextView) convertView
					.findViewById(R.id.youhui_text);
			vHolder.deliveryInfo = (TextView) convertView
					.findViewById(R.id.TextView_peisong_xinxi);
			vHolder.goodsList = (UnGListView) convertView
					.findViewById(R.id.unGListView_shangpinliebiao);
			vHolder.paymentGrid = (GridView) convertView
					.findViewById(R.id.GridView_zhifu_fangshi);
			vHolder.deliveryGrid = (GridView) convertView
					.findViewById(R.id.GridView_peisong_fangshi);
			vHolder.more = (TextView) convertView
					.findViewById(R.id.TextView_more);
			vHolder.moreContainer = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout_more);
			// jjg
			vHolder.jjgContainer = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout_jjg);
			vHolder.productImage = (ImageView) convertView
					.findViewById(R.id.ImageView_dingdan);
			vHolder.count = (TextView) convertView
					.findViewById(R.id.EditText_count);
			vHolder.price = (TextView) convertView
					.findViewById(R.id.TextView_jiage);
			vHolder.spec = (TextView) convertView
					.findViewById(R.id.TextView_guige);
			vHolder.productName = (TextView) convertView
					.findViewById(R.id.TextView_shangpinmingcheng);
			convertView.setTag(vHolder);
		} else {
			vHolder = (CheckoutHolder) convertView.getTag();
		}

		// jjg
		if (item.getJjgProdsModel() == null) {
			vHolder.jjgContainer.setVisibility(View.GONE);
		} else {
			vHolder.jjgContainer.setVisibility(View.VISIBLE);
			imageLoader.display(vHolder.productImage, item.getJjgProdsModel()
					.getPic());
			vHolder.count.setVisibility(View.GONE);
			vHolder.price.setText("￥"
					+ item.getJjgProdsModel().getJjgPrice());
			vHolder.spec.setText("规格:" + item.getJjgProdsModel().getSpecName());
			vHolder.productName.setText(item.getJjgProdsModel().getProdTitle());
		}
		// The listener is replaced on every bind so a click acts on the settlement and position
		// currently shown.
		vHolder.couponButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, YouHuiQuanActivity.class);
				// Coupons and the row index travel through static fields of YouHuiQuanActivity,
				// set before the launch with request code 1; the activity's result handling reads
				// them back.
				YouHuiQuanActivity.coupons = item.getCouponsList();
				YouHuiQuanActivity.shopOrderIndex = position;
				intent.putExtra("type", 1);
				((JieSuanActivity) context).startActivityForResult(intent, 1);
			}
		});

		// Example: a youhui of 5 shows the deduction text with 5, while 0 shows the prompt to pick
		// a coupon.
		if (item.getYouhui() != 0) {
			vHolder.couponText.setText("优惠券抵用¥" + item.getYouhui());
		} else {
			vHolder.couponText.setText("请选择优惠券");
		}

		// Caps the remark at 45 characters; the filter is reapplied on each bind.
		vHolder.remark.setFilters(new InputFilter[] { new InputFilter.LengthFilter(45) });

		// The local class captures this bind's final item, so each watcher writes only into the
		// settlement it was created for.
		class RemarkWatcher implements TextWatcher {
			private CheckoutHolder holder;

			public RemarkWatcher(CheckoutHolder holder) {
				this.holder = holder;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int position = (Integer) holder.remark.getTag();
				item.setRemark(s.toString());
			}
		}
		// Without removal, watchers would pile up on a recycled EditText, one per bind, each
		// writing to its own settlement.
		if (vHolder.remarkWatcher != null) {
			vHolder.remark.removeTextChangedListener(vHolder.remarkWatcher);
		}
		// Set between the watchers, so a recycled row shows this shop's remark and writes it
		// into no other settlement.
		vHolder.remark.setText(item.getRemark());
		vHolder.remarkWatcher = new RemarkWatcher(vHolder);
		vHolder.remark.addTextChangedListener(vHolder.remarkWatcher);
		vHolder.shopName.setText(item.getProviderName());
		// Cached on the settlement so count edits survive scrolling; position and type 0 let it
		// call back into JieSuanActivity.
		if (item.getJieSuanShangPinAdapter() == null) {
			item.setJieSuanShangPinAdapter(new CartItemAdapter(context,
					item.getBuyCarModels(), position, 0));
		}
		// A null adapter clears the grid so a recycled row does not show the previous settlement's
		// options.
		if (item.getZhifufangshi_Adapter(context) != null) {
			vHolder.paymentGrid.setAdapter(item.getZhifufangshi_Adapter(context));
		} else {
			vHolder.paymentGrid.setAdapter(null);
		}
		if (item.getPeisongfanshi_Adapter(context) != null) {
			vHolder.deliveryGrid.setAdapter(item
					.getPeisongfanshi_Adapter(context));
		} else {
			vHolder.deliveryGrid.setAdapter(null);
		}

		vHolder.paymentGrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// The selection is stored in this settlement's own payment adapter, and
						// only that grid redraws.
						item.getZhifufangshi_Adapter(context).setSelectIndex(
								arg2);
						item.getZhifufangshi_Adapter(context)
								.notifyDataSetChanged();
					}

				});

		// add listener for delivery

		vHolder.deliveryGrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						item.getPeisongfanshi_Adapter(context).setSelectIndex(
								arg2);
						item.getPeisongfanshi_Adapter(context)
								.notifyDataSetChanged();
						// A delivery change also redraws the whole list so that deliveryInfo below
						// picks up the new selection, then asks the activity to recompute through
						// tongji.
						CheckoutAdapter2.this.notifyDataSetChanged();
						((JieSuanActivity) context).tongji();

					}

				});

		if (item.getPeisongfanshi_Adapter(context) != null) {
			// The selected delivery index is looked up in getDeliverywaylist, which must hold an
			// entry at that index. Example: selection 1 shows the second entry's description.
			int num = item.getPeisongfanshi_Adapter(context).getSelectIndex();
			vHolder.deliveryInfo.setText(""
					+ item.getDeliverywaylist().get(num).getDeliveryDesc());
		}

		vHolder.goodsList.setAdapter(item.getJieSuanShangPinAdapter());
		// Example: 4 goods exceed 3 and show the more container, while 3 goods hide it. The nested
		// list shows only three rows, so this is the route to the full list.
		if (item.getJieSuanShangPinAdapter().getSize() > COUNTER) {
			vHolder.moreContainer.setVisibility(View.VISIBLE);
			vHolder.moreContainer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The full goods list and row index go through static fields of
					// Goods_listActivity before the launch with request code 0.
					Goods_listActivity.goodsList = item.getBuyCarModels();
					Goods_listActivity.categoryId = position;
					Intent intent = new Intent(context, Goods_listActivity.class);
					((JieSuanActivity) context).startActivityForResult(intent, 0);
				}
			});
		} else {
			vHolder.moreContainer.setVisibility(View.GONE);
		}
		convertView.setTag(vHolder);
		return convertView;
	}

	/**
	 * 输入给商家的留言时弹出的dialog
	 */
	public void showRemarkDialog(String content,
			final Settlement jieSuanModel) {
		final InputDialog.Builder builder = new InputDialog.Builder(context);
		builder.setTitle("请输入给该商家的留言");
		builder.SetText(content);
		// Confirm stores the text on the settlement and redraws. getView then puts it into the
		// remark field while no watcher is attached.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String remark = builder.GetText();
				jieSuanModel.setRemark(remark);
				notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}

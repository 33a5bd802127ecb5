/*
 * Binds one shop group's CartProductModel list into R.layout.gouwuche_item rows. Each row is
 * either a jjg row (getJjgId greater than 0), which shows its own image, price, name and delete
 * button, or a normal product row with a selector, spec, price and quantity. Tapping the selector
 * flips the item's boolean and int checked flags and calls back into the owning GouWuCheActivity.
 * Tapping the quantity opens a CountDialog, and a confirmed value that passes the stock check goes
 * to activity.modify_goodsNum. The type field decides whether unavailable items stay selectable
 * (1) and whether selection changes on available items are sent through modify_goods_status (0).
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.GouWuCheActivity;
import com.valrinia.model.CartProductModel;
import com.evderen.tools.ItemDeleteListener;
import com.valrinia.tools.CountDialog;
import com.valrinia.util.AppHelper;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

public class CartItemAdapter2 extends BaseAdapter {

	/**
	 * Must be a GouWuCheActivity, because the constructor casts it; any other Context type throws
	 * ClassCastException there.
	 */
	Context context;

	/**
	 * The same object as context, kept under its concrete type so the click handlers can call
	 * check_quanxuan, modify_goods_status and modify_goodsNum.
	 */
	GouWuCheActivity activity;

	/**
	 * Read on every getView and changed in place by the click handlers and the count dialog. Rows
	 * reflect those changes only after notifyDataSetChanged.
	 */
	List<CartProductModel> items;

	/**
	 * Supplied by the caller. Each row loads its picture from
	 * ImageBaseUtils.getImageBaseUri(context) with item.getPic() appended.
	 */
	FinalBitmap imageLoader;

	/**
	 * The index of the owning shop group, fixed at construction. It is passed to the jjg delete
	 * callback and to modify_goodsNum, so every row in this adapter reports the same shop index.
	 */
	int shopPosition;
	
	/**
	 * Only 0 and 1 are tested. With 1, out-of-stock or delisted items keep a working selector.
	 * With 0, selector taps on available items also call modify_goods_status.
	 */
	int type;

	/**
	 * Assigned from outside and read only when a jjg row's delete button is tapped, so it must be
	 * set before such a row can be clicked.
	 */
	public ItemDeleteListener deleteListener;

	public CartItemAdapter2(Context context, List<CartProductModel> items,
			FinalBitmap imageLoader, int lp_position, int type) {
		super();
		this.context = context;
		this.activity = (GouWuCheActivity) this.context;
		this.items = items;
		this.type = type;
		this.shopPosition = lp_position;
		this.imageLoader = imageLoader;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the model. Code that needs the CartProductModel reads it
		// from items.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CartProductModel item = items.get(position);
		CartItemHolder vHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gouwuche_item, null);
			vHolder = new CartItemHolder();
			vHolder.selectImage = (ImageView) convertView
					.findViewById(R.id.ImageView_select);
			vHolder.productImage = (ImageView) convertView
					.findViewById(R.id.ImageView_dingdan);
			vHolder.shopName = (TextView) convertView
					.findViewById(R.id.TextView_dianpumingcheng);
			vHolder.line = convertView.findViewById(R.id.line);
			vHolder.price = (TextView) convertView
					.findViewById(R.id.TextView_jiage);
			vHolder.nameLayout = (RelativeLayout) convertView
					.findViewById(R.id.mingcheng);
			vHolder.buttonLayout = (LinearLayout) convertView
					.findViewById(R.id.Linearlayout_btn);
			vHolder.productName = (TextView) convertView
					.findViewById(R.id.TextView_shangpinmingcheng);
			vHolder.count = (TextView) convertView
					.findViewById(R.id.EditText_count);
			vHolder.spec = (TextView) convertView.findViewById(R.id.TextView_guige);
			vHolder.soldOutText = (TextView) convertView.findViewById(R.id.wuhuo);
			
			vHolder.jjgLayout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_jjg);
			vHolder.jjgImage = (ImageView) convertView.findViewById(R.id.jjg_img);
			vHolder.jjgPrice  = (TextView) convertView.findViewById(R.id.jjg_jiage);
			vHolder.jjgName =  (TextView) convertView.findViewById(R.id.jjg_name);
			
			vHolder.jjgDeleteButton =  (Button) convertView.findViewById(R.id.btn_modify);
			
			convertView.setTag(vHolder);
		} else {
			vHolder = (CartItemHolder) convertView.getTag();
		}

		// Recycled rows may come from either branch, so each branch sets the visibility of every
		// widget the other branch touches. Without this, a jjg row could still show a stale
		// selector or quantity from an earlier product row.
		if(item.getJjgId() > 0){ 
			vHolder.productImage.setVisibility(View.GONE);
			vHolder.spec.setVisibility(View.GONE);
			vHolder.price.setVisibility(View.GONE);
			vHolder.productName.setVisibility(View.GONE);
			vHolder.count.setVisibility(View.GONE);
			vHolder.selectImage.setVisibility(View.GONE);
			vHolder.soldOutText.setVisibility(View.GONE);
			
			vHolder.jjgLayout.setVisibility(View.VISIBLE);
			imageLoader.display(vHolder.jjgImage, ImageBaseUtils.getImageBaseUri(context)+item.getPic());
			vHolder.jjgPrice.setText("￥" + item.getPrice());
			vHolder.jjgName.setText(item.getProdName());
			vHolder.jjgDeleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports shopPosition rather than this row's position, so the listener learns
					// which shop group is affected, not which row.
					deleteListener.OnDelete(shopPosition);
				}
			});
		}else{
			vHolder.jjgLayout.setVisibility(View.GONE);
			vHolder.productImage.setVisibility(View.VISIBLE);
			vHolder.spec.setVisibility(View.VISIBLE);
			vHolder.price.setVisibility(View.VISIBLE);
			vHolder.productName.setVisibility(View.VISIBLE);
			vHolder.count.setVisibility(View.VISIBLE);
			vHolder.selectImage.setVisibility(View.VISIBLE);
			
			imageLoader.display(vHolder.productImage, ImageBaseUtils.getImageBaseUri(context)+item.getPic());
			vHolder.spec.setText("规格:" + item.getSpecName());
			vHolder.price.setText("￥" + item.getPrice());
			vHolder.productName.setText(item.getProdName());
			// Shows whichever is smaller of quantity and stock, without changing the model. For
			// example, quantity 5 and stock 3 displays "3", while getQuantity() stays 5.
			if(item.getQuantity() > item.getStock()){
				vHolder.count.setText((new StringBuilder(String.valueOf(item
						.getStock()))).toString());
			}else{
				vHolder.count.setText((new StringBuilder(String.valueOf(item
						.getQuantity()))).toString());
			}
			
			// The int flag is treated as the stored state. The boolean isCheck is re-derived from
			// it on every bind, and the click handlers keep the two in step.
			if (item.getIsChecked() == 1) {
				item.setCheck(true);
			} else {
				item.setCheck(false);
			}
			// 无货或已下架
			if (item.getStock() <= 0 || item.getStatus() == 0) {
				
				// Reached when stock is zero or less, or when status is 0. Type 1 keeps the
				// selector usable. Any other type disables it and forces the unselected image,
				// which the available-item branch undoes with setEnabled(true) when the view is
				// recycled.
				if(type == 1){
					vHolder.selectImage.setImageResource(item.isCheck() ? R.drawable.checked
							: R.drawable.check);
					vHolder.selectImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							item.setCheck(!item.isCheck());
							if (item.isCheck()) {
								item.setIsChecked(1);
							} else {
								item.setIsChecked(0);
							}
							// After the item's own flags change, the activity is told to
							// re-evaluate through check_quanxuan, and then the rows redraw with
							// the new checkbox image.
							activity.check_quanxuan();
							notifyDataSetChanged();
						}
					});
				}else{
					vHolder.selectImage.setEnabled(false);
					vHolder.selectImage.setImageResource(R.drawable.checkbox_unselected);
				}
				
				vHolder.soldOutText.setVisibility(View.VISIBLE);
			} else {
				vHolder.soldOutText.setVisibility(View.GONE);
				vHolder.selectImage.setEnabled(true);
				vHolder.selectImage
						.setImageResource(item.isCheck() ? R.drawable.checked
								: R.drawable.check);
	
				vHolder.selectImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						item.setCheck(!item.isCheck());
						if (item.isCheck()) {
							item.setIsChecked(1);
						} else {
							item.setIsChecked(0);
						}
						// When the store id is null or empty it is replaced with "6" before
						// modify_goods_status is called, so the call always receives a non-empty
						// store id.
						if(type == 0){
							if(item.getStoreId()==null || "".equals(item.getStoreId())){
								item.setStoreId("6");
							}
							activity.modify_goods_status(item.getCartProdId(), item.getStoreId());
						}
						activity.check_quanxuan();
						notifyDataSetChanged();
					}
				});
			}

		
			// The dialog opens with the model's raw quantity, which can be larger than the
			// stock-capped number shown in the row.
			vHolder.count.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showCountDialog(item.getQuantity(), item, shopPosition,
							position); // 获取数量
				}
			});
		}
		convertView.setTag(vHolder);
		return convertView;
	}

	/**
	 * Accepts a count only if it is above 0 and no more than stock. With stock 4, entering 5 shows
	 * a stock toast and leaves the model unchanged. Entering 3 sets quantity to 3, fills an empty
	 * store id, sends cart id, count, both positions and store id to modify_goodsNum, and redraws.
	 * Entering 0 shows the "must be greater than 0" toast. The dialog is dismissed in every case.
	 */
	public void showCountDialog(int count, final CartProductModel model, final int sposition, final int lposition) {

		final CountDialog.Builder builder = new CountDialog.Builder(context);
		builder.setCount(count);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						int count = builder.GetCount();
						if (count > 0) {
							if (count> model.getStock()) {
								AppHelper.MakeToast(context, "该商品库存只有" + model.getStock()+"个");
							} else {
								model.setQuantity(count);
								if(model.getStoreId() == null || "".equals(model.getStoreId())){
									model.setStoreId("6");
								}
								activity.modify_goodsNum(model.getCartProdId(), count, sposition, lposition, model.getStoreId());
								notifyDataSetChanged();
							}
						} else {
							AppHelper.MakeToast(context, "数量必须大于0");
						}
						dialog.dismiss();
					}

				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	/**
	 * Holds the view lookups for one inflated row. It is stored as the row's tag so recycled rows
	 * skip findViewById.
	 */
	static class CartItemHolder {

		//减价购布局
		public RelativeLayout jjgLayout = null;
		//减价购名称
		public TextView jjgName = null;
		//减价购图片
		public ImageView jjgImage = null;
		//减价购价格
		public TextView jjgPrice = null;
		//减价购删除
		public Button jjgDeleteButton = null;
		//已下架
		public TextView soldOutText = null;
		

		// 选择框
		public ImageView selectImage = null;
		// 商品图片
		public ImageView productImage = null;
		// 店铺名称
		public TextView shopName = null;
		// 规格
		public TextView spec = null;
		// 商品名称
		public TextView productName = null;
		// 价格
		public TextView price = null;
		// 商品数量 点击修改
		public TextView count = null;
		// 竖线
		public View line = null;
		// 内部RelativeLayout
		public RelativeLayout nameLayout = null;
		// 按钮所在LinearLayout
		public LinearLayout buttonLayout = null;
	}

}

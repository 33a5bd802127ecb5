/*
 * Lists one shop's CartItemModel entries in R.layout.gouwuche_item rows showing image, spec,
 * price, title, quantity and a selector. Tapping the selector toggles isSelect. Tapping the
 * quantity opens a CountDialog whose positive result is written back with setCount. Every change
 * ends in the overridden notifyDataSetChanged, which first reports the entry count to
 * AppHelper.mainActivity and then redraws.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.GouWuCheActivity;
import com.valrinia.model.CartItemModel;
import com.evderen.tools.ItemDeleteListener;
import com.valrinia.tools.CountDialog;
import com.valrinia.util.AppHelper;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * 购物车菜单---适配器
 * 
 */
public class ShoppingCartAdapter extends BaseAdapter {

	Context context;

	/**
	 * Obtained by casting the context, so constructing this adapter with any other Context throws
	 * ClassCastException.
	 */
	GouWuCheActivity activity;

	/**
	 * The same list the owning ProviderCart exposes, so edits made here are visible through that
	 * model.
	 */
	List<CartItemModel> buyCarModels;

	FinalBitmap imageLoader;

	public ItemDeleteListener deleteListener;

	public ShoppingCartAdapter(Context context,
			List<CartItemModel> buyCarModels,
			FinalBitmap imageLoader) {
		super();
		this.context = context;
		this.activity = (GouWuCheActivity) this.context;
		this.buyCarModels = buyCarModels;
		this.imageLoader = imageLoader;

	}

	@Override
	public int getCount() {
		return buyCarModels.size();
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
	public void notifyDataSetChanged() {
		// Reports the number of entries, not the sum of their quantities. Three entries with
		// counts 2, 1 and 5 report 3. AppHelper.mainActivity must be set, or every redraw fails
		// before super runs.
		com.valrinia.util.AppHelper.mainActivity.onChang_buyCar(buyCarModels.size());
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CartItemModel item = buyCarModels.get(position);
		ShoppingItemHolder vHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gouwuche_item, null);
			vHolder = new ShoppingItemHolder();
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

			convertView.setTag(vHolder);
		} else {
			vHolder = (ShoppingItemHolder) convertView.getTag();
		}

		// The image URL is used as returned, with no base URI added.
		imageLoader.display(vHolder.productImage, item.getImageUrl());
		vHolder.spec.setText("规格:" + item.getSpecName());
		vHolder.price.setText("￥" + item.getPrice());
		vHolder.productName.setText(item.getTitle());
		vHolder.count.setText((new StringBuilder(String.valueOf(item
				.getCount()))).toString());
		// The checkbox image is recomputed on every bind from isSelect, so recycled rows never
		// keep another item's state.
		vHolder.selectImage.setImageResource(item.isSelect() ? R.drawable.checked :
				R.drawable.check);

		vHolder.selectImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Changes only the in-memory flag. The redraw that follows also sends the entry
				// count to onChang_buyCar.
				if (item.isSelect()) {
					item.setSelect(false);
				} else {
					item.setSelect(true);
				}
				notifyDataSetChanged();
			}
		});

		vHolder.count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog starts at the item's current count. The row updates only if the user
				// confirms a positive value.
				showCountDialog(item.getCount(), item);
			}
		});
		convertView.setTag(vHolder);
		return convertView;
	}
	
	/**
	 * Any count above 0 is stored with setCount and followed by a redraw. 0 or a negative value
	 * shows the "must be greater than 0" toast and leaves the model unchanged. Either way the
	 * dialog is dismissed, and "取消" just closes it.
	 */
	public void showCountDialog(int count, final  CartItemModel buyCarModel) {

		final CountDialog.Builder builder = new CountDialog.Builder(context);
		builder.setCount(count);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						int count = builder.GetCount();
						if (count > 0) {
							buyCarModel.setCount(count);
							notifyDataSetChanged();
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
	 * Caches the row's view lookups as its tag. The image, text, count and selector fields are the
	 * ones filled in getView.
	 */
	static class ShoppingItemHolder {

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

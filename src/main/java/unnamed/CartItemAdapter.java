/*
 * Lists the cart items of one checkout entry as rows showing spec, price, name, count and an image
 * loaded from a URL, reusing row views through a holder kept in each view's tag. When type is 0,
 * getCount caps the visible rows at three; otherwise it shows every item. getSize always reports
 * the full list size, so callers can decide whether to offer the rest. showCountDialog edits one
 * item's count in place and refreshes the rows. For type 0 it then asks the hosting
 * JieSuanActivity to run tongji and getDefaultPayWay with the stored position.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.JieSuanActivity;
import com.valrinia.model.CartItemModel;
import com.valrinia.tools.CountDialog;
import com.valrinia.util.AppHelper;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * 结算中商品清单的adapter
 */
public class CartItemAdapter extends BaseAdapter {

	/**
	 * Index of the owning entry in the caller's list, handed back to getDefaultPayWay after a
	 * count change; -1 until the constructor overwrites it.
	 */
	int position = -1;
	Context context;
	List<CartItemModel> items;
	FinalBitmap imageLoader;
	/**
	 * Mode flag: 0 caps the rows at three and casts the context to JieSuanActivity when a count is
	 * confirmed; any other value shows all rows and skips those activity calls.
	 */
	int type = 0;

	public CartItemAdapter(Context context, List<CartItemModel> items,
			int position, int type) {
		this.context = context;
		this.items = items;
		// 初始化为用原始图片来填充
		this.imageLoader = FinalBitmap.create(context);
		// The same default drawable is shown while an image loads and when loading fails.
		this.imageLoader.configLoadingImage(R.drawable.default_img);
		this.imageLoader.configLoadfailImage(R.drawable.default_img);
		this.position = position;
		this.type = type;
	}

	public int getSize() {
		return items.size();
	}

	@Override
	public int getCount() {
		// Example: 5 items with type 0 gives 3 rows, 5 items with type 1 gives 5, and 2 items
		// gives 2 in either mode.
		return items.size() < 3 || type != 0 ? items.size() : 3;
	}

	@Override
	public Object getItem(int param) {
		// Returns the index itself rather than the model, so callers look the item up in the list
		// themselves.
		return param;
	}

	@Override
	public long getItemId(int param) {
		return param;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CartItemModel item = items.get(position);
		CartItemHolder vHolder;
		// Child views are looked up only when a row is first inflated; a recycled row brings its
		// holder through the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.jiesuan_shangpin_item,
					null);
			vHolder = new CartItemHolder();
			vHolder.spec = (TextView) convertView
					.findViewById(R.id.TextView_guige);
			vHolder.totalPrice = (TextView) convertView
					.findViewById(R.id.TextView_zongjia);
			vHolder.name = (TextView) convertView
					.findViewById(R.id.TextView_name);
			vHolder.count = (TextView) convertView
					.findViewById(R.id.TextView_shuliang);
			vHolder.image = (ImageView) convertView
					.findViewById(R.id.ImageView_product);
			vHolder.container = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout_content);
			convertView.setTag(vHolder);
		} else {
			vHolder = (CartItemHolder) convertView.getTag();
		}
		vHolder.spec.setText(item.getSpecName());
		vHolder.totalPrice.setText("￥" + item.getPrice());
		vHolder.name.setText(item.getTitle());
		vHolder.count.setText(item.getCount() + "");
		// The image URL goes to FinalBitmap, which shows the configured default drawable until the
		// picture arrives or if it fails.
		imageLoader.display(vHolder.image, item.getImageUrl());
		convertView.setTag(vHolder);
		return convertView;
	}

	/**
	 * 修改数量时弹出的dialog
	 */
	public void showCountDialog(int count, final CartItemModel buyCarModel) {
		final CountDialog.Builder builder = new CountDialog.Builder(
				context);
		builder.setCount(count);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int count = builder.GetCount();
				// Only a positive count is stored; zero or a negative value shows a toast and
				// leaves the model unchanged, and the dialog is dismissed either way.
				if (count > 0) {
					buyCarModel.setCount(count);
					// Redraws the rows so the new count appears before the activity recomputes
					// from the models.
					notifyDataSetChanged();
					if (type == 0) {
						((JieSuanActivity) context).tongji();
						((JieSuanActivity) context)
								.getDefaultPayWay(CartItemAdapter.this.position);
					}
				} else {
					AppHelper.MakeToast(context, "数量不可以为0");
				}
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

	/**
	 * Caches one row's child views so getView skips findViewById on recycled rows.
	 */
	static class CartItemHolder {
		public TextView name = null;// 商品名称
		public TextView spec = null;// 商品规格
		public TextView totalPrice = null;// 小计
		public TextView count = null;// 数量
		public ImageView image = null;// 产品图片
		public RelativeLayout container = null;// 整行的商品内容

	}
}

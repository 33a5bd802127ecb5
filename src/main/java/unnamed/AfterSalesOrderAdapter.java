/*
 * Lists after-sales orders as rows, each showing its order number above a single-row horizontal
 * grid of that order's item images. getView sizes the grid from the item count and the screen
 * density, then gives it a fresh AfterSalesImageAdapter over the order's items. The context must
 * be an Activity, because the display metrics are read through its window manager.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.ReceiptOrder;

import java.util.List;

public class AfterSalesOrderAdapter extends BaseAdapter {

	List<ReceiptOrder> orders = null;// 收货或订单列表
	Context context = null;

	public AfterSalesOrderAdapter(List<ReceiptOrder> list, Context context) {
		this.orders = list;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ReceiptOrder item = orders.get(position);
		AfterSalesOrderViewHolder vhHolder = new AfterSalesOrderViewHolder();
		if (convertView == null) {

			convertView = View.inflate(context,
					R.layout.tuihuan_list_item, null);
			vhHolder.gridView = (GridView) convertView
					.findViewById(R.id.myGridView_tuihuan);
			vhHolder.orderText = (TextView) convertView.findViewById(R.id.order);
			
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (AfterSalesOrderViewHolder) convertView.getTag();
		}

      	vhHolder.orderText.setText("订单号："+ item.getOrderId());
            // size is the order's item count. It sets both the grid's width and its column count,
            // so every item sits in one row.
            int size = item.getList().size();
            int len = 100;
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            // Each cell takes len + 4 dp. For 3 items at density 2.0 the grid is 3 × 104 × 2 = 624
            // px wide, and each column is 100 × 2 = 200 px.
            int gridviewWidth = (int) (size * (len + 4) * density);
            int itemWidth = (int) (len * density);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);

            vhHolder.gridView.setLayoutParams(params);// 重设布局
            vhHolder.gridView.setColumnWidth(itemWidth);// 设置列表项宽
            // This spacing is 5 raw pixels, not density-scaled. The width formula allows 4 dp per
            // cell, which is 8 px at density 2.0.
            vhHolder.gridView.setHorizontalSpacing(5); // 设置列表项水平间距
            vhHolder.gridView.setStretchMode(GridView.NO_STRETCH);
            vhHolder.gridView.setNumColumns(size); // 设置列数量
            // A new adapter is made on every bind, including recycled rows, so images reload each
            // time a row scrolls back into view.
            vhHolder.gridView.setAdapter(new AfterSalesImageAdapter(item.getList(),context));

		return convertView;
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

	static class AfterSalesOrderViewHolder {

		public GridView gridView = null;
		public TextView orderText = null;
	}
}

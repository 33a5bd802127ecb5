/*
 * Lists a product's spec options, each row showing the spec name, the price with a currency sign,
 * and the stock. The default spec, marked by getIsDef() == 1, has its name and stock drawn in red,
 * and every other row draws them in black. Both branches run on every bind, so recycled rows lose
 * any previous highlight.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.SpecDetail;

import java.util.List;

public class SpecAdapter extends BaseAdapter {
	Context context;
	List<SpecDetail> items;

	public SpecAdapter(Context context, List<SpecDetail> lists) {
		this.context = context;
		this.items = lists;
	}

	@Override
	public int getCount() {
		return items.size();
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
		final SpecDetail item = items.get(position);
		ViewHolder viewHelper=null;
		if (convertView==null) {
			convertView = View
					.inflate(context,R.layout.shezhiguige_item, null);
			viewHelper = new ViewHolder();
			viewHelper.nameText = (TextView) convertView
					.findViewById(R.id.TextView_name);
			viewHelper.priceText = (TextView) convertView
					.findViewById(R.id.TextView_jiage);
			viewHelper.stockText = (TextView) convertView
					.findViewById(R.id.TextView_kucun);
			convertView.setTag(viewHelper);
		} else {
			viewHelper = (ViewHolder) convertView.getTag();
		}
		viewHelper.nameText.setText(item.getSpecName());
		viewHelper.priceText.setText("￥"+item.getPrice());
		viewHelper.stockText.setText(item.getStock());
		if (item.getIsDef()==1)
		{
			// 0xffc20303 is an opaque ARGB color. The price text keeps its layout color in both
			// branches.
			viewHelper.nameText.setTextColor(0xffc20303);
			viewHelper.stockText.setTextColor(0xffc20303);
		}
		else {
			viewHelper.nameText.setTextColor(Color.BLACK);
			viewHelper.stockText.setTextColor(Color.BLACK);
		}
		convertView.setTag(viewHelper);
		return convertView;
	}

	/**
	 * Caches the three text views, so recycled rows skip the lookups.
	 */
	static class ViewHolder {
		public TextView nameText;

		public TextView priceText;

		public TextView stockText;
	}

}

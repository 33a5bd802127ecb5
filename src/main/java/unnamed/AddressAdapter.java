/*
 * Binds a list of ShippingAddress objects to list rows, one row per entry, and reuses recycled row
 * views through a ViewHolder stored as the view's tag. Each row shows the receiver name and phone,
 * the address, and an edit icon that opens DizhiXiuGaiActivity with the address fields as extras.
 * Default addresses get a red bold label in front of the address. Highlighting is driven by two
 * static fields, so changing them and refreshing the list moves the highlight in every adapter of
 * this class.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.DizhiXiuGaiActivity;
import com.valrinia.model.ShippingAddress;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
	Context context;
	List<ShippingAddress> addresses;
	/**
	 * Static, so every instance shares it. A row is highlighted only when its position equals this
	 * value and highlightSelected is true. For example, with selectedPosition 2 and
	 * highlightSelected false, no row is highlighted.
	 */
	public static int selectedPosition = 0;
	public static boolean highlightSelected = false;
	public boolean enabled=false;
	
	public AddressAdapter(Context context, List<ShippingAddress> addresses){
		this.context = context;
		this.addresses = addresses;
	}
	
	@Override
	public int getCount() {
		return addresses.size();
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
		ViewHolder holder = null;
		final ShippingAddress item = addresses.get(position);
		String zhuangtai = "【默认】 ";

		// A null convertView means no recycled row is available. A new row is inflated and its
		// child views are looked up once and cached in the tag; otherwise the cached holder is
		// reused.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dizhi_item, null);
			holder = new ViewHolder();

			holder.nameText = (TextView) convertView.findViewById(R.id.TextView_xingming_dianhua);
			holder.addressText = (TextView) convertView.findViewById(R.id.TextView_dizhi);
			holder.defaultText =(TextView) convertView.findViewById(R.id.TextView_moren);
			holder.editButton =(ImageView) convertView.findViewById(R.id.ImageView_xiugai);		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 默认地址前显示【默认】
		if (item.isDef() == true) {
			// Only the label sits inside the font and b tags, so Html.fromHtml renders the label
			// red and bold and the address after it unstyled.
			String newMessageInfo = "<font color='red'><b>" + zhuangtai + "</b></font>" + item.getReceiveAddr();
			holder.addressText.setText(Html.fromHtml(newMessageInfo));
		}else {
			// The text is set explicitly here too, so a recycled row never keeps a previous item's
			// label.
			holder.addressText.setText(item.getReceiveAddr());
		}

		// 选中则highlight
		if (position == selectedPosition&&highlightSelected==true) {
			// 高亮
			holder.addressText.setTextColor(Color.parseColor("#c20303"));
			holder.nameText.setTextColor(Color.parseColor("#c20303"));
		} else {
			// Both branches set both colors because a recycled row keeps the colors from the item
			// it last showed.
			holder.addressText.setTextColor(Color.parseColor("#666666"));
			holder.nameText.setTextColor(Color.parseColor("#666666"));
		}
		
		// The listener is replaced on every bind because the captured item changes whenever the
		// row is recycled.
		holder.editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DizhiXiuGaiActivity.class);
				intent.putExtra("addrId", item.getAddrId());
				intent.putExtra("receiveAddr", item.getReceiveAddr());
				intent.putExtra("receiveName", item.getReceiveName());
				intent.putExtra("receivePhone", item.getReceivePhone());
				intent.putExtra("isDef", item.isDef());
				context.startActivity(intent);
			}
		});
		holder.nameText.setText(item.getReceiveName() + "   "
				+ item.getReceivePhone());
		convertView.setTag(holder);

		return convertView;
	}

	static class ViewHolder {
		public TextView nameText = null;
		public TextView addressText = null;
		public TextView defaultText=null;
		public ImageView editButton = null;
	}
}

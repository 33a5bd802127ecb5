/*
 * Lists order items that still need a review and lets the user open the review screen for one of
 * them. Each row shows quantity, spec, price and name. The row's comment button starts
 * PingJiaActivity for a result through the hosting DaiPingJiaActivity, after storing the row's
 * position there. The Context passed in must therefore be a DaiPingJiaActivity, or the click's
 * casts throw ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.DaiPingJiaActivity;
import com.valrinia.activity.PingJiaActivity;

import java.util.List;

/**
 * 待评价列表项
 */
public class ReviewListAdapter extends BaseAdapter {

	List<OrderItem> items;
	Context context;
	
	public ReviewListAdapter(Context c, List<OrderItem> params) {
		context = c;
		items = params;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OrderItem item = items.get(position);
		ReviewViewHolder vHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.daipingjia_item, null);
			vHolder = new ReviewViewHolder();
			
			vHolder.quantity = (TextView)convertView.findViewById(R.id.TextView_shuliang);
			vHolder.spec = (TextView)convertView.findViewById(R.id.TextView_guige);
			vHolder.totalPrice = (TextView)convertView.findViewById(R.id.TextView_zongjia);
			vHolder.name = (TextView) convertView.findViewById(R.id.TextView_name);
			vHolder.commentButton = (Button)convertView.findViewById(R.id.button_pinglun);
			vHolder.clickArea = (LinearLayout)convertView.findViewById(R.id.click);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ReviewViewHolder)convertView.getTag();
		}
		
		// The listener is replaced on every bind, so a recycled row always opens the review for
		// the item it now shows, captured here together with its position.
		vHolder.commentButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds the review request from the captured item. The hosting activity receives
				// the row position in selectedPosition before startActivityForResult is called
				// with request code 0.
				Intent intent = new Intent(context, PingJiaActivity.class);
				intent.putExtra("name", item.getMingcheng());
				intent.putExtra("guige", item.getGuigemingcheng());
				intent.putExtra("shuliang", item.getShuliang());
				intent.putExtra("zongjia", item.getJiage());
				intent.putExtra("id", item.getId());
				((DaiPingJiaActivity)context).selectedPosition = position;
				((DaiPingJiaActivity)context).startActivityForResult(intent, 0);
			}
		});
		
		vHolder.quantity.setText(item.getShuliang());
		vHolder.spec.setText(item.getGuigemingcheng());
		vHolder.totalPrice.setText("￥"+item.getJiage());
		vHolder.name.setText(item.getMingcheng());
		
		convertView.setTag(vHolder);
		return convertView;
	}
	
	static class ReviewViewHolder{
		public TextView name = null;
		public TextView spec = null;
		public TextView quantity = null;
		public TextView totalPrice = null;
		public Button commentButton = null;
		public LinearLayout clickArea = null;
	}
}

/*
 * Shows payment options as rows of a name and a checkbox, and keeps at most one option selected.
 * Checking a box marks its option selected, clears the flag on every other option, and then
 * notifyDataSetChanged redraws all rows so that each checkbox shows its option's flag. The
 * selection is held in the PaymentOption objects, not in the views, so it survives row recycling.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.PaymentOption;
import com.evderen.tools.ItemDeleteListener;

import java.util.List;

public class PaymentListAdapter extends BaseAdapter {

	Context context;
	List<PaymentOption> items;
	public ItemDeleteListener callback;
	public PaymentListAdapter(Context c,List<PaymentOption> params){
		context=c;
		items=params;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the PaymentOption.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PaymentOption item = items.get(position);
		PaymentViewHolder vHolder;
		if(convertView == null){ 
			convertView=View.inflate(context, R.layout.zhifu_item, null);
			vHolder=new PaymentViewHolder();
			vHolder.nameText=(TextView)convertView.findViewById(R.id.TextView_zhifufahngshi);
			vHolder.checkBox=(CheckBox)convertView.findViewById(R.id.CheckBox_zhifufangshi);
			convertView.setTag(vHolder);
		}else{  
			vHolder=(PaymentViewHolder)convertView.getTag();
		}
		vHolder.nameText.setText(item.getPaymentName());
		// The listener is replaced before setChecked so that, on a recycled row, the state change
		// from setChecked reaches this position's option rather than the option the row showed
		// before.
		vHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				item.setSelect(arg1);
				// only one payment option may be selected at a time
				if(arg1==true){
					// With three options, checking position 2 clears positions 0 and 1; unchecking
					// changes only the tapped option.
					for(int i=0;i<items.size();i++){
						if(i!=position){
							items.get(i).setSelect(false);
						}
					}
				}
				notifyDataSetChanged();
			}
		});
		vHolder.checkBox.setChecked(item.isSelect());
		convertView.setTag(vHolder);
		return convertView;
	}

	static class PaymentViewHolder {
		public TextView nameText = null;
		public CheckBox checkBox;
	}
}

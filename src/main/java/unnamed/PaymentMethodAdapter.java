/*
 * Shows PaymentMethod names as buttons, with the entry at selectIndex drawn in red with a red
 * border and the rest in gray. Callers pick the highlighted entry through setSelectIndex and then
 * redraw. It follows the same pattern as the delivery-method adapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.valrinia.R;
import com.valrinia.model.PaymentMethod;

import java.util.List;

public class PaymentMethodAdapter extends BaseAdapter{
	
	Context context;
	List<PaymentMethod> list;
	/**
	 * Defaults to 0, so the first payment method appears selected until a caller sets another
	 * index.
	 */
	int selectIndex;
	
	
	
	public List<PaymentMethod> getList() {
		return list;
	}

	/**
	 * Replaces the backing list reference. The caller must call notifyDataSetChanged for the rows
	 * to update.
	 */
	public void setList(List<PaymentMethod> list) {
		this.list = list;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	@Override
	public int getCount() {
		// Throws if list is null, so the constructor or setList must supply a list before the view
		// asks for its count.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public PaymentMethodAdapter(Context context, List<PaymentMethod> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public View getView(int position, View convertView,	ViewGroup parent) {

		PaymentMethodHolder vHolder;
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gridview_zhifu_fangshi, null);
			vHolder = new PaymentMethodHolder();
			vHolder.button = (Button) convertView.findViewById(R.id.btn_zaixianzhifu);
			convertView.setTag(vHolder);
		}else{
			vHolder = (PaymentMethodHolder) convertView.getTag();
		}
		
		vHolder.button.setText(""+list.get(position).getPaymentName());

		// Only the selected button stays clickable. Gray buttons pass taps through to the parent
		// AdapterView's item click handling.
		if(position == selectIndex){
			vHolder.button.setFocusable(true);
			vHolder.button.setClickable(true);
			vHolder.button.setTextColor(Color.parseColor("#c20303"));
			vHolder.button.setBackgroundResource(R.drawable.red_biankuang);
		}else{
			vHolder.button.setFocusable(false);
			vHolder.button.setClickable(false);
			vHolder.button.setTextColor(Color.parseColor("#808080"));
			vHolder.button.setBackgroundResource(R.drawable.yuanjiao_xuanze);
		}
		
		convertView.setTag(vHolder);
		
		return convertView;		
		
	}
	
	
	/**
	 * Keeps the row's one button so recycled views skip findViewById.
	 */
	static class PaymentMethodHolder {

		// 支付方式按钮
		public Button button = null;
		
	}


}

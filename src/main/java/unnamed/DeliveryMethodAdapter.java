/*
 * Shows DeliveryMethod names as buttons, drawing the button at selectIndex in red with a red
 * border and every other button in gray. Callers change the highlighted entry with setSelectIndex
 * and then redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.valrinia.R;
import com.valrinia.model.DeliveryMethod;

import java.util.List;

/**
 * 快递方式
 *
 */
public class DeliveryMethodAdapter extends BaseAdapter {
	Context context;
	List<DeliveryMethod> list;
	/**
	 * Starts at 0, so the first delivery method is drawn as selected until setSelectIndex changes
	 * it.
	 */
	int selectIndex;
	
	
	
	public int getSelectIndex() {
		return selectIndex;
	}

	public List<DeliveryMethod> getList() {
		return list;
	}

	/**
	 * Only replaces the reference. Rows change only after the caller triggers
	 * notifyDataSetChanged.
	 */
	public void setList(List<DeliveryMethod> list) {
		this.list = list;
	}

	public DeliveryMethodAdapter(Context context, List<DeliveryMethod> list) {
		super();
		this.context = context;
		this.list = list;
	}


	/**
	 * Takes effect at the next getView pass. An index outside the list matches no row, so every
	 * button is drawn gray.
	 */
	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (list == null) {
			list = getList();
		}
		DeliveryMethodHolder vHolder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.gridview_peisong_fangshi, null);
			vHolder = new  DeliveryMethodHolder();
			vHolder.button = (Button) convertView
					.findViewById(R.id.btn_9speisong);
			convertView.setTag(vHolder);
		} else {
			vHolder = (DeliveryMethodHolder) convertView.getTag();
		}

		// 配送方式名称
		vHolder.button.setText(""+list.get(position).getDeliveryName());
			
		// Non-selected buttons are made non-clickable and non-focusable, which lets a tap on them
		// reach the parent AdapterView's item click handling.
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
	 * Caches the single button of each inflated row as the row's tag.
	 */
	static class DeliveryMethodHolder {
		// 快递按钮
		public Button button = null;
	}
}

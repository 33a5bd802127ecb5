/*
 * Lists delivery options, each with a name, a price and a checkbox, and writes the checked state
 * back into the shared list. Checking a row sets its flag, clears the flag on every other item and
 * calls notifyDataSetChanged, so the other rows redraw unchecked. Unchecking only clears that
 * row's flag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valrinia.model.DeliveryOption;
import com.evderen.tools.ItemDeleteListener;

import java.util.List;

public class DeliveryAdapter extends BaseAdapter{

	public ItemDeleteListener helper;
	Context context;
	List<DeliveryOption> items;
	
	/**
	 * 初始化配送方式组件项
	 * @param c
	 * @param params
	 */
	public DeliveryAdapter(Context c,List<DeliveryOption> params){
		context=c;
		items=params;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the option; callers that need the option must read it from the
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DeliveryOption item=items.get(position);
		DeliveryAdapter.ViewHolder vHolder;
		if(convertView==null){
			convertView=View.inflate(context, com.valrinia.R.layout.peisong_item, null);
			vHolder=new DeliveryAdapter.ViewHolder();
			
			vHolder.nameText=(TextView) convertView.findViewById(com.valrinia.R.id.TextView_zhifufahngshi);
			vHolder.costText=(TextView)convertView.findViewById(com.valrinia.R.id.TextView_peisong_jiage);
			vHolder.checkBox=(CheckBox) convertView.findViewById(com.valrinia.R.id.CheckBox_zhifufangshi);
			
			convertView.setTag(vHolder);
		}else{
			vHolder=(DeliveryAdapter.ViewHolder) convertView.getTag();
		}
		vHolder.nameText.setText(item.getDeliveryName());
		// The price is shown after a currency sign with no formatting.
		vHolder.costText.setText("￥"+item.getDeliveryCost());
		// The listener is replaced before setChecked below, so if setChecked fires it on a
		// recycled checkbox, the change is written to this row's item and not to the item the view
		// showed before. For example, with three options, checking row 1 clears rows 0 and 2.
		vHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1){
				item.setSelect(arg1);
				if(arg1){  //选中判断，原理为将之前为选中状态的数据置为非选中状态
					for(int i=0;i<items.size();i++){
						if(i!=position){
							items.get(i).setSelect(false);
						}
					}
				}
				/**
				 * 当改变数据源Adapter内容时调用该方法
				 */
				notifyDataSetChanged();  
			}
		});
		vHolder.checkBox.setChecked(item.isSelect());
		convertView.setTag(vHolder);
		return convertView;
	}
	static class ViewHolder{
		public TextView nameText=null;
		public TextView costText=null;
		public CheckBox checkBox;
	}
}

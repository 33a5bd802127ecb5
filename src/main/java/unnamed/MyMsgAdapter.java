/*
 * Binds a list of message models to rows that show the content and the time, inflating each row
 * once and reusing it through the ViewHolder stored in its tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.model.MyMsgModel;
import com.evderen.tools.ItemDeleteListener;

import java.util.List;

public class MyMsgAdapter extends BaseAdapter{
	List<MyMsgModel> items;
	Context context;
	public ItemDeleteListener helper;

	@Override
	public int getCount() {
		return items.size();
	}

	public MyMsgAdapter(Context c,List<MyMsgModel> params){
		context=c;
		items=params;
		
	}
	@Override
	public Object getItem(int position) {
		// Returns the position, not the model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyMsgModel item=items.get(position);
		ViewHolder vHolder;
		if(convertView==null){
			convertView=View.inflate(context, com.valrinia.R.layout.my_msg_list_item, null);
			vHolder=new ViewHolder();
			
			vHolder.content=(TextView) convertView.findViewById(com.valrinia.R.id.TextView_content);
			vHolder.time=(TextView)convertView.findViewById(com.valrinia.R.id.TextView_time);
			
			convertView.setTag(vHolder);
		}else{
			// Recycled rows are found through the tag set when they were inflated, so the view
			// lookups are not repeated.
			vHolder=(ViewHolder) convertView.getTag();
		}
		
		vHolder.content.setText(item.getContent());
		// The time is shown exactly as the model supplies it, with no formatting.
		vHolder.time.setText(item.getTime());
		
		
		convertView.setTag(vHolder);
		return convertView;
		
	}
	
	static class ViewHolder{
		public TextView content=null;
		public TextView time=null;
	}
}

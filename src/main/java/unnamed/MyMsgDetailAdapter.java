/*
 * Shows message details as rows with the message text, a date formatted by AppHelper.FormtDate2,
 * and a detail area that appears only for messages with detail content. Rows are inflated once and
 * reused through the ViewHolder in their tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrinia.model.MessageDetail;
import com.evderen.tools.ItemDeleteListener;
import com.valrinia.util.AppHelper;

import java.util.List;

public class MyMsgDetailAdapter extends BaseAdapter{
	List<MessageDetail> items;
	Context context;
	public ItemDeleteListener helper;
	String name;

	@Override
	public int getCount() {
		return items.size();
	}

	public MyMsgDetailAdapter(Context c,List<MessageDetail> params,String name){
		context=c;
		items=params;
		this.name=name;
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
		// The item is read by position, so the position must lie within the list; an out-of-range
		// position throws.
		MessageDetail item=items.get(position);
		ViewHolder vHolder;
		if(convertView==null){
			convertView=View.inflate(context, com.valrinia.R.layout.mymsg_listitem, null);
			vHolder=new ViewHolder();
			
			vHolder.content=(TextView) convertView.findViewById(com.valrinia.R.id.TextView_content);
			vHolder.date=(TextView)convertView.findViewById(com.valrinia.R.id.TextView_date);
			vHolder.detailLayout=(LinearLayout) convertView.findViewById(com.valrinia.R.id.btn_xiangqing);
			
			convertView.setTag(vHolder);
		}else{
			vHolder=(ViewHolder) convertView.getTag();
		}
		
		vHolder.content.setText(item.getMsg());
		String date=AppHelper.FormtDate2(item.getDate());
		vHolder.date.setText(date);
		// Null and the empty string both count as having no detail. Both branches set the
		// visibility, because a recycled row would otherwise keep the previous message's state.
		if(item.getXiangqing()==null || item.getXiangqing().equals("")){
			vHolder.detailLayout.setVisibility(View.GONE);
		}else{
			vHolder.detailLayout.setVisibility(View.VISIBLE);
		}
		
		convertView.setTag(vHolder);
		return convertView;
		
	}
	
	static class ViewHolder{
		public TextView content=null;
		public TextView date=null;
		public LinearLayout detailLayout=null;
	}
}

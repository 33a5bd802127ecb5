/*
 * Lists message categories with a name, the latest message, its date, an icon and an unread-count
 * badge. The badge shows for a positive count, except on the row whose position equals the static
 * hiddenBadgePosition. Rows with no latest message show a fixed placeholder text and an empty
 * date.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.model.MessageItem;
import com.valrinia.util.AppHelper;

import java.util.List;

public class MyMsgListAdapter extends BaseAdapter{
	List<MessageItem> items;
	Context context;
	/**
	 * Static, so setting it affects every MyMsgListAdapter at once. The initial 10 matches a row
	 * only when the list holds at least 11 items.
	 */
	public static int hiddenBadgePosition=10;

	@Override
	public int getCount() {
		return items.size();
	}

	public MyMsgListAdapter(List<MessageItem> list,Context context){
		this.items=list;
		this.context=context;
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
		MessageItem mymsg=items.get(position);
		ViewHolder vHolder;
		if(convertView==null){
			convertView=View.inflate(context, com.valrinia.R.layout.my_msg_manin, null);
			vHolder=new ViewHolder();
			
			vHolder.name = (TextView) convertView.findViewById(com.valrinia.R.id.tongzhi);
			vHolder.message= (TextView) convertView.findViewById(com.valrinia.R.id.text_information);
			vHolder.date=(TextView) convertView.findViewById(com.valrinia.R.id.text_date);
			vHolder.image=(ImageView) convertView.findViewById(com.valrinia.R.id.img);
			vHolder.badgeLayout=(RelativeLayout) convertView.findViewById(com.valrinia.R.id.msgnumbr);
			vHolder.badgeCount=(TextView)convertView.findViewById(com.valrinia.R.id.num);
			
			convertView.setTag(vHolder);
		}else{
			vHolder=(ViewHolder) convertView.getTag();
		}
		
		vHolder.name.setText(""+mymsg.getName());
		if(mymsg.getNum() > 0){
			vHolder.badgeLayout.setVisibility(View.VISIBLE);
			// The count is concatenated into a string because setText(int) would treat a bare int
			// as a string resource ID.
			vHolder.badgeCount.setText(""+mymsg.getNum());
		}else{
			vHolder.badgeLayout.setVisibility(View.GONE);
		}
		// Checked after the count test, so it overrides a positive count on that row.
		if(hiddenBadgePosition==position)
			vHolder.badgeLayout.setVisibility(View.GONE);
		// Null and empty messages both take the placeholder branch, which also clears the date so
		// that a recycled row keeps no stale one.
		if(mymsg.getMsg()!= null && ! mymsg.getMsg().equals("")){
			vHolder.message.setText(""+mymsg.getMsg());
			String date = AppHelper.FormtDate1(mymsg.getDate());
			vHolder.date.setText(""+ date);
		}else{
			vHolder.message.setText("暂无消息");
			vHolder.date.setText("");
		}
		
		// getImg is used as a drawable resource ID for the icon background.
		vHolder.image.setBackgroundResource(mymsg.getImg());
		return convertView;
	}
	static class ViewHolder{
		public TextView name;
		public TextView message;
		public TextView date;
		public ImageView image;
		
		public RelativeLayout badgeLayout;
		public TextView badgeCount;
	}

}

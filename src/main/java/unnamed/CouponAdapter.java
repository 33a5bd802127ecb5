/*
 * Lists joined activity coupons, binding each JoinedActivity into a recycled row. A row shows the
 * item's image, code, creation date, phone, name, kind label and status-dependent controls. The
 * kind label comes from getType, while the visibility of the call and delete buttons and the end
 * text comes from getStatus. Delete clicks report the row position through the public
 * deleteListener, which must be set before a click. Call clicks dial the stored phone number
 * through PhoneCaller, or show a toast when the number is empty.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.JoinedActivity;
import com.evderen.tools.ItemDeleteListener;
import com.evderen.tools.PhoneCaller;
import com.valrinia.util.AppHelper;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
	Context context;
	List<JoinedActivity> items;
	public ItemDeleteListener deleteListener;
	public CouponAdapter(Context context, List<JoinedActivity> lists) {
		this.context=context;
		this.items=lists;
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
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final JoinedActivity item = items.get(position);
		ViewHolder vHolder = null;
		if (convertView==null)
		{
			convertView = View.inflate(context,
					R.layout.shangjiahuodong_item, null);
			vHolder=new ViewHolder();
			vHolder.couponImage=(ImageView)convertView.findViewById(R.id.ImageView_dingdan);
			vHolder.codeText=(TextView)convertView.findViewById(R.id.TextView_jiage);
			vHolder.endTimeText=(TextView)convertView.findViewById(R.id.TextView_jieshu);
			vHolder.nameText=(TextView)convertView.findViewById(R.id.TextView_shangpinmingcheng);
			vHolder.callButton=(Button)convertView.findViewById(R.id.Button_tixing_pingjia_queren);
			vHolder.deleteButton=(Button)convertView.findViewById(R.id.Button_wuliu);
			vHolder.typeText=(TextView)convertView.findViewById(R.id.TextView_count);
			vHolder.createTimeText=(TextView)convertView.findViewById(R.id.TextView_shijian);
			vHolder.telText=(TextView)convertView.findViewById(R.id.TextView_dianhua);
			convertView.setTag(vHolder);
		}
		else {
			vHolder=(ViewHolder)convertView.getTag();
		}
		try {
			// A null bitmap falls back to the app's default image. Any exception here is
			// swallowed, so the text fields below still get bound.
			vHolder.couponImage.setImageBitmap((item.getBitmap()==null)?AppHelper.getDefaultImage(context):item.getBitmap());
		} catch (Exception e) {
		}
		vHolder.codeText.setText("券号:"+item.getCode());
		vHolder.createTimeText.setText(item.getCreatedate());
		vHolder.telText.setText("电话:"+item.getTel());
		vHolder.nameText.setText(item.getName());
		
		// Types 1, 2 and 3 each get their own label. Any other type leaves the label's text as it
		// already was.
		switch (item.getType()) {
		case 1:
			vHolder.typeText.setText("团购");
			break;
			
		case 2:
			vHolder.typeText.setText("秒杀");
			break;
			
		case 3:
			vHolder.typeText.setText("抢购");
			break;
		default:
			break;
		}
		// Statuses 0, 1 and 3 show both buttons and hide the end text, and status 4 does the
		// reverse. Any other status hides both buttons.
		switch (item.getStatus()) {
		case 0:
		case 1:
		case 3:
			vHolder.endTimeText.setVisibility(View.GONE);
			vHolder.callButton.setVisibility(View.VISIBLE);
			vHolder.deleteButton.setVisibility(View.VISIBLE);
			// For these statuses the listeners are set on every bind, so a recycled row reports
			// its current position and item, not the ones it showed before.
			vHolder.deleteButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					deleteListener.OnDelete(position);
				}
			});
			vHolder.callButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// An empty number shows a toast instead of dialing.
					if (item.getTel().equals("")) {
						AppHelper.MakeToast(context, "没找到该买家电话，请联系示例商城客服");
					} else {
						PhoneCaller helper=new PhoneCaller(context);
						helper.Call(item.getTel(), false, "", 2);
					}
				}
			});
			break;

		case 4:
			vHolder.callButton.setVisibility(View.GONE);
			vHolder.deleteButton.setVisibility(View.GONE);
			vHolder.endTimeText.setVisibility(View.VISIBLE);
			break;
		default:
			vHolder.callButton.setVisibility(View.GONE);
			vHolder.deleteButton.setVisibility(View.GONE);
			break;
		}
		
		convertView.setTag(vHolder);
		return convertView;
	}
	
	/**
	 * Holds the row's looked-up views. It is stored as the row tag at inflation and read back for
	 * recycled rows.
	 */
	static class ViewHolder
	{
		public ImageView couponImage=null;
		public TextView nameText=null;
		public TextView codeText=null;
		public TextView typeText=null;
		public TextView endTimeText=null;
		public TextView createTimeText=null;
		public TextView telText=null;
		public Button callButton=null;
		public Button deleteButton=null;
	}

}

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

/**
 * Binds joined-activity rows. Status decides which buttons appear.
 */
public class CouponAdapter extends BaseAdapter {
	Context context;
	List<JoinedActivity> items;
	/**
	 * Must be assigned before a status 0, 1 or 3 row's button is tapped, because the click calls
	 * it directly.
	 */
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
			vHolder.a=(ImageView)convertView.findViewById(R.id.ImageView_dingdan);
			vHolder.c=(TextView)convertView.findViewById(R.id.TextView_jiage);
			vHolder.e=(TextView)convertView.findViewById(R.id.TextView_jieshu);
			vHolder.b=(TextView)convertView.findViewById(R.id.TextView_shangpinmingcheng);
			vHolder.h=(Button)convertView.findViewById(R.id.Button_tixing_pingjia_queren);
			vHolder.i=(Button)convertView.findViewById(R.id.Button_wuliu);
			vHolder.d=(TextView)convertView.findViewById(R.id.TextView_count);
			vHolder.f=(TextView)convertView.findViewById(R.id.TextView_shijian);
			vHolder.g=(TextView)convertView.findViewById(R.id.TextView_dianhua);
			convertView.setTag(vHolder);
		}
		else {
			vHolder=(ViewHolder)convertView.getTag();
		}
		try {
			vHolder.a.setImageBitmap((item.getBitmap()==null)?AppHelper.getDefaultImage(context):item.getBitmap());
		} catch (Exception e) {
		}
		vHolder.c.setText("券号:"+item.getCode());
		vHolder.f.setText(item.getCreatedate());
		vHolder.g.setText("电话:"+item.getTel());
		vHolder.b.setText(item.getName());
		
		// Types outside 1 to 3 leave this text as the recycled row last had it.
		switch (item.getType()) {
		case 1:
			vHolder.d.setText("团购");
			break;
			
		case 2:
			vHolder.d.setText("秒杀");
			break;
			
		case 3:
			vHolder.d.setText("抢购");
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
			vHolder.e.setVisibility(View.GONE);
			vHolder.h.setVisibility(View.VISIBLE);
			vHolder.i.setVisibility(View.VISIBLE);
			vHolder.i.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Passes the row position, which matches the list index only until the list
					// changes.
					deleteListener.OnDelete(position);
				}
			});
			vHolder.h.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// An empty number shows a toast. Otherwise a new caller is built on each tap.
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
			vHolder.h.setVisibility(View.GONE);
			vHolder.i.setVisibility(View.GONE);
			vHolder.e.setVisibility(View.VISIBLE);
			break;
		default:
			vHolder.h.setVisibility(View.GONE);
			vHolder.i.setVisibility(View.GONE);
			break;
		}
		
		convertView.setTag(vHolder);
		return convertView;
	}
	
	static class ViewHolder
	{
		public ImageView a=null;
		public TextView b=null;
		public TextView c=null;
		public TextView d=null;
		public TextView e=null;
		public TextView f=null;
		public TextView g=null;
		public Button h=null;
		public Button i=null;
	}

}

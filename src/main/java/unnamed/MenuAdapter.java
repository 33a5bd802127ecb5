/*
 * Lists ProductModel items as menu rows showing the name, the price prefixed with the yuan sign,
 * and an icon. The icon's visibility follows one adapter-wide isOnline flag. SetIsOnline changes
 * that flag for every row at once, but it takes effect only on the next getView pass, so callers
 * should refresh the list after setting it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter
{
    Context context;
    private List<ProductModel> items;
    /**
     * Defaults to false, so the icon is hidden (GONE, taking no space) until SetIsOnline(true) is
     * called.
     */
    boolean isOnline=false;
	public MenuAdapter(Context context, List<ProductModel> lists)
	{
		this.context = context;
		items = lists;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}
    public void SetIsOnline(boolean is){
        isOnline=is;
    }
	@Override
	public Object getItem(int position)
	{
		return position;
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	public static class ViewHolder
	{
		private TextView nameText;
        private TextView priceText;
        private ImageView dingIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder vHolder = null;
        ProductModel item = items.get(position);
		// A new row has its three views looked up once. The holder is attached by the setTag after
		// binding, and the else branch relies on that tag when the row is reused.
		if (convertView == null)
		{
			vHolder = new ViewHolder();
			convertView = View.inflate(context,R.layout.caidan_good_item_layout,null);

            vHolder.nameText = (TextView)convertView.findViewById(R.id.TextView_name);
			vHolder.priceText = (TextView)convertView.findViewById(R.id.TextView_price);
			vHolder.dingIcon=(ImageView) convertView.findViewById(R.id.ImageView_ding);
		}else{
			vHolder = (ViewHolder)convertView.getTag();
		}		
		vHolder.nameText.setText(item.getName());
        vHolder.priceText.setText("￥"+item.getPrice());
		// Both branches set visibility because a recycled row may carry the previous state.
		if (isOnline)
		{
			vHolder.dingIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			vHolder.dingIcon.setVisibility(View.GONE);
		}

		convertView.setTag(vHolder);
		return convertView;
	}

}

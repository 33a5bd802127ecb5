/*
 * Lists stores by name and address, reusing recycled row views through a holder that is stored as
 * the view's tag. The list is held by reference, so callers who change it must call
 * notifyDataSetChanged before the list view sees the change.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.Store;

import java.util.ArrayList;

public class StoreAdapter extends BaseAdapter{
	

    private ArrayList<Store> stores;

    private Context context;

    public StoreAdapter(ArrayList<Store> storeModels, Context context) {
        this.stores = storeModels;
        this.context = context;
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the Store. Callers must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	Store item = stores.get(position);
    	StoreViewHolder vHolder;
        if (convertView == null)
        {
        	convertView = View.inflate(context, R.layout.store_window_list_item, null);
        	// The holder is created only when a row is inflated. Recycled rows reuse the one kept
        	// in their tag, so the lookups happen once per view.
        	vHolder = new StoreViewHolder();
        	
        	vHolder.nameView = (TextView) convertView
        			.findViewById(R.id.storename);
        	
        	vHolder.addressView = (TextView) convertView
        			.findViewById(R.id.storeaddress);
        	
        	convertView.setTag(vHolder);
        }else{
        	vHolder = (StoreViewHolder) convertView.getTag();
        }
        
        vHolder.nameView.setText(item.getStoreName());
        vHolder.addressView.setText(item.getStoreAddr());
       
        return convertView;
    }

    private class StoreViewHolder{
		private TextView nameView;
		private TextView addressView;
	}
}

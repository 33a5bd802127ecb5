/*
 * Feeds GoodListModel items to a list widget, one goodlist_item row per item showing an image, a
 * title, a spec-and-stock line and a price. Rows are recycled through a ViewHolder kept in the
 * view's tag, so the four view lookups run only once per inflated view.
 */
package com.valrinia.adapter.supplier;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.dto.supplier.GoodListModel;
import com.valrinia.util.ComendTools;

import java.util.List;

public class GoodListAdapter extends BaseAdapter {
	Context context;
	List<GoodListModel> Params;
	
	public GoodListAdapter(Context c,List<GoodListModel> params) {
		context=c;
		Params=params;
	}
	
	@Override
	public int getCount() {
		return Params.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the GoodListModel stored there.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
   @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodListModel item=Params.get(position);
		
		ViewHolder vHolder;
		if(convertView==null){
			convertView=View.inflate(context, R.layout.goodlist_item, null);
			vHolder=new ViewHolder();
			vHolder.guige=(TextView) convertView.findViewById(R.id.TextView_guige);
			vHolder.jiage=(TextView) convertView.findViewById(R.id.TextView_zongjia);
			vHolder.mingzi=(TextView) convertView.findViewById(R.id.TextView_name);
			vHolder.imageView=(ImageView) convertView.findViewById(R.id.ImageView_article_image);
			convertView.setTag(vHolder);
		}else{
			vHolder=(ViewHolder) convertView.getTag();
		}
		
		// Falls back to the image from ComendTools.getDefaultImage when the item has no bitmap, so
		// a recycled row never keeps the previous item's picture.
		vHolder.imageView.setImageBitmap(item.getBitmap()==null?ComendTools.getDefaultImage(context):item.getBitmap());
		// Joins specification and stock with two spaces and a 件 suffix; for example, spec 500g
		// with stock 12 gives "500g  12件". The price line below gets a ￥ prefix, so 9.9 shows as
		// ￥9.9.
		vHolder.guige.setText(String.valueOf(item.getSpecification())+"  "+item.getStock()+"件");
		vHolder.jiage.setText("￥"+item.getDiscountPrice());
		
		vHolder.mingzi.setText(item.getTitle());
		convertView.setTag(vHolder);
		return convertView;
	}

	
	
	  static class ViewHolder {
			public ImageView imageView;
			public TextView mingzi = null;
			public TextView guige = null;
			public TextView jiage = null;//现价	
		}
}

/*
 * Shows each ThumbnailItem's bitmap in a single ImageView row, falling back to the shared default
 * image when an item has none. The ViewHolder is created with the inflated row and stored in its
 * tag after binding, and later binds fetch it from there. Any exception while setting the image is
 * swallowed.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valrinia.R;
import com.valrinia.util.AppHelper;

import java.util.List;

public class StrategyImageAdapter extends BaseAdapter {
	
	Context context;
	

	public StrategyImageAdapter(Context context, List<ThumbnailItem> bitmaps){
		this.context = context;
		this.bitmaps = bitmaps;
	}

	/**
	 * Set by the constructor, which must receive a non-null list because getCount calls size on
	 * it.
	 */
	private List<ThumbnailItem> bitmaps;
	
	@Override
	public int getCount() {
		return bitmaps.size();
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
		ViewHolder vHolder;
		if(convertView == null){
			vHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.gonglue_image_item_layout, null);
			vHolder.image = (ImageView)convertView.findViewById(R.id.imageview_gallery_img);
		}else{
			// The holder was stored in the tag at the end of an earlier bind, so it is present
			// here.
			vHolder = (ViewHolder)convertView.getTag();
		}
		try{
			// A row without a bitmap still shows the default image, so recycled rows do not keep
			// the previous item's picture.
			if (bitmaps.get(position).getBitmap() != null) {
				vHolder.image.setImageBitmap(bitmaps.get(position).getBitmap());
			}else {
				vHolder.image.setImageBitmap(AppHelper.getDefaultImage(context));
			}
		}catch(Exception ex) {};
		// The tag is set after binding instead of inside the inflate branch; a new row has no tag
		// until this point.
		convertView.setTag(vHolder);
		return convertView;
	}
	
	
	public static class ViewHolder{
		private ImageView image;
	}

}

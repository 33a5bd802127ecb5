/*
 * Binds post summaries to rows inflated from a latest-post item layout, filling in the title,
 * category, creation date, like count and comment count for each position. New rows cache their
 * five text views in a holder set as the tag, and recycled rows fetch that holder back. Every bind
 * overwrites all five fields, so no text from an earlier post survives reuse.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.InfoSummary;

import java.util.List;

public class LatestPostAdapter extends BaseAdapter {

	Context context;
	List<InfoSummary> posts;
	
	public LatestPostAdapter(Context c,List<InfoSummary> params){
		context=c;
		posts=params;
	}
	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position; getView reads the summary itself from the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final InfoSummary item = posts.get(position);
		LatestPostViewHolder vHolder;
		if(convertView == null){ 
			convertView=View.inflate(context, R.layout.zuixinfabu_item, null);
			vHolder=new LatestPostViewHolder();
			vHolder.titleText=(TextView)convertView.findViewById(R.id.TextView_biaoti);
			vHolder.categoryText=(TextView)convertView.findViewById(R.id.TextView_fenlei);
			vHolder.dateText=(TextView)convertView.findViewById(R.id.TextView_shijian);
			vHolder.likeCountText=(TextView)convertView.findViewById(R.id.TextView_dianzanshu);
			vHolder.commentCountText=(TextView)convertView.findViewById(R.id.TextView_pinglunshu);
			convertView.setTag(vHolder);
		}else{  
			vHolder=(LatestPostViewHolder)convertView.getTag();
		}
	
		vHolder.titleText.setText(item.getTitle());
		// The category name is wrapped in corner brackets, so a category named "News" shows as
		// "【News】".
		vHolder.categoryText.setText("【"+item.getCatname()+"】");
		vHolder.dateText.setText(item.getCreatedate());
		// Both counts go to setText exactly as the model getters return them, with no formatting
		// here.
		vHolder.likeCountText.setText(item.getLikecount());
		vHolder.commentCountText.setText(item.getCmtcount());
		convertView.setTag(vHolder);
		return convertView;
	}

	static class LatestPostViewHolder {
		public TextView titleText=null;
		public TextView categoryText=null;
		public TextView dateText=null;
		public TextView likeCountText=null;
		public TextView commentCountText=null;
	}
}

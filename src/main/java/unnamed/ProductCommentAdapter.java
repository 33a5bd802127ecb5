/*
 * Shows product reviews, one row per ProductComment with reviewer, text, time, spec name, a star
 * rating and an optional merchant reply. Rows are recycled through a ViewHolder kept in each
 * view's tag, and every field is rewritten on each bind.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.ProductComment;

import java.util.List;

public class ProductCommentAdapter extends BaseAdapter {
	Context context;
	List<ProductComment> items;

	public ProductCommentAdapter(Context context, List<ProductComment> lists) {
		this.context = context;
		this.items = lists;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		final ProductComment item = items.get(position);

		ViewHolder vHolder = null;
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.shangpin_pinglun_item, null);
			vHolder=new ViewHolder();
			vHolder.userText=(TextView)convertView.findViewById(R.id.TextView_yonghu);
			vHolder.contentText=(TextView)convertView.findViewById(R.id.TextView_neirong);
			vHolder.timeText=(TextView)convertView.findViewById(R.id.TextView_shijian);
			vHolder.specText=(TextView)convertView.findViewById(R.id.TextView_guige);
			vHolder.replyText=(TextView)convertView.findViewById(R.id.TextView_huifu);
			vHolder.ratingBar=(RatingBar)convertView.findViewById(R.id.ratingbar_Indicator);
			convertView.setTag(vHolder);
		}
		else {
			vHolder=(ViewHolder)convertView.getTag();
		}
		// An empty name shows the username instead. The name is compared with equals, so getName()
		// must not return null.
		vHolder.userText.setText((item.getName().equals(""))?item.getUsername():item.getName());
		vHolder.contentText.setText(item.getComment());
		vHolder.timeText.setText(item.getCmtTime());
		vHolder.specText.setText("规格:"+item.getSpecName());
		// Only status 3 shows the reply line, prefixed with a label. Any other value hides the
		// line, which also covers a reply left over from a recycled row.
		if (item.getIsCommented()==3)
		{
			vHolder.replyText.setText("商家回复:"+ item.getReply());
			vHolder.replyText.setVisibility(View.VISIBLE);
		}
		else {
			vHolder.replyText.setVisibility(View.GONE);
		}
		// The score goes straight into the RatingBar, whose own star count and step decide how it
		// is drawn.
		vHolder.ratingBar.setRating(item.getScore());
		convertView.setTag(vHolder);
		return convertView;
	}
	
	/**
	 * Holds the views found once per inflated row.
	 */
	static class ViewHolder
	{
	  public TextView userText=null;
	  public RatingBar ratingBar=null;
	  public TextView contentText=null;
	  public TextView timeText=null;
	  public TextView specText=null;
	  public TextView replyText=null;
	}

}

/*
 * Shows cancellation reasons, one per row, with a check icon. Only the row whose position equals
 * selectIndex gets the selected drawable. Callers change the choice through setSelectIndex and
 * must refresh the list for the icons to change. selectIndex starts at 0, so the first reason
 * appears checked until another index is set.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.ReasonModel;

import java.util.List;

public class CancelReasonAdapter extends BaseAdapter {
	Context context;
	List<ReasonModel>reasons;
	int selectIndex;
	public CancelReasonAdapter(Context context,List<ReasonModel> list){
		this.context = context;
		this.reasons = list;
	}
	
	@Override
	public int getCount() {
		return reasons.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}
	
	public int getSelectIndex() {
		return selectIndex;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		public TextView reasonText = null;
		public ImageView checkIcon = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is built on every call but is used only when a new row is inflated. On
		// reuse it is replaced by the holder from the tag, and the setTag call after binding
		// attaches it in both cases.
		ViewHolder vHolder = new ViewHolder();
		if (convertView == null){	
			convertView = View.inflate(context, R.layout.cancleorder_reason, null);
			vHolder.reasonText = (TextView)convertView.findViewById(R.id.TextView_reason);	
			vHolder.checkIcon =(ImageView)convertView.findViewById(R.id.check);
		}else{
			vHolder = (ViewHolder) convertView.getTag();
		}
				
		vHolder.reasonText.setText(reasons.get(position).getReason());
		// Both branches set a drawable because rows are recycled; a reused row would otherwise
		// keep the previous row's checked state.
		if (position == selectIndex)
			vHolder.checkIcon.setBackgroundResource(R.drawable.choice_selected);
		else
			vHolder.checkIcon.setBackgroundResource(R.drawable.choice_normal);
		convertView.setTag(vHolder);
		
		return convertView;
	}


}

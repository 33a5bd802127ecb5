/*
 * Shows search suggestions as a list of names, one NamedItem per row. The adapter holds a keyword
 * and an EditText, set through the constructor and the setter, but getView reads only each item's
 * name.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.NamedItem;

import java.util.List;

/**
 * 搜索商品提示
 */
public class SearchTipAdapter extends BaseAdapter {

	List<NamedItem> items;
	Context context;
	String keyword;
	EditText editText;
	
	public EditText getEditText() {
		return editText;
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	public SearchTipAdapter(List<NamedItem> list, Context context, String keyword) {
		this.items = list;
		this.context = context;
		this.keyword = keyword;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the NamedItem, so callers read the list for the suggestion
		// itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NamedItem item = items.get(position);
		TipViewHolder vHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.sousuo_tishi_item, null);
			vHolder = new TipViewHolder();
			vHolder.name = (TextView)convertView.findViewById(R.id.name);

			convertView.setTag(vHolder);
		} else {
			vHolder = (TipViewHolder)convertView.getTag();
		}
		
		String name = item.getName();
            // Any exception from setText is caught and ignored, so the row is still returned to
            // the list.
            try{
			vHolder.name.setText(name);
            }catch (Exception e) {
			}
		
		return convertView;
	}
	
	static class TipViewHolder{
		TextView name = null;
	}
}

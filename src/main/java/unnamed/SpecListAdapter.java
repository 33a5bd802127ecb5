package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.SpecDetail;

import java.util.List;

/**
 * 商品规格选择对话框的列表：每行显示规格名和价格（guige_item）。
 */
public class SpecListAdapter extends BaseAdapter {

	Context context;
	List<SpecDetail> specs;

	public SpecListAdapter(Context context, List<SpecDetail> specs) {
		this.context = context;
		this.specs = specs;
	}

	@Override
	public int getCount() {
		return specs == null ? 0 : specs.size();
	}

	@Override
	public Object getItem(int position) {
		return specs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.guige_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.TextView_name);
			holder.price = (TextView) convertView.findViewById(R.id.TextView_jiage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SpecDetail spec = specs.get(position);
		holder.name.setText(spec.getSpecName());
		holder.price.setText("￥" + spec.getPrice());
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView price;
	}
}

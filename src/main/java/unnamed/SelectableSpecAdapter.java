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
 * 购买抽屉里的规格格子（guige_goumai_item）：显示规格名，选中的一格高亮。
 */
public class SelectableSpecAdapter extends BaseAdapter {

	Context context;
	List<SpecDetail> specs;

	/**
	 * 高亮的规格序号，-1 表示没有选中。调用者直接赋值后需调用 notifyDataSetChanged 刷新。
	 */
	public int selectedPosition = -1;

	public SelectableSpecAdapter(Context context, List<SpecDetail> specs) {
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
		TextView name;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.guige_goumai_item, null);
			name = (TextView) convertView.findViewById(R.id.TextView_name);
			convertView.setTag(name);
		} else {
			name = (TextView) convertView.getTag();
		}
		name.setText(specs.get(position).getSpecName());
		// 复用的格子保留上一次的样式，所以两种情况都要设置
		if (position == selectedPosition) {
			name.setBackgroundResource(R.drawable.guige_select);
			name.setTextColor(0xffc20303);
		} else {
			name.setBackgroundResource(R.drawable.guige_nomal);
			name.setTextColor(0xff807f80);
		}
		return convertView;
	}
}

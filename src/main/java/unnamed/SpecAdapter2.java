/*
 * Shows a ProductSpec as a button in each row and keeps a single selected index for the list. A
 * tap on an enabled button stores its position and asks for a redraw, and each bind then colours
 * the selected row and shows its mark while plain-styling the others. Specs with stock at or below
 * zero are labelled and disabled, so they cannot be selected by a tap.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.valrinia.R;
import com.valrinia.model.ProductSpec;

import java.util.ArrayList;

public class SpecAdapter2 extends BaseAdapter {
	private Context context;
	private ArrayList<ProductSpec> specs;
	/**
	 * Starts at 0, so the row at position 0 is drawn as selected until another spec is tapped.
	 */
	private int selectedIndex;

	public SpecAdapter2(ArrayList<ProductSpec> specs, Context context) {
		this.specs = specs;
		this.context = context;
	}

	@Override
	public int getCount() {
		return specs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the ProductSpec.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ProductSpec item = specs.get(position);
		ViewHolder vHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.goodsdetail_spec, null);
			vHolder = new ViewHolder();
			vHolder.specButton = (Button)convertView.findViewById(R.id.btn_goodsdetail_spec);
			vHolder.selectIcon = (ImageView)convertView.findViewById(R.id.img_select);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// A stock of zero or below appends the out-of-stock label and disables the button, and a
		// disabled button does not run its click listener.
		if(item.getStock() <=0)
		{
			vHolder.specButton.setText(item.getSpecName()+"(缺货)");
			vHolder.specButton.setEnabled(false);
		}else
		{
			vHolder.specButton.setText(item.getSpecName());
			// a recycled view may still be disabled from an out-of-stock spec
			vHolder.specButton.setEnabled(true);
		}
		// Tapping a spec selects it; the redraw moves the mark to it.
		vHolder.specButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because notifyDataSetChanged rebinds the visible rows, the old selected row
				// loses its mark and the tapped one gains it.
				selectedIndex = position;
				notifyDataSetChanged();
			}
		});
		// Text colour and mark visibility are both set in each branch, so a recycled row cannot
		// keep the look of a row that was selected before.
		if(this.selectedIndex == position)
		{
			vHolder.specButton.setTextColor(context.getResources().getColor(R.color.color_c20303));
			vHolder.selectIcon.setVisibility(View.VISIBLE);
		}else
		{
			vHolder.specButton.setTextColor(context.getResources().getColor(R.color.color_666666));
			vHolder.selectIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		Button specButton;
		ImageView selectIcon;
	}
}

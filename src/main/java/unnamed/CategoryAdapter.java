/*
 * Renders a list of plain strings as category rows with one TextView each, and uses the position
 * as both item and id. getView inflates category_item when no row can be reused and otherwise
 * takes the holder from the row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    List<String> categories;
    Context context;

    public CategoryAdapter(List<String> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    class ViewHolder {
        TextView categoryText = null;
    }

    @Override
    public int getCount() {
        return categories.size();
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
        ViewHolder vhHolder = new ViewHolder();
        // Only the new-row branch looks up the TextView. The holder is attached after binding, so
        // a row recycled from this adapter carries the holder this branch reads.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.category_item, null);
            vhHolder.categoryText = (TextView)convertView.findViewById(R.id.textGroup);
        } else {
            vhHolder = (ViewHolder)convertView.getTag();
        }

        vhHolder.categoryText.setText(categories.get(position));
        convertView.setTag(vhHolder);

        return convertView;
    }

}

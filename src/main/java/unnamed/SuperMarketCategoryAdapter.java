/*
 * Lists TagModel categories with text and an image, and treats position 0 as a header row. That
 * row gets a fixed sort icon and no trailing drawable, while later rows show a right-hand drawable
 * and load their picture through FinalBitmap. selectedPosition, set from outside, gives one row a
 * light grey background; its initial value of -1 matches no position, so no row is highlighted.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.TagModel;
import net.tsz.afinal.FinalBitmap;

import java.util.List;

public class SuperMarketCategoryAdapter extends BaseAdapter {
    Context context;
    List<TagModel> tags;
    FinalBitmap bitmapUtils;

    public SuperMarketCategoryAdapter(Context context,List<TagModel> tags, FinalBitmap bitmapUtils) {
        this.context = context;
        this.tags = tags;
        this.bitmapUtils = bitmapUtils;
    }
    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        public TextView categoryText = null;
        public ImageView categoryImage = null;
    }

    public int selectedPosition =-1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagModel item;
        ViewHolder vHolder = null;
        item = tags.get(position);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.chaoshi_cat_item, null);
            vHolder = new ViewHolder();
            vHolder.categoryText = (TextView)convertView.findViewById(R.id.TextView_cat1);
            vHolder.categoryImage = (ImageView)convertView.findViewById(R.id.ImageView_chaoshi_cat);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        // The compound drawable is set in both branches because rows are recycled; a reused row
        // shown at position 0 would otherwise keep the arrow.
        if (position == 0) {
            vHolder.categoryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        else {
            vHolder.categoryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.more_pro_sorts, 0);
        }

        vHolder.categoryText.setText(item.getTagName());
        // The background is reset to opaque white in the other branch so a recycled row does not
        // keep the highlight.
        if (selectedPosition == position) {
            convertView.setBackgroundColor(0xFFF8F8F8);
        } else {
            convertView.setBackgroundColor(0xFFFFFFFF);
        }

        if (position == 0)
            vHolder.categoryImage.setImageResource(R.drawable.sort_icon);
        else {
            String path=item.getPicture();
            // The URL is the ImageBaseUtils base URI joined to the tag's picture path with no
            // separator added, so any needed slash must come from one of the two parts.
            bitmapUtils.display(vHolder.categoryImage,ImageBaseUtils.getImageBaseUri(context)+path);
        }
        convertView.setTag(vHolder);
        return convertView;
    }
}

/*
 * Shows the images of one after-sales order as grid cells, each with a button whose state depends
 * on whether an after-sales request already exists for that item. getView binds one AfterSalesItem
 * per cell: an item with a request gets a disabled grey button labelled by its status, and an item
 * without one gets an enabled button that opens the request screen. Each instance creates its own
 * FinalBitmap loader, which fills the cell's image from a base URI joined with the item's picture
 * path.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.valrinia.R;
import com.valrinia.activity.TuiHuanListActivity;
import com.valrinia.activity.photo.TuiHuan_newActivity;
import com.valrinia.model.AfterSalesItem;
import com.valrinia.util.AppHelper;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

public class AfterSalesImageAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so later changes to the caller's list show up at the next
     * getView or getCount.
     */
    List<AfterSalesItem> items = null;
    Context context = null;
    FinalBitmap bitmapUtils;

    public AfterSalesImageAdapter(List<AfterSalesItem> list,
                                  Context context) {
        this.items = list;
        this.context = context;
        bitmapUtils = FinalBitmap.create(context);
        // One load thread per adapter. AfterSalesOrderAdapter builds a new adapter, and so a new
        // loader, every time it binds an order row.
        bitmapUtils.configBitmapLoadThreadSize(1);
        bitmapUtils.configLoadingImage(R.drawable.default_img);
        bitmapUtils.configLoadfailImage(R.drawable.default_img);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final AfterSalesItem item = items.get(position);
        AfterSalesImageViewHolder vhHolder = new AfterSalesImageViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.tuihuan_gridview_item,
                    null);
            vhHolder.button = (Button) convertView
                    .findViewById(R.id.btn_apply);
            vhHolder.image = (ImageView) convertView.findViewById(R.id.image);
            // Read once, at inflate time, before any grey colour is applied, so the enabled branch
            // can restore the layout's own colours on a recycled cell.
            vhHolder.defaultTextColors = vhHolder.button.getTextColors();
            convertView.setTag(vhHolder);
        } else {
            vhHolder = (AfterSalesImageViewHolder) convertView.getTag();
        }

        // A null or empty after-sales id means no request exists yet, so the cell offers the
        // return action instead of a status.
        if (item.getAftersId() != null && !item.getAftersId().equals("")) {
            vhHolder.button.setEnabled(false);
            vhHolder.button.setTextColor(0xff666666);
            // Codes 0, 6, 12, 18, 24 and 20 each pick a fixed label. Any other code leaves the
            // button with the text it had before, which on a recycled cell is the previous item's
            // label.
            if (item.getAftersStatus() == 0) {
                vhHolder.button.setText("待审核");
            } else if (item.getAftersStatus() == 6) {
                vhHolder.button.setText("不通过");
            } else if (item.getAftersStatus() == 12) {
                vhHolder.button.setText("审核通过");
            } else if (item.getAftersStatus() == 18) {
                vhHolder.button.setText("处理中");
            } else if (item.getAftersStatus() == 24) {
                vhHolder.button.setText("已完成");
            } else if (item.getAftersStatus() == 20) {
                vhHolder.button.setText("已取消");
            }
        } else {
            vhHolder.button.setEnabled(true);
            vhHolder.button.setTextColor(vhHolder.defaultTextColors);
            vhHolder.button.setText("退换");
            vhHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context,
                            TuiHuan_newActivity.class);
                    // The index is the position within this order's item list, not the order's
                    // row. It and the item are left in static fields of TuiHuanListActivity and
                    // AppHelper before the screen is launched.
                    TuiHuanListActivity.selectedPosition = position;
                    AppHelper.afterSalesItem = item; // 点击退换的是哪一个商品
                    ((TuiHuanListActivity) context).startActivityForResult(it, 0);
                }
            });
        }

        bitmapUtils.display(vhHolder.image,
                ImageBaseUtils.getImageBaseUri(context) + item.getPic());
        convertView.setTag(vhHolder);
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the AfterSalesItem. Callers must look the item up in the list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class AfterSalesImageViewHolder {
        public ImageView image = null;
        public Button button = null;
        public ColorStateList defaultTextColors = null;
    }
}

/*
 * Lists shopping-cart products with a select toggle, name, price, quantity and plus/minus buttons.
 * Tapping the select icon flips the product's check flag, mirrors it into the integer isChecked
 * field, and asks the host activity to recompute the total: ExpandListActivity when listType is 1,
 * HomeWebActivity when it is 2. The list is then redrawn. The plus and minus buttons pass the row
 * position to plusClickListener and minusClickListener, which the owner must assign before any
 * button is tapped. showDeleteDialog asks for confirmation; on confirm it lowers
 * ExpandListActivity's static cart counter and has that activity delete the item.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.HomeWebActivity;
import com.valrinia.activity.lfinal.ExpandListActivity;
import com.valrinia.model.CartProductModel;
import com.evderen.tools.ItemDeleteListener;
import com.evderen.tools.MessageDialog;
import net.tsz.afinal.FinalBitmap;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {
    Context context;
    ExpandListActivity activity;
    FinalBitmap bitmapUtils;
    List<CartProductModel> goods;
    /**
     * listType decides which activity class the context is cast to when the total must be
     * recomputed. Values other than 1 and 2 skip the recompute but still redraw the list.
     */
    int listType;
    /**
     * Called with the tapped row's position when the plus button is pressed. The interface method
     * is named OnDelete, but here it only carries that position.
     */
    public ItemDeleteListener plusClickListener;
    public ItemDeleteListener minusClickListener;

    public GoodsAdapter(Context context, List<CartProductModel> goods, FinalBitmap bitmapUtils, int listType) {
        this.context = context;
        this.goods = goods;
        this.bitmapUtils = bitmapUtils;
        this.listType = listType;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        ImageView selectIcon = null;
        TextView nameText = null;
        TextView priceText = null;
        TextView countText = null;
        Button plusButton = null;
        Button minusButton = null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder = null;
        // item and position are final so that the click listeners below capture this row's product
        // and index. The listeners are replaced on every bind, so a recycled row always acts on
        // the product it currently shows.
        final CartProductModel item = goods.get(position);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.goods_list_item, null);
            vHolder = new ViewHolder();
            vHolder.selectIcon = (ImageView) convertView.findViewById(R.id.select);
            vHolder.nameText = (TextView) convertView.findViewById(R.id.name);
            vHolder.priceText = (TextView) convertView.findViewById(R.id.price);
            vHolder.countText = (TextView) convertView.findViewById(R.id.count);
            vHolder.plusButton = (Button) convertView.findViewById(R.id.jia);
            vHolder.minusButton = (Button) convertView.findViewById(R.id.jian);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        item.getIsChecked();
        vHolder.selectIcon.setBackgroundResource(item.isCheck() ? R.drawable.radiobutton_selected : R.drawable.radiobutton_normal);
        vHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The boolean check flag and the 0/1 isChecked field are updated together, so code
                // reading either one sees the same selection.
                item.setCheck(!item.isCheck());
                if (item.isCheck())
                    item.setIsChecked(1);
                else
                    item.setIsChecked(0);

                // The cast must match the real context class. A listType of 1 with a context of
                // another class throws ClassCastException when the icon is tapped.
                if (listType == 1)
                    ((ExpandListActivity) context).getTotalCoast();
                else if (listType == 2)
                    ((HomeWebActivity) context).getTotalCoast();
                // Rebinds the visible rows so the select icon shows the new flag.
                notifyDataSetChanged();
            }
        });
        vHolder.nameText.setText(item.getProdName());
        vHolder.priceText.setText("￥" + item.getPrice());
        vHolder.countText.setText(item.getQuantity() + "");


        // Quantity changes are not applied here; the listener's owner is responsible for updating
        // the model and refreshing the list.
        vHolder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plusClickListener.OnDelete(position);
            }
        });
        vHolder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minusClickListener.OnDelete(position);
            }
        });

        return convertView;
    }

    public void showDeleteDialog(final int position) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setMessage("确定删除该商品吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The counter is static on ExpandListActivity, so the decrement is shared by every
                // instance. It is passed to onChang_buyCar before the item is removed. This path
                // casts the context to ExpandListActivity whatever listType is.
                ExpandListActivity.cartCount--;
                ExpandListActivity.onChang_buyCar(ExpandListActivity.cartCount);
                ((ExpandListActivity) context).deleteGoods(position);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        builder.create().show();

    }
}

/*
 * Binds a list of Article objects to ListView rows. getCount reports the list size. getView
 * inflates a new row or reuses a recycled one, keeping its child views in a ViewHolder stored as
 * the row's tag, then fills the image, title, supplier and price from the article at that
 * position. getItem and getItemId both return the position, not the article, so callers that need
 * the object must index the list they passed in. The list is kept by reference, so later changes
 * to it appear only after the adapter is notified.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.util.AppHelper;

import java.util.List;

public class ArticleAdapter extends BaseAdapter {
    private Context context;
    private List<Article> articles;
    public ArticleAdapter(Context context, List<Article> lists) {
        this.context = context;
        articles = lists;
    }

    static class ViewHolder {
        public RelativeLayout articleLayout;
        public ImageView articleImage;
        public TextView articleTitle;
        public TextView unusedText;
        public TextView articleSupplier;
        public TextView articlePrice;
    }
    @Override
    public int getCount() {
        return articles.size();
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
    	ViewHolder holder;

        Article article = articles.get(position);
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // children are looked up once. On reuse the holder is read back from the tag, which avoids
        // repeated findViewById calls.
        if (convertView == null) {
        	convertView = View.inflate(context, R.layout.articlelist_listview_item, null);
        	holder = new ViewHolder();
        	holder.articleLayout = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout_listview_item);
        	holder.articleImage = (ImageView)convertView.findViewById(R.id.ImageView_article_image);
        	holder.articleTitle = (TextView)convertView.findViewById(R.id.textview_article_title);
        	holder.articleSupplier= (TextView)convertView.findViewById(R.id.textview_article_gys);
        	holder.articlePrice = (TextView)convertView.findViewById(R.id.textview_article_price);
        	convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }

        try {
            // A missing bitmap falls back to AppHelper's default image. Any exception here is
            // swallowed, so a recycled row whose image fails keeps the bitmap it showed before,
            // and the rest of the row is still bound.
            holder.articleImage.setImageBitmap(article.getBitmap() == null ? AppHelper.getDefaultImage(context) : article.getBitmap());
        } catch (Exception ex) {

        }

        holder.articleTitle.setText(article.getArticleName());
        holder.articleSupplier.setText(article.getGongyingshang());

        // Type 0 shows the new price prefixed with the yuan sign. Every other type shows a fixed
        // "click for free consultation" prompt instead of a price.
        if (article.getArticleType()==0) {
            holder.articlePrice.setText("￥" + article.getArticleNewPrice());
        } else {
            holder.articlePrice.setText("点击免费咨询");
        }
        convertView.setTag(holder);
        return convertView;
    }
}

/*
 * Shows a list of HomeTopic pictures, one image per row. Each is loaded through FinalBitmap from
 * the topic's picture path appended to ImageBaseUtils' base URI. The width given at construction
 * chooses the scale type for every row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valrinia.R;
import com.valrinia.model.HomeTopic;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;

/**
 * 首页价格列表Adapter
 */
public class HomePriceAdapter extends BaseAdapter {

	private ArrayList<HomeTopic> models;
	private FinalBitmap imageLoader;
	private Context context;
	/**
	 * Width passed in by the caller and compared against 500 when each row is bound.
	 */
	private int imageWidth;

	public HomePriceAdapter(Context context, ArrayList<HomeTopic> homePricsModels,int width) {
		this.context = context;
		models = homePricsModels;
		// 初始化为用原始图片来填充
		imageLoader = FinalBitmap.create(context);
		imageLoader.configLoadingImage(R.drawable.default_home_img);
		imageLoader.configLoadfailImage(R.drawable.default_home_img);
		imageWidth = width;
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int param) {
		return param;
	}

	@Override
	public long getItemId(int param) {
		return param;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HomeTopic item = models.get(position);
		ItemHolder vHolder;
		if (convertView == null) {
			vHolder = new ItemHolder();
			convertView = View.inflate(context, R.layout.home_list_item, null);
			vHolder.image = (ImageView) convertView
					.findViewById(R.id.home_img);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ItemHolder) convertView.getTag();
		}
		// Example: a width of 480 uses FIT_CENTER and keeps the aspect ratio, while 720 uses
		// FIT_XY and stretches to fill. It is set on every bind because rows are recycled.
		if(imageWidth <= 500){
			vHolder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}else{
			vHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		// The base URI and the picture path are joined by plain concatenation, with no separator
		// added.
		imageLoader.display(vHolder.image, ImageBaseUtils.getImageBaseUri(context) + item.getTopicPicture());
		return convertView;
	}

	/**
	 * Holds the row's single image view so recycled rows skip findViewById.
	 */
	private class ItemHolder {
		private ImageView image;
	}
}

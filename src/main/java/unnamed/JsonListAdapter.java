package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以JSON数组为数据的通用列表适配器。每个JSON对象先经 MapConverter 转成一行的 GoodsParams
 * （需要特殊显示的键由 specificKeys 和 SpecificValueListener 转换），再按 ItemTypeHolder
 * 把各个值显示到行布局的控件上。
 * getParams() 返回各行的值，调用者可以读取，也可以修改后 notifyDataSetChanged 刷新显示。
 */
public class JsonListAdapter extends BaseAdapter {

	private Context context;
	private int layoutId;
	private ItemTypeHolder holder;
	/** 各行显示用的值，与 rows 一一对应 */
	private List<GoodsParams> params = new ArrayList<GoodsParams>();
	/** 各行原始的JSON对象 */
	private List<JSONObject> rows = new ArrayList<JSONObject>();
	/** 当前使用的特殊键，判断可见性时这些键用JSON里的原始值而不用转换后的文字 */
	private Map<String, Integer> specificKeys;
	private FinalBitmap finalBitmap;

	/**
	 * @param jsonArray 列表数据，不是JSON对象的元素被跳过
	 * @param layoutId 每行的布局
	 * @param holder 每行控件的显示方式
	 * @param specificKeys 需要转换显示的键，可以为 null
	 * @param listener 转换方法，可以为 null
	 */
	public JsonListAdapter(Context context, JSONArray jsonArray, int layoutId,
			ItemTypeHolder holder, Map<String, Integer> specificKeys,
			SpecificValueListener listener) {
		this.context = context;
		this.layoutId = layoutId;
		this.holder = holder;
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				if (json != null)
					addRow(json, specificKeys, listener);
			}
		}
	}

	/**
	 * 加载更多：把新的一页接在后面并刷新
	 * 
	 * @throws JSONException 数组中有不是JSON对象的元素时抛出，此时不加入任何一行
	 */
	public void Update(JSONArray jsonArray, Map<String, Integer> specificKeys,
			SpecificValueListener listener) throws JSONException {
		List<JSONObject> page = new ArrayList<JSONObject>();
		for (int i = 0; i < jsonArray.length(); i++) {
			page.add(jsonArray.getJSONObject(i));
		}
		for (JSONObject json : page) {
			addRow(json, specificKeys, listener);
		}
		notifyDataSetChanged();
	}

	private void addRow(JSONObject json, Map<String, Integer> keys,
			SpecificValueListener listener) {
		if (keys == null || listener == null)
			keys = new HashMap<String, Integer>();
		this.specificKeys = keys;
		rows.add(json);
		params.add(MapConverter.jsonToSimpleMap(json, keys, listener));
	}

	public List<GoodsParams> getParams() {
		return params;
	}

	public void setFinalBitmap(FinalBitmap finalBitmap) {
		this.finalBitmap = finalBitmap;
	}

	@Override
	public int getCount() {
		return params.size();
	}

	@Override
	public Object getItem(int position) {
		return params.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, layoutId, null);
		}
		final View container = convertView;
		GoodsParams row = params.get(position);
		for (ItemTypeHolder.Item item : holder.getItems()) {
			View view = convertView.findViewById(item.viewId);
			if (view == null)
				continue;
			String value = valueOf(row, item.key);
			switch (item.type) {
			case ItemTypeHolder.TYPE_TEXT:
				if (view instanceof TextView)
					((TextView) view).setText(value);
				break;
			case ItemTypeHolder.TYPE_IMAGE:
				if (view instanceof ImageView)
					showImage((ImageView) view, value);
				break;
			default:
				// 按钮、可点击控件、只管可见性的控件不改内容
				break;
			}
			if (item.callback != null) {
				final DisplayCallback callback = item.callback;
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String text = callback.OnDisplay(v, position, container);
						if (text != null && v instanceof TextView)
							((TextView) v).setText(text);
					}
				});
			}
			if (item.hasCondition()) {
				String conditionValue = conditionValueOf(position, item.conditionKey);
				view.setVisibility(conditionValue.equals(item.conditionValue)
						? item.visibilityIfEqual : item.visibilityOtherwise);
			}
		}
		return convertView;
	}

	private void showImage(ImageView imageView, String url) {
		if (url.length() == 0) {
			// 没有图片时不显示上一行复用下来的图片
			imageView.setImageDrawable(null);
			return;
		}
		if (finalBitmap == null)
			finalBitmap = FinalBitmap.create(context);
		finalBitmap.display(imageView, url);
	}

	/**
	 * 判断可见性用的值：经过转换显示的键用JSON里的原始值（如原价为空时转换后的“￥ ”并不为空），
	 * 其它键用该行当前的值（调用者可能已通过 getParams() 修改，如支付后的 payState）
	 */
	private String conditionValueOf(int position, String key) {
		if (specificKeys != null && specificKeys.containsKey(key))
			return rawValue(rows.get(position), key);
		return valueOf(params.get(position), key);
	}

	private static String valueOf(GoodsParams row, String key) {
		String value = row == null ? null : row.getValue(key);
		return value == null ? "" : value;
	}

	/** 按“a.b”的路径取JSON里的原始值，没有时为 "" */
	private static String rawValue(JSONObject json, String key) {
		String[] path = key.split("\\.");
		JSONObject current = json;
		for (int i = 0; i < path.length - 1 && current != null; i++) {
			current = current.optJSONObject(path[i]);
		}
		if (current == null || current.isNull(path[path.length - 1]))
			return "";
		return current.optString(path[path.length - 1], "");
	}
}

package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.valrinia.R;
import com.valrinia.model.TagModel;
import com.evderen.tools.MyGridView;
import com.valrinia.tools.OnDeleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits tags into pages of eight, one grid per gallery item. With tags, getCount reports Integer.MAX_VALUE
 * so the gallery scrolls endlessly and wraps back to page 0.
 */
public class Home_BiaoQian_Gallery_Adapter extends BaseAdapter {

	Context context;

	List<TagModel> Params;

	public Home_BiaoQian_Gallery_Adapter(Context context,
			List<TagModel> params) {

		this.context = context;
		this.Params = params;
	}

	private int pageSize = 8;

	/**
	 * -1 marks "not yet computed". The value is filled on the first getCount call and never
	 * recomputed, so later changes to Params do not change the page count.
	 */
	private int pageCount = -1;

	@Override
	public int getCount() {

		if (pageCount == -1) {
			// Rounds up the division by the page size; for example, 17 tags give 17 / 8 = 2, plus
			// 1 for the remainder, which makes 3 pages.
			pageCount = Params.size() / pageSize;
			if (Params.size() % pageSize > 0) {
				pageCount += 1;
			}
		}
		return pageCount == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Optional receiver for tag clicks. When it is null, clicks in the grid are ignored.
	 */
	public OnDeleteListener onDeleteListener;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int realPosition;

		// Maps a gallery position to a page, for example with 3 pages position 7 becomes page 1.
		// An empty list makes pageCount 0, and getCount then reports no items.
		if (position >= pageCount) {
			// getView relies on getCount having already run so that pageCount holds the real page
			// count rather than -1.
			realPosition = (position % pageCount);
		} else {
			realPosition = position;
		}
		final int pageIndex = realPosition;

		VHolder vHolder = null;
		if (convertView == null) {
			vHolder = new VHolder();

			convertView = View.inflate(context,
					R.layout.home_biaoqian_gallery_item, null);
			// The holder is attached to the tag only at the end of getView, after the grid's
			// adapter and listener are set.
			vHolder.gridView = (MyGridView) convertView
					.findViewById(R.id.GridView_biaoqian);

		} else {
			vHolder = (VHolder) convertView.getTag();
		}

		List<TagModel> biaoQianModels = new ArrayList<TagModel>();
		// For example, page 2 of 17 tags gives start 16 and end 24. Since 24 is at least 17, only
		// index 16 is copied.
		int start = realPosition * pageSize;
		int end = (realPosition * pageSize) + pageSize;
		if (end >= Params.size()) {
			for (int j = start; j < Params.size(); j++) {
				biaoQianModels.add(Params.get(j));
			}
		} else {
			for (int j = start; j < end; j++) {
				biaoQianModels.add(Params.get(j));
			}
		}

		// A new BiaoQianAdapter over a fresh sublist is built on every bind, so a recycled page
		// never shows another page's tags.
		BiaoQianAdapter adapter = new BiaoQianAdapter(context, biaoQianModels);
		vHolder.gridView.setAdapter(adapter);
		vHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (onDeleteListener != null) {
					// Converts the grid cell back to an index in the full tag list; for example,
					// page 1, cell 3 becomes 8 + 3 = 11.
					onDeleteListener.OnDelete((pageIndex * pageSize) + arg2);
				}
			}
		});

		convertView.setTag(vHolder);
		return convertView;
	}

	public static class VHolder {

		private MyGridView gridView;

	}

}

package com.evderen.tools;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 把一个普通列表适配器包成"每行 numColumns 项"的网格，用在 ListView 里（可加页脚"加载更多"）。
 * 每一行是一个横向 LinearLayout，格子平分宽度，格子之间和行之间留出 mHorizontalSpacing /
 * mVerticalSpacing 像素。点击格子时回调 OnItemClickListener.onItemClick(行号, 被包适配器中的位置)。
 */
public class GridLayoutAdapter<T extends ListAdapter> extends BaseAdapter {

	public interface OnItemClickListener {
		/**
		 * @param pos 所在行
		 * @param realPos 在被包适配器中的位置
		 */
		public void onItemClick(int pos, int realPos);
	}

	private final Context context;
	private final T adapter;
	private int numColumns = 1;
	private int mHorizontalSpacing;
	private int mVerticalSpacing;
	private OnItemClickListener onItemClickListener;

	public GridLayoutAdapter(Context context, T adapter) {
		this.context = context;
		this.adapter = adapter;
		// 被包的适配器数据变化时，网格跟着刷新
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns < 1 ? 1 : numColumns;
		notifyDataSetChanged();
	}

	public void setmHorizontalSpacing(int mHorizontalSpacing) {
		this.mHorizontalSpacing = mHorizontalSpacing;
		notifyDataSetChanged();
	}

	public void setmVerticalSpacing(int mVerticalSpacing) {
		this.mVerticalSpacing = mVerticalSpacing;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	@Override
	public int getCount() {
		int count = adapter.getCount();
		return (count + numColumns - 1) / numColumns;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		// 行的格子数与列数一致时才复用；旧的格子视图作为被包适配器的 convertView 传回去
		if (convertView instanceof LinearLayout
				&& ((LinearLayout) convertView).getChildCount() == numColumns) {
			row = (LinearLayout) convertView;
		} else {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < numColumns; i++) {
				View placeholder = new View(context);
				placeholder.setTag(PLACEHOLDER);
				row.addView(placeholder);
			}
		}
		row.setPadding(mHorizontalSpacing, position == 0 ? mVerticalSpacing : 0,
				mHorizontalSpacing, mVerticalSpacing);

		for (int column = 0; column < numColumns; column++) {
			final int realPos = position * numColumns + column;
			View old = row.getChildAt(column);
			View cell;
			if (realPos < adapter.getCount()) {
				cell = adapter.getView(realPos, old.getTag() == PLACEHOLDER ? null : old, row);
				cell.setVisibility(View.VISIBLE);
				// 没设监听时不占用格子的点击，保留被包适配器自己设的点击（如附近超市的加购）
				if (onItemClickListener != null) {
					cell.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onItemClickListener.onItemClick(position, realPos);
						}
					});
				}
			} else {
				// 最后一行不满时用占位视图补齐，保持格子宽度一致
				cell = old.getTag() == PLACEHOLDER ? old : new View(context);
				cell.setTag(PLACEHOLDER);
				cell.setVisibility(View.INVISIBLE);
				cell.setOnClickListener(null);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			lp.leftMargin = column == 0 ? 0 : mHorizontalSpacing;
			if (cell != old) {
				if (cell.getParent() instanceof ViewGroup) {
					((ViewGroup) cell.getParent()).removeView(cell);
				}
				row.removeViewAt(column);
				row.addView(cell, column, lp);
			} else {
				cell.setLayoutParams(lp);
			}
		}
		return row;
	}

	private static final Object PLACEHOLDER = new Object();
}

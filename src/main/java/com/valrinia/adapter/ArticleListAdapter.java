/*
 * Binds a list of ArticleList items to list rows. getView inflates articlelist_listview_item once
 * per new row and caches its child views in a ViewHelper stored as the view tag. On every call it
 * fills the image, name, supplier text and a price or consultation label from the item at that
 * position. The list is held by reference and read on each call, so changes to it show once the
 * owner calls notifyDataSetChanged.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.dto.ArticleList;
import com.valrinia.util.ComendTools;

import java.util.List;

public class ArticleListAdapter extends BaseAdapter {

	private Context context;
	private List<ArticleList> arti_lists;

	public ArticleListAdapter(Context context,List<ArticleList> arti_list) {
		super();
		this.context = context;
		this.arti_lists = arti_list;
	}

	public int getCount() {
		return arti_lists.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId both return the position itself, not the ArticleList, so callers
		// must look the item up in their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ArticleList article = arti_lists.get(position);
		ViewHelper viewHelper;
		// A null convertView means no recycled row is available; otherwise the tag set below
		// already holds the found child views.
		if (convertView == null) {

			convertView = View.inflate(context,
					R.layout.articlelist_listview_item, null);
			viewHelper = new ViewHelper();

			viewHelper.relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout_listview_item);
			viewHelper.imageView = (ImageView) convertView
					.findViewById(R.id.ImageView_article_image);
			viewHelper.textViewName = (TextView) convertView
					.findViewById(R.id.textview_article_title);
			viewHelper.textViewGYS = (TextView) convertView
					.findViewById(R.id.textview_article_gys);
			viewHelper.textViewPrice = (TextView) convertView
					.findViewById(R.id.textview_article_price);
			convertView.setTag(viewHelper);
		} else {
			viewHelper = (ViewHelper) convertView.getTag();
		}
		try {
			// A null bitmap falls back to the shared default image; any exception here is
			// discarded, so the text fields are still filled.
			viewHelper.imageView
					.setImageBitmap(article.getBitmap() == null ? ComendTools
							.getDefaultImage(context) : article.getBitmap());
		} catch (Exception e) {

		}
		viewHelper.textViewName.setText(article.getArticleName());
		viewHelper.textViewGYS.setText(article.getGongyingshang());

		// Type 0 shows the new price after a yuan sign, e.g. 39.9 becomes "￥39.9"; any other type
		// shows a free-consultation prompt instead of a price.
		if (article.getArticleType() == 0) {
			viewHelper.textViewPrice.setText("￥"
					+ article.getArticleNewPrice());
		} else {
			viewHelper.textViewPrice.setText("点击免费咨询");
		}
		convertView.setTag(viewHelper);
		return convertView;
	}

	static class ViewHelper {
		public RelativeLayout relativeLayout;
		public ImageView imageView;
		public TextView textViewName;
		public TextView textViewGYS;
		public TextView textViewDsc;
		public TextView textViewPrice;
	}
}

/*
 * Shows search suggestions in a PopupWindow dropped below the view R.id.layout_top, one row per
 * NamedItem, through SearchTipAdapter. Tapping a row opens targetClass with that row's name as the
 * keyword extra. The builder keeps one PopupWindow across create() calls but inflates a new layout
 * and adapter from the current items and keyword each time. Changes to those fields show up only
 * after create() runs again.
 */
package com.evderen.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valrinia.R;
import com.valrinia.model.NamedItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.SearchTipAdapter;

public class SearchTipPopup extends PopupWindow {

	public SearchTipPopup(Context context) {
		super(context);
	}
	
	public static class SearchTipPopupBuilder {
		PopupWindow popup;
		Context context;
		List<NamedItem> items = new ArrayList<NamedItem>();
		ListView listView;
		String keyword;
		SearchTipAdapter adapter;
		Activity activity;
		EditText editText;
		Class<?> targetClass;
		
        public EditText getEditText() {
			return editText;
		}
		public void setEditText(EditText editText) {
			this.editText = editText;
		}
		public Class<?> getTargetClass() {
			return targetClass;
		}
		public void setTargetClass(Class<?> targetClass) {
			this.targetClass = targetClass;
		}
		/**
		 * Requires create() to have run first, because popup is assigned only there.
		 */
		public void close() {
			this.popup.dismiss();
		}
		public SearchTipAdapter getAdapte() {
			return adapter;
		}
		public String getKeyword() {
			return keyword;
		}
		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}
		public List<NamedItem> getList() {
			return items;
		}
		public void clearList()
		{
			// Clears the list object in place; after setList, that is the caller's own list.
			items.clear();
		}
		public void setList(List<NamedItem> list) {
			this.items = list;
		}
		public SearchTipPopupBuilder(Context context) {
            this.context = context;
        }

        /**
         * context must be an Activity, because create() casts it to one for the display size and
         * the anchor view.
         */
        public void create() {
        	 LayoutInflater inflater = LayoutInflater.from(this.context);
             View layout = inflater.inflate(R.layout.sousuo_tishi, null);
             listView = (ListView) layout.findViewById(R.id.sousuotishi_list); 
             if(popup == null){
            	 popup = new PopupWindow(this.context);
             }
             
             adapter = new SearchTipAdapter(items, context,keyword);
             listView.setAdapter(adapter);
             listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

 				@Override
 				public void onItemClick(AdapterView<?> arg0, View arg1,
 						int arg2, long arg3) {
 					// setTargetClass must have been called before a click.
 					Intent intent = new Intent(context,targetClass);
 					// arg2 indexes the builder's items at tap time, the list the adapter was built
 					// with.
 					intent.putExtra("keyword", items.get(arg2).getName());
 					context.startActivity(intent);
 					popup.dismiss();
 				}
 			});
     		 
             popup.setContentView(layout);
     		 popup.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
    		 // One third of the screen height: a 1920 px display gives 640 px.
    		 popup.setHeight(((Activity)context).getWindowManager().getDefaultDisplay().getHeight()/3);
    		 popup.setBackgroundDrawable(new BitmapDrawable());
    		 popup.setOutsideTouchable(true);
    		 popup.showAsDropDown(((Activity)context).findViewById(R.id.layout_top),0,0);
        }
	}
}

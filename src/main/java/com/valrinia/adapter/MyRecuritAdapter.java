/*
 * Lists the user's Recurit records (position, company, time), with a delete control on each row. A
 * tap records the row in the shared index field, shows a progress dialog and runs
 * dataService.deleteMyRecurit on ComendTools.executorService. The worker stores the reply in
 * resultModel and posts message 1 to handler, which runs on the thread that built the adapter. The
 * handler removes the row at index when ret is 0 and otherwise toasts the server message, then
 * dismisses the dialog. index, resultModel and customProgressDialog are fields shared by the
 * click, the worker and the handler.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.dto.Recurit;
import com.valrinia.dto.User;
import com.valrinia.dto.supplier.ResultModel;
import com.shop.service.DataService;
import com.valrinia.util.ComendTools;
import com.valrinia.util.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyRecuritAdapter extends BaseAdapter {
	Context context;
	List<Recurit> lists;
	User user;
	DataService dataService;

	/**
	 * The user is read once from ComendTools.GetUserInfo at construction, and its id is sent with
	 * every delete.
	 */
	public MyRecuritAdapter(Context context, List<Recurit> lists) {
		this.context = context;
		this.lists = lists;
		dataService = new DataService(context);
		user = ComendTools.GetUserInfo(context);
	}

	public int getCount() {
		return lists.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Recurit recurit = lists.get(position);
		ViewHelper viewHelper;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.myrecurit_listview,
					null);
			viewHelper = new ViewHelper();
			viewHelper.native_rl = (RelativeLayout) convertView
					.findViewById(R.id.myrecurit_rl);
			viewHelper.native_title = (TextView) convertView
					.findViewById(R.id.myrecurit_title);
			viewHelper.mynativemsg_delete = (TextView) convertView
					.findViewById(R.id.myrecurit_detele);
			viewHelper.native_time = (TextView) convertView
					.findViewById(R.id.myrecurit_time);
			viewHelper.native_name = (TextView) convertView
					.findViewById(R.id.myrecurit_name);
			convertView.setTag(viewHelper);
		} else {
			viewHelper = (ViewHelper) convertView.getTag();
		}
		viewHelper.native_title.setText(recurit.getWorkePosition());
		viewHelper.native_name.setText(recurit.getCompanyName());
		viewHelper.native_time.setText(recurit.getCreateTime());
		viewHelper.mynativemsg_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The position is copied into index so that the worker and the handler, which run
				// later, know which row to look up and remove.
				index = position;
				params = new HashMap<String, String>();
				params.put("gongneng", "deletezhaopin");
				params.put("userid", user.getUserId());
				params.put("password", user.getPassword());
				params.put("parentid",
						lists.get(index).getId() + "");
				showProgressDialog("正在加载数据…");
				ComendTools.executorService.submit(new Runnable() {
					public void run() {
						resultModel = dataService.deleteMyRecurit(lists.get(
								index).getId() + "", user.getUserId());
						handler.sendEmptyMessage(1);
					}
				});

			}
		});
		convertView.setTag(viewHelper);
		return convertView;
	}

	static class ViewHelper {
		public TextView native_title;
		public TextView native_time;
		public TextView native_name;
		public RelativeLayout native_rl;
		public TextView mynativemsg_delete;
	}

	CustomProgressDialog customProgressDialog;
	int index;
	Map<String, String> params;
	ResultModel resultModel;
	Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Only a ret of 0 removes the entry from lists and redraws. For example, deleting
				// row 2 of 5 leaves 4 rows, and the rows after it shift up one place.
				if (resultModel.getRet() == 0) {
					ComendTools.MakeToast(context, "删除成功");
					lists.remove(index);
					notifyDataSetChanged();
				} else {
					ComendTools.MakeToast(context, resultModel.getMsg());
				}
				break;
			}
			// Dismissal runs after any message, success or failure. The field is then cleared so
			// the next delete creates a fresh dialog.
			if (customProgressDialog != null) {
				customProgressDialog.dismiss();
				customProgressDialog = null;
			}
			return true;
		}
	});

	/**
	 * Creates a new dialog on each call and stores it in customProgressDialog, where the handler
	 * finds and dismisses it.
	 */
	private void showProgressDialog(String content) {
		customProgressDialog = CustomProgressDialog.createDialog(context);
		customProgressDialog.setMessage(content);
		customProgressDialog.show();
	}
}

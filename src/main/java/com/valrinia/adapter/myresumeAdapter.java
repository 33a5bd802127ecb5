package com.valrinia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.dto.Msg;
import com.valrinia.dto.supplier.ResultModel;
import com.shop.service.DataService;
import com.valrinia.util.ComendTools;
import com.valrinia.util.CustomProgressDialog;

import java.util.List;

/**
 * Lists the user's resumes (image, title, time) in the mynativemsg_listview row. Delete calls the
 * service off the UI thread, then removes the row on the handler.
 */
public class myresumeAdapter extends BaseAdapter {
	Context context;
	List<Msg> lists;
	String userId;
	DataService dataService;

	public myresumeAdapter(Context context, List<Msg> lists) {
		this.context = context;
		this.lists = lists;
		dataService = new DataService(context);
		// Read once, when the adapter is built.
		userId = ComendTools.getUserID(context);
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
		Msg msg = lists.get(position);
		ViewHelper viewHelper;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.mynativemsg_listview,
					null);
			viewHelper = new ViewHelper();
			viewHelper.native_imge = (ImageView) convertView
					.findViewById(R.id.lmnmlv_image);
			viewHelper.native_title = (TextView) convertView
					.findViewById(R.id.lmnmlv_title);
			viewHelper.native_time = (TextView) convertView
					.findViewById(R.id.mnmlv_time);
			viewHelper.myresume_delete = (Button) convertView
					.findViewById(R.id.Button_delete);
			// A resume has no comment count, so the row's count line stays hidden.
			convertView.findViewById(R.id.msdf).setVisibility(View.GONE);
			convertView.setTag(viewHelper);
		} else {
			viewHelper = (ViewHelper) convertView.getTag();
		}
		// The activity loads the bitmaps of the visible rows; until then the default image shows.
		try {
			viewHelper.native_imge
					.setImageBitmap(msg.getBitmap() == null ? ComendTools
							.getDefaultImage(context) : msg.getBitmap());
		} catch (Exception e) {
		}
		viewHelper.native_title.setText(msg.getTitle());
		viewHelper.native_time.setText(msg.getCreateTime());
		viewHelper.myresume_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// One delete at a time: the item is kept until the handler removes it.
				if (deleting != null)
					return;
				deleting = lists.get(position);
				final String id = deleting.getId();
				showProgressDialog("正在加载数据…");
				ComendTools.executorService.submit(new Runnable() {
					public void run() {
						resultModel = dataService.deleteMyResume(id, userId);
						handler.sendEmptyMessage(1);
					}
				});
			}
		});
		convertView.setTag(viewHelper);
		return convertView;
	}

	static class ViewHelper {
		public ImageView native_imge;
		public TextView native_title;
		public TextView native_time;
		public Button myresume_delete;
	}

	CustomProgressDialog customProgressDialog;
	Msg deleting;
	ResultModel resultModel;
	/**
	 * Bound to the thread that builds the adapter, which must be the UI thread.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// ret 0 means the delete succeeded; otherwise the server's message shows and the
				// row stays.
				if (resultModel != null && resultModel.getRet() == 0) {
					ComendTools.MakeToast(context, "删除成功");
					lists.remove(deleting);
					notifyDataSetChanged();
				} else {
					String text = resultModel == null ? null : resultModel.getMsg();
					ComendTools.MakeToast(context, text == null || text.length() == 0 ? "删除失败" : text);
				}
				deleting = null;
				break;
			}
			if (customProgressDialog != null) {
				customProgressDialog.dismiss();
				customProgressDialog = null;
			}
			return true;
		}
	});

	private void showProgressDialog(String content) {
		customProgressDialog = CustomProgressDialog.createDialog(context);
		customProgressDialog.setMessage(content);
		customProgressDialog.show();
	}
}

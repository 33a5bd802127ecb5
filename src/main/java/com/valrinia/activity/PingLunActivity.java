/*
 * Shows paged comments for the intent's "id" and "type" through DataService.GetPingLunModel and
 * lets a logged-in user post one through SubmitPingLun. onResume loads the first page while the
 * list is empty, the footer calls update for the next page, and submit sends the typed text. Work
 * runs on AppHelper.threadPool and reports to the main thread through handler codes 1 and 2 for
 * the first load, 4 for a further page and 6 for a post, the last two carrying their result in
 * msg.obj. A post that succeeds adds a local row at the top without fetching again.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.PingLunModel;
import com.shop.service.DataService;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommentAdapter;
import unnamed.ApiResult2;
import unnamed.PageTracker;

public class PingLunActivity extends Activity{
	List<PingLunModel> comments;
	List<PingLunModel> pageComments;
	ListView listView;
	CommentAdapter adapter;
	DataService service;
	Button backButton;
	Button submitButton;
	EditText commentInput;
	TextView titleView;
	TextView warningView;
	private GifProgressDialog dialog = null;
	ApiResult2 response;
	/**
	 * Next page to request, starting at 1 and advanced after each non-empty page.
	 */
	int page = 1;
	int pageSize = 20;
	/**
	 * Set on a footer click and cleared in handler case 4, so one load-more runs at a time.
	 */
	boolean loadingMore = false;
	View footerView;
	ProgressBar footerProgress;
	String targetId;
	int type;
	int firstVisible = 0;
	int visibleCount = 5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gonglue_pinglun);
		
		listView = (ListView) findViewById(R.id.ListView_wodedingdan);
		
		service = new DataService(this);	
		
		targetId = getIntent().getStringExtra("id");
		type = getIntent().getIntExtra("type", 0);
		submitButton = (Button) findViewById(R.id.Button_submit);
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Without a login, the login screen is shown and nothing is sent.
				if(AppHelper.CheckLogin(PingLunActivity.this)){
					submit();
				}else{
					AppHelper.ShowLogin(PingLunActivity.this);
				}
			}
		});
		
		commentInput = (EditText) findViewById(R.id.EditText_pinglun);
		
		warningView = (TextView) findViewById(R.id.TextView_warning);
		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.TextView_top);
		titleView.setText("评论");
	
		footerView= View.inflate(this, R.layout.load_more_layout, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.ProgressBar_loading);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (loadingMore) {
					return;
				}
				loadingMore = true;
				footerProgress.setVisibility(View.VISIBLE);
				update();
			}
		});
		listView.addFooterView(footerView);
		
	}
	
	public void GetModels(){
		AppHelper.threadPool.submit(new Runnable() {
			
			@Override
			public void run() {
				ApiResult2 result  = service.GetPingLunModel(targetId, type, page, pageSize);
				// Assigned on the pool thread; handler case 1 builds the adapter from this list.
				comments = (List<PingLunModel>) result.getContents();
				// An empty first page leaves page at 1 and comments empty, so the next onResume
				// asks again.
				if(comments == null || comments.size() <= 0){
					handler.sendEmptyMessage(2);
				}else{
			
					page++;
					handler.sendEmptyMessage(1);
				}
			}
		
		});
		// The message can only be handled after this method returns on the main thread, so the
		// dialog exists before the handler dismisses it.
		showProgress("正在获取数据");
	}
	
	public void update(){
		AppHelper.threadPool.submit(new Runnable() {
			
			@Override
			public void run() {
				ApiResult2 result  = service.GetPingLunModel(targetId, type, page, pageSize);
				// The result travels in msg.obj, so each message carries the response it was sent
				// with.
				handler.sendMessage(handler.obtainMessage(4, result));
			}
		
		});
	}
	Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://加载成功
				adapter = new CommentAdapter(PingLunActivity.this,comments);
				
				listView.setAdapter(adapter);	
				// With pageSize 20, a first page of 7 comments means there are no more pages, so
				// the footer is removed.
				if(comments.size() < pageSize){
					listView.removeFooterView(footerView);
				}
				break;			
			case 2:
				AppHelper.MakeToast(PingLunActivity.this, "还没有评论");
				break;
			case 3:
				adapter.notifyDataSetChanged();
				break;
			case 4:
				
				// Stored in the response field, which case 6 also writes.
				response = (ApiResult2) msg.obj;
				if(response.getRet() == 0){
					pageComments = (List<PingLunModel>)response.getContents();
					if (pageComments != null && pageComments.size() > 0) {
						page++;
						// Appends to the same list the adapter holds, so notifyDataSetChanged
						// shows the new rows.
						comments.addAll(pageComments);
						adapter.notifyDataSetChanged();
						if(pageComments.size() < pageSize){
							listView.removeFooterView(footerView);
						}
						
					} else {
						AppHelper.MakeToast(PingLunActivity.this, "没有更多了");
						listView.removeFooterView(footerView);
					}
				}else{
					AppHelper.MakeToast(PingLunActivity.this, response.getMsg());
				}
				// Runs whatever the outcome, so the footer can be clicked again.
				footerProgress.setVisibility(View.GONE);
				loadingMore = false;
				break;
			case 6://评论
				response = (ApiResult2) msg.obj;
				if(response.getRet() == 0){
					AppHelper.MakeToast(PingLunActivity.this, "评论成功");
					PingLunModel pingLunModel = new PingLunModel();
					// Reads the input before it is cleared below; the date is a fixed label rather
					// than a server time.
					pingLunModel.setContent(commentInput.getText().toString());
					pingLunModel.setCreatedate("刚刚");
					pingLunModel.setName(AppHelper.GetUserInfo(PingLunActivity.this).getRealName());
					pingLunModel.setUserId(AppHelper.GetUserInfo(PingLunActivity.this).getUserId());
					pingLunModel.setUsername(AppHelper.GetUserInfo(PingLunActivity.this).getName());
					
					// The adapter is still null when the first load found no comments, so a fresh
					// list and adapter are created for the new row.
					if(adapter == null){
						comments = new ArrayList<PingLunModel>();
						adapter = new CommentAdapter(PingLunActivity.this, comments);
						listView.setAdapter(adapter);
						comments.size();
					}
					// Index 0 puts the new comment above all loaded ones.
					comments.add(0, pingLunModel);
					adapter.notifyDataSetChanged();
					commentInput.setText("");
					// Scrolls to the top so the new comment is in view.
					listView.setSelection(0);
				}else{
					AppHelper.MakeToast(PingLunActivity.this, response.getMsg());
				}
				break;
			default:
				break;
			}
			// Runs after every message, including case 4, where no dialog was shown.
			if(dialog != null){
				dialog.dismiss();
				dialog = null;
			}
			super.handleMessage(msg);
		};
	};
	
	public void submit(){
		final String content = commentInput.getText().toString();
		// An empty text shows a toast and sends nothing.
		if(!content.equals("")){
			AppHelper.threadPool.submit(new Runnable() {
				
				@Override
				public void run() {
					ApiResult2 result  = service.SubmitPingLun(AppHelper.getUserID(PingLunActivity.this), targetId, content, type);
					
					
					handler.sendMessage(handler.obtainMessage(6, result));
				}
			
			});
			showProgress("正在评论...");
		}else{
			AppHelper.MakeToast(this, "还没输入评论内容哦");
		}
	}
	
	private void showProgress(String content) {
		dialog = GifProgressDialog.createDialog(this);
		dialog.show();
	}
	
	
	@Override
	protected void onResume() {
		// Only loads while nothing is held, so coming back to the screen keeps the pages already
		// loaded.
		if(comments == null || comments.size() == 0 ){
			GetModels();
		}
		PageTracker.onResume(this);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

}

package com.valrinia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.simple.SimpleTopActivity;
import com.valrinia.model.ProductComment;
import com.shop.service.DataService;
import com.valrinia.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResult2;
import unnamed.ProductCommentAdapter;

/**
 * 商品评论列表：由 extra "id"（商品id）经 DataService.GetGoodComments 分页取评论，
 * 每页 pageSize 条，列表底部的“加载更多”取下一页。
 */
public class ShangPinPinglunActivity extends SimpleTopActivity {

	String productId;
	DataService service;
	ListView listView;
	TextView emptyView;
	View footerView;
	ProgressBar footerProgress;
	ProductCommentAdapter adapter;
	List<ProductComment> comments = new ArrayList<ProductComment>();
	/** 下一次要取的页 */
	int page = 1;
	int pageSize = 20;
	boolean loading = false;
	ApiResult2 result;

	/**
	 * 1 第一页返回，2 下一页返回
	 */
	Handler handler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			loading = false;
			if (msg.what == 1)
				HidePress();
			else
				footerProgress.setVisibility(View.GONE);
			if (result.getRet() != 0) {
				MakeToast("获取评论失败：" + result.getMsg());
				return;
			}
			List<ProductComment> pageComments = (List<ProductComment>) result.getContents();
			int size = pageComments == null ? 0 : pageComments.size();
			if (size > 0) {
				comments.addAll(pageComments);
				adapter.notifyDataSetChanged();
				page++;
			} else if (msg.what == 2) {
				MakeToast("没有更多评论了");
			}
			// 不满一页说明已经是最后一页
			if (size < pageSize)
				listView.removeFooterView(footerView);
			emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangpin_pinglun);
		showBackButton();
		setTitle("商品评论");
		productId = getIntent().getStringExtra("id");
		service = new DataService(this);

		listView = (ListView) findViewById(R.id.listView);
		emptyView = (TextView) findViewById(R.id.TextView_warning);
		footerView = View.inflate(this, R.layout.load_more_layout, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.ProgressBar_loading);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loading)
					return;
				footerProgress.setVisibility(View.VISIBLE);
				load(2);
			}
		});
		listView.addFooterView(footerView);
		adapter = new ProductCommentAdapter(this, comments);
		listView.setAdapter(adapter);

		load(1);
		ShowPress("正在加载...");
	}

	private void load(final int what) {
		loading = true;
		final int requestPage = page;
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				result = service.GetGoodComments(productId, requestPage, pageSize);
				handler.sendEmptyMessage(what);
			}
		});
	}
}

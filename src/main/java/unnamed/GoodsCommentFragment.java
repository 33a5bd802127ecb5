/*
 * Shows a product's comments in a paged list, with pull-to-refresh and a "load more" footer. Each
 * load runs DataService.GetGoodComments on AppHelper's thread pool and sends the ApiResult2 to
 * handler, which replaces or extends comments, rebuilds or notifies CommentAdapter, and moves page
 * forward or removes the footer. page, comments, commentAdapter and footerView are shared by the
 * loaders, the handler and the adapter. handler must exist before the first load is started, which
 * is why onCreateView creates it before calling initViews and loadFirstPage.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.GoodsDetailActivity;
import com.valrinia.model.GoodsDetailModel;
import com.valrinia.model.ProductComment;
import com.shop.service.DataService;
import com.evderen.tools.NLPullRefreshView;
import com.valrinia.tools.banner.UiHandler;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.List;

public class GoodsCommentFragment extends Fragment {

	private ListView listView;
	
	private NLPullRefreshView refreshView;
	private GoodsDetailActivity activity;
	private View rootView;
	private CommentAdapter commentAdapter;
	private GoodsDetailModel goodsDetailModel;
	
	// 商品Id
	private String prodId;
	
	/**
	 * Rows requested per call. A reply with fewer rows than this is taken as the last page.
	 */
	public int pageSize = 20;
	/**
	 * Next page to request. It advances only after a full batch, and a refresh resets it.
	 */
	public int page = 1;
	private List<ProductComment> moreComments;
	
	public DataService service;
	
	public UiHandler handler;
	
	/**
	 * The list CommentAdapter reads. First-page and refresh replies replace it, and load-more
	 * replies append to it.
	 */
	private List<ProductComment> comments;
	
	private View footerView;
	private ProgressBar progressBar;
	
	private GifProgressDialog loadingDialog;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_listview, container, false);
		// The host must be a GoodsDetailActivity, or this cast throws.
		activity = (GoodsDetailActivity) getActivity();
		service=new DataService(getActivity());
		goodsDetailModel = activity.getGoodsDetailModel();

		
		// Messages 1, 2 and 3 match loadFirstPage, refreshComments and loadMoreComments. Each
		// reads the result that its worker thread sent with the message.
		handler=new UiHandler(getActivity()) {
			@Override
			public void handleMessage(Message msg) {
				// Every message handled here must carry an ApiResult2. The three loaders always
				// attach one.
				ApiResult2 result = (ApiResult2) msg.obj;
				switch (msg.what) {
				// 获取商品评论信息
				case 1:
					if (result.getRet() == 0) {
						comments = (List<ProductComment>)result.getContents();
						// A null or empty first page only shows a toast. No adapter is set, and
						// the footer stays in place.
						if (comments != null && comments.size() > 0) {
							commentAdapter = new CommentAdapter(); 
							listView.setAdapter(commentAdapter);
							// A batch of fewer than pageSize counts as the last page. With pageSize
							// 20, 19 rows remove the footer, while 20 rows advance page to 2.
							if(comments.size()<pageSize)
							{
								listView.removeFooterView(footerView);
							}else {
								page++;
							}
						}else
						{
							AppHelper.MakeToast(getActivity(), "暂无评论");
						}
					} else {
						AppHelper.MakeToast(getActivity(), result.getMsg());
					}
					break;
				// 下拉刷新
				case 2:
					// Called before the result is checked, so the pull indicator stops even when
					// the request fails.
					refreshView.finishRefresh();
					if (result.getRet() == 0) {
						comments = (List<ProductComment>)result.getContents();
						if (comments != null && comments.size() > 0) {
							// The refresh asked for page 1, so page restarts here. A full batch
							// then moves it to 2.
							page = 1;
							if (listView.getFooterViewsCount() == 0) {
								// Puts back a footer that an earlier short batch removed, so "load
								// more" is reachable again after a refresh.
								listView.addFooterView(footerView);
							}
							commentAdapter = new CommentAdapter(); 
							listView.setAdapter(commentAdapter);
							if(comments.size()<pageSize)
							{
								listView.removeFooterView(footerView);
							}else {
								page++;
							}
						}else
						{
							AppHelper.MakeToast(getActivity(), "暂无评论");
						}
					} else {
						AppHelper.MakeToast(getActivity(), result.getMsg());
					}

					break;
				// 加载更多
				case 3:
					if(result.getRet() == 0)
					{
						moreComments=(List<ProductComment>)result.getContents();
						if (moreComments != null && moreComments.size() > 0) {
							// Appends into the same list the adapter reads, so
							// notifyDataSetChanged is enough once an adapter exists.
							if (commentAdapter == null) {
								// When no adapter exists yet because the first page came back
								// empty, this batch becomes the whole list.
								comments = moreComments;
								commentAdapter = new CommentAdapter();
								listView.setAdapter(commentAdapter);
							} else {
								comments.addAll(moreComments);
								commentAdapter.notifyDataSetChanged();
							}
							// For example, page 2 returning 20 rows moves page to 3, while 7 rows
							// removes the footer.
							if (moreComments.size() < pageSize) {
								listView.removeFooterView(footerView);
							}else {
								page++;
							}
						}
					}else {
						AppHelper.MakeToast(getActivity(), result.getMsg());
						// After a failed load-more the footer is removed. Only a refresh that
						// returns comments restores it.
						listView.removeFooterView(footerView);
					}
					// Hides the spinner that the footer click showed, whatever the outcome of case
					// 3.
					progressBar.setVisibility(View.GONE);
					break;
				
				default:
					break;
				}
				super.handleMessage(msg);
				// Runs for every message, including unknown ones, so each load's dialog is closed
				// once its reply arrives.
				hideLoadingDialog();
			}
		};
		if (goodsDetailModel != null) {
			prodId=goodsDetailModel.getProdId();
			initViews();
			loadFirstPage();
		} else {
			// Without a model no views are set up and nothing loads, so refreshView and listView
			// stay null.
			AppHelper.MakeToast(getActivity(), "暂无评论");
		}
		return rootView;
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		refreshView = (NLPullRefreshView) rootView.findViewById(R.id.pull_refresh_view);
		listView = (ListView) rootView.findViewById(R.id.fragment_listview);

		footerView = View.inflate(getActivity(), R.layout.load_more_layout, null);
		progressBar = (ProgressBar) footerView.findViewById(R.id.ProgressBar_loading);

		// Added before any adapter is set. Short batches later remove it, and refresh adds it
		// back.
		listView.addFooterView(footerView);
		
		
		refreshView.setRefreshListener(new NLPullRefreshView.RefreshListener() {
			@Override
			public void onRefresh(NLPullRefreshView view) {
				refreshComments();
			}
		});
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This footer spinner is hidden again only by case 3 of the handler.
				progressBar.setVisibility(View.VISIBLE);
				loadMoreComments();
			}
		});
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, using the same label.
		PageTracker.onPageStart("商品评论");
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd("商品评论");
	}
	
	/**
	 * 评论适配器
	 */
	private class CommentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reads the outer comments field on every call, so the adapter always reflects the
			// list currently assigned.
			return comments.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ProductComment item = comments.get(position);
			CommentViewHolder vHolder;
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.pinglun_item_new, null);
				vHolder = new CommentViewHolder();
				vHolder.comment = (TextView) convertView.findViewById(R.id.msg);
				vHolder.username = (TextView)convertView.findViewById(R.id.TV_username);
				vHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar_Indicator);
				vHolder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(vHolder);
			} else {
				vHolder = (CommentViewHolder) convertView.getTag();
			}
			vHolder.comment.setText(item.getComment());
			// Sets the RatingBar to the comment's score exactly as it comes.
			vHolder.ratingBar.setRating(item.getScore());
			vHolder.username.setText(item.getUsername());
			vHolder.time.setText(item.getCmtTime());
			return convertView;
		}
		private class CommentViewHolder {
			TextView comment;
			RatingBar ratingBar;
			TextView username;
			TextView time;
			
		}
	}
	private void loadFirstPage() {
		AppHelper.threadPool.submit(new Runnable() {
			public void run() {
				// Reads prodId, page and pageSize on the worker thread when the task runs.
				ApiResult2 result = service.GetGoodComments(
						prodId,
						page,
						pageSize);
								// The reply is handled by case 1.
								handler.sendMessage(handler.obtainMessage(1, result));
							}});
		
		//显示进度框
		showLoadingDialog();
	}
	

	private void refreshComments() {
		AppHelper.threadPool.submit(new Runnable() {
			public void run() {
				// Always asks for page 1, whatever the value of page.
				ApiResult2 result = service.GetGoodComments(
						prodId,
						1,
						pageSize);
								handler.sendMessage(handler.obtainMessage(2, result));
							}});
		showLoadingDialog();
	}


	private void loadMoreComments() {
		AppHelper.threadPool.submit(new Runnable() {
			public void run() {
				// Uses the current page, which the previous full batch already advanced.
				ApiResult2 result = service.GetGoodComments(
						prodId,
						page,
						pageSize);
								handler.sendMessage(handler.obtainMessage(3, result));
							}});
		
		showLoadingDialog();
	}
	
	/**显示进度框*/
	private void showLoadingDialog()
	{

		// Each call creates a fresh dialog and replaces the reference. hideLoadingDialog dismisses
		// whichever one is held at that moment.
		loadingDialog = GifProgressDialog.createDialog(getActivity());
		loadingDialog.show();
	}
	/**隐藏进度框*/
	private void hideLoadingDialog()
	{
		if(loadingDialog!=null)
		{
			loadingDialog.dismiss();
			// Clearing the field makes a second hide do nothing.
			loadingDialog = null;
		}
	}
}

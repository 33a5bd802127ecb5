/*
 * Shows a home screen with an image banner and a list of topic rows, both filled from a
 * DataService on a background thread. onResume calls loadHomePics while tagModels is empty. The
 * pictures result arrives as message 2 on dataHandler, which builds the banner and then chains
 * loadHomeSubjects. Its result arrives as message 1, which fills the list adapter. Results pass
 * from worker threads to the UI thread through the picsResult and subjectResult fields, each read
 * only after its message is handled. Pull-to-refresh reruns the same chain from loadHomePics.
 */
package com.valrinia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.lfinal.ExpandListActivity;
import com.valrinia.model.HomeTopic;
import com.valrinia.model.Topic;
import com.valrinia.tools.banner.BannerInfo;
import com.valrinia.tools.banner.ViewFactory;
import com.valrinia.tools.banner.CycleViewPager;
import com.valrinia.tools.pulltorefresh.PullToRefreshLayout;
import com.valrinia.tools.pulltorefresh.PullableScrollView;
import com.valrinia.util.UnGListView;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;
import com.shop.service.DataService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import unnamed.AppConfig;
import unnamed.ApiResult2;
import unnamed.HomePriceAdapter;
import unnamed.PageTracker;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class Home_NewActivity extends Activity {

	private UnGListView listView;

	private HomePriceAdapter adapter;
	private PullableScrollView scrollView;
	private PullToRefreshLayout refreshLayout;
	private DataService homeService;

	/**
	 * Written by a pool thread just before it posts message 1 or 2, and read only inside
	 * dataHandler once that message arrives.
	 */
	private ApiResult2 subjectResult;
	private ApiResult2 picsResult;

	/**
	 * Scratch array reused by both handler cases; only the most recent response's contents stay
	 * here.
	 */
	private JSONArray contentArray;

	/**
	 * Rows of the list, indexed by list position in the item-click listener. onResume also tests
	 * it to decide whether to reload.
	 */
	private ArrayList<HomeTopic> tagModels;
	/**
	 * Banner topics, kept in the same order as bannerInfos so a banner click can be mapped back to
	 * its topic.
	 */
	private ArrayList<Topic> subjectModels;
	private EditText homeSearchField;
	private int screenWidth;

	private EditText searchClickField;
	private Button messageButton;
	private TextView cityText;
	private TextView msgNumberText;
	private RelativeLayout layout_msgnumber;

	private GifProgressDialog loadingDialog;
	private int pageNo;

	/** 轮播控件的数据 **/
	private int[] bannerImageIds = { R.drawable.index_img01, R.drawable.index_img02, R.drawable.index_img03,
			R.drawable.index_img04, R.drawable.index_img05 };

	/**
	 * bannerImageViews ends up two items longer than bannerInfos because setupBanner adds a copy
	 * at each end.
	 */
	private List<BannerInfo> bannerInfos = new ArrayList<BannerInfo>();
	private List<ImageView> bannerImageViews = new ArrayList<ImageView>();

	/**
	 * Created on the main thread, so both result cases run on the UI thread and may touch views.
	 */
	private Handler dataHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Subject result: each JSON object becomes a HomeTopic row, and a new adapter replaces
			// the old one.
			case 1:
				// 初始化标签数据
				if (subjectResult.getRet() == 0) {
					contentArray = (JSONArray) subjectResult.getContents();
					tagModels = new ArrayList<HomeTopic>();
					for (int i = 0; i < contentArray.length(); i++) {
						HomeTopic model = new HomeTopic(contentArray.optJSONObject(i));
						tagModels.add(model);
					}

					System.out.println("homePricsModels--->" + tagModels.toString());

					adapter = new HomePriceAdapter(Home_NewActivity.this, tagModels, screenWidth);

					listView.setAdapter(adapter);

				} else {
					// 显示服务器错误的信息
					AppHelper.MakeToast(Home_NewActivity.this, subjectResult.getMsg());
				}
				break;
			case 2:
				// 初始化轮播数据
				if (picsResult.getRet() == 0) {
					contentArray = (JSONArray) picsResult.getContents();
					if (subjectModels != null) {
						subjectModels.clear();
					}
					// The old list is emptied, and a new list replaces it.
					subjectModels = new ArrayList<Topic>();

					for (int i = 0; i < contentArray.length(); i++) {
						Topic model = new Topic(contentArray.optJSONObject(i));
						subjectModels.add(model);
					}

					System.out.println("homeSubjectModels--->" + subjectModels.toString());

					// An empty response still yields one placeholder topic, so setupBanner always
					// has a first and last entry to copy.
					if (subjectModels != null && subjectModels.size() > 0) {

					} else {
						Topic subjectModel = new Topic();
						subjectModel.setTopicPicture("nopicture");
						subjectModels.add(subjectModel);
					}

					setupBanner();

					loadHomeSubjects();
				} else {
					AppHelper.MakeToast(Home_NewActivity.this, picsResult.getMsg());
				}
				break;
			default:
				break;
			}
			// Runs for both cases and on server errors too. The dialog opened in loadHomePics is
			// therefore closed once message 2 arrives, before the subjects finish loading.
			HidePress();
			super.handleMessage(msg);
		}
	};

	/** 图片轮播 **/
	private CycleViewPager cycleViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_main);
		listView = (UnGListView) findViewById(R.id.main_list);
		scrollView = (PullableScrollView) findViewById(R.id.pullableScrollView);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);

		homeSearchField = (EditText) findViewById(R.id.home_et);
		homeSearchField.setFocusable(false);

		homeService = new DataService(this);

		// Pull-down reruns loadHomePics; pull-up only ends the gesture.
		refreshLayout.setOnRefreshListener(new PullRefreshListener());

		// The global ImageLoader is configured here, before any banner or list image is requested.
		initImageLoader();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Row 0 always opens ExpandListActivity. Any other row passes that row's tagId and
				// title to ZoneActivity.
				if (position == 0) {
					Intent intent = new Intent(Home_NewActivity.this, ExpandListActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(Home_NewActivity.this, ZoneActivity.class);
					intent.putExtra("tagId", tagModels.get(position).getTagId());
					intent.putExtra("title", tagModels.get(position).getTopicTitle());
					System.out.println("tagid->" + tagModels.get(position).getTagId() + "title->"
							+ tagModels.get(position).getTopicTitle());
					// The same intent is both broadcast and used to start the activity.
					sendBroadcast(intent);
					startActivity(intent);
				}
			}
		});

		initViews();

	}

	private void initViews() {
		messageButton = (Button) this.findViewById(R.id.Button_message);
		layout_msgnumber = (RelativeLayout) this.findViewById(R.id.msgnumber);
		msgNumberText = (TextView) this.findViewById(R.id.num);

		messageButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppHelper.CheckLogin(Home_NewActivity.this)) {
					startActivity(new Intent(Home_NewActivity.this, MyMessageActivity.class));
				} else {
					AppHelper.ShowLogin(Home_NewActivity.this);
				}
			}
		});

		cityText = (TextView) this.findViewById(R.id.TextView_select_city);
		cityText.setText(AppConfig.getCityName(this));
		cityText.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Home_NewActivity.this, ChengShiDingWeiActivity.class);
				// Request code 0; a result code of 1 from the city picker closes this screen in
				// onActivityResult.
				startActivityForResult(intent, 0);

			}
		});

		searchClickField = (EditText) this.findViewById(R.id.home_et);
		searchClickField.setFocusable(false);
		searchClickField.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Home_NewActivity.this, SouSuoActivity.class);
				startActivity(intent);
			}
		});

		// The display width is handed to HomePriceAdapter when the list is built.
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();

	}

	/**
	 * Counts unread messages for the current user from a ';'-separated record string in shared
	 * preferences and shows or hides the badge. When no records are stored, the badge is left as
	 * it is.
	 */
	public void getMsgNumber() {
		int number = 0;
		String records = AppHelper.GetSharedPreferences(this, "消息记录");
		if (records != null && !"".equals(records)) {
			// 使用;将records分组
			String[] msgs = records.split(";");
			if (msgs.length > 0) {
				for (int i = 0; i < msgs.length; i++) {
					String msgmodel = msgs[i];
					if (!msgmodel.equals("")) {
						String[] msgmodels = msgmodel.split(":");
						// Field 5 is the read flag and field 1 the user id. With user "42", the
						// records "a:42:x:y:z:0;b:42:x:y:z:1" give a count of 1, so the badge
						// shows "1".
						if ("0".equals(msgmodels[5]) && msgmodels[1].equals(AppHelper.getUserID(this))) {
							number++;
						}
					}
				}
				if (number != 0) {
					layout_msgnumber.setVisibility(View.VISIBLE);
					msgNumberText.setText("" + number);
				} else {
					layout_msgnumber.setVisibility(View.GONE);
				}

			}
		}
	}

	/**
	 * Starts the load chain: pictures first, then subjects via the message 2 handler.
	 */
	private void loadHomePics() {

		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				picsResult = homeService.getHomePics();
				dataHandler.sendEmptyMessage(2);
			}
		});
		// The posted message can only be handled after this method returns on the main thread, so
		// the dialog is always shown before HidePress closes it.
		ShowPress();
	}

	/**
	 * Called from the message 2 handler. It opens no dialog of its own.
	 */
	private void loadHomeSubjects() {

		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				subjectResult = homeService.getHomeSubject();
				dataHandler.sendEmptyMessage(1);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen scrolls back to the top.
		scrollView.scrollTo(0, 0);
		PageTracker.onResume(this);
		// Data is fetched only while no rows are loaded, so an earlier failure or an empty subject
		// list triggers a retry on resume.
		if (tagModels == null || tagModels.size() <= 0) {
			loadHomePics();
		}
	}

	@Override
	protected void onPause() {
		PageTracker.onPause(this);
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Every key returns false without calling super, so Activity's default key handling, back
		// included, never runs here.
		return false;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result code of 1 closes this screen, whatever the request code.
		if (resultCode == 1) {
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("NewApi")
	private void setupBanner() {
		// The banner pager is a fragment in the layout, looked up again on each rebuild.
		cycleViewPager = (CycleViewPager) getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);

		bannerInfos.clear();
		for (int i = 0; i < subjectModels.size(); i++) {
			BannerInfo info = new BannerInfo();

			info.setUrl(AppConfig.getImageBaseUri(this) + subjectModels.get(i).getTopicPicture());
			info.setContent("图片-->" + i);
			bannerInfos.add(info);
		}

		// 首尾各多放一张图片，用于循环滚动
		bannerImageViews.clear();

		// Views are laid out as last, all items, first. For topics A,B,C that gives C,A,B,C,A, so
		// the pager can wrap around in either direction.
		bannerImageViews.add(ViewFactory.getImageView(Home_NewActivity.this, bannerInfos.get((bannerInfos.size() - 1))
				.getUrl()));
		for (int i = 0; i < bannerInfos.size(); i++) {
			bannerImageViews.add(ViewFactory.getImageView(Home_NewActivity.this, bannerInfos.get(i).getUrl()));
		}
		bannerImageViews.add(ViewFactory.getImageView(Home_NewActivity.this, bannerInfos.get(0).getUrl()));

		cycleViewPager.setCycle(true);// 循环添加图片
		cycleViewPager.setData(bannerImageViews, bannerInfos, bannerClickListener);
		cycleViewPager.setWheel(true);// 执行滚动
		// Auto-scroll interval of 4000 ms.
		cycleViewPager.setTime(4000);
		cycleViewPager.setIndicatorCenter();// 小圆点显示区域居中

	}

	private CycleViewPager.OnImageClickListener bannerClickListener = new CycleViewPager.OnImageClickListener() {

		@Override
		public void onImageClick(BannerInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				// The click position is shifted by one to undo the leading copy. In C,A,B,C,A, a
				// click at position 1 maps to topic 0 (A). Type 1 opens a browser screen with the
				// URL, type 2 opens ZoneActivity with the action as tagId, type 3 opens a goods
				// detail page; other types do nothing.
				position = position - 1;
				switch (subjectModels.get(position).getType()) {
				case 1:
					Intent intent = new Intent(Home_NewActivity.this, bowserActivity.class);
					intent.putExtra("url", subjectModels.get(position).getAction());
					intent.putExtra("title", subjectModels.get(position).getTopicTitle());
					startActivity(intent);
					break;
				case 2:
					Intent subjectIntent = new Intent(Home_NewActivity.this, ZoneActivity.class);
					subjectIntent.putExtra("tagId", subjectModels.get(position).getAction());
					subjectIntent.putExtra("title", subjectModels.get(position).getTopicTitle());
					startActivity(subjectIntent);
					break;

				case 3:
					Intent detailIntent = new Intent(Home_NewActivity.this, GoodsDetailActivity.class);
					detailIntent.putExtra("id", subjectModels.get(position).getAction());
					startActivity(detailIntent);
					break;

				default:
					break;
				}

			}
		}
	};

	/** 初始化ImageLoader **/
	private void initImageLoader() {
		// The same default image is shown while loading, for empty URIs and on failure. Images are
		// cached in memory and on disc.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_home_img)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_home_img)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_home_img) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象

		// LIFO ordering loads the most recently requested images first. Files on disc are named by
		// the MD5 of the URL, and workers run two steps below normal thread priority.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Dismisses any dialog still shown before showing a new one, so at most one is open.
	 */
	public void ShowPress() {
		HidePress();
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	/**
	 * Can be called repeatedly; it does nothing once the dialog is gone.
	 */
	public void HidePress() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Both callbacks go through a freshly made main-thread Handler, so the work runs on a later
	 * message rather than inside the gesture callback.
	 */
	public class PullRefreshListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					loadHomePics();
					// The refresh gesture is ended right after the reload starts, not when the
					// data arrives.
					pullToRefreshLayout.refreshFinish(0);
				}
			};
			// 直接发消息
			handler.sendEmptyMessage(0);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			Handler handler = new Handler() {
				// No more data is loaded; the gesture is simply ended after a 1000 ms delay.
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件加载完毕了哦！
					pullToRefreshLayout.loadmoreFinish(0);
				}
			};
			// 延迟1000毫秒发消息
			handler.sendEmptyMessageDelayed(0, 1000);
		}

	}

}

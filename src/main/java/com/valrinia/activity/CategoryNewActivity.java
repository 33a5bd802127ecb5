/*
 * Shows a three-level product category browser: the first level fills the screen and the deeper
 * levels sit in panels that slide in over it by animating their left margins. Fetches run on
 * AppHelper.threadPool, store results in the shared list fields, and report through numbered
 * messages to the handler, which rebuilds adapters, swaps spinners for lists and closes the
 * loading dialog on the main thread. onCreate sizes the panels from the screen width before wiring
 * the views. onResume either loads the first level or refetches its images, and onPause releases
 * those images again. List clicks open panels or start other screens, while swipes and Back close
 * the panels.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.shop.service.DataService;
import com.evderen.tools.NLPullRefreshView;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.List;

import unnamed.ProductSummary;
import unnamed.GoodsTypeAdapter;
import unnamed.GoodsTypeTitleAdapter;
import unnamed.GoodsTypeTitleAltAdapter;
import unnamed.PageTracker;

public class CategoryNewActivity extends Activity {
	ListView categoryOneList;
	ListView categoryTwoList;
	ListView categoryThreeList;

	ProgressBar waitingTwo;
	ProgressBar waitingThree;

	List<ProductSummary> categoryOneItems;
	List<ProductSummary> categoryTwoItems;
	List<ProductSummary> categoryThreeItems;

	/**
	 * Holds the raw result of a first-level fetch; it is copied into categoryOneItems only when
	 * non-empty, so a failed refresh keeps the list already shown.
	 */
	List<ProductSummary> fetchedItems;

	GoodsTypeAdapter categoryOneAdapter;
	GoodsTypeTitleAdapter categoryTwoAdapter;
	GoodsTypeTitleAltAdapter categoryThreeAdapter;

	DataService goodTypeService;

	// top title
	Button backButton;
	TextView titleText;
	Button searchButton;

	NLPullRefreshView refreshView;

	private RelativeLayout leftPanel;
	private RelativeLayout rightPanel;
	private LinearLayout.LayoutParams leftPanelParams;
	private LinearLayout.LayoutParams rightPanelParams;
	private LinearLayout categoryContainer;
	private boolean leftPanelOpen = false;
	private boolean rightPanelOpen = false;

	/**
	 * Shared by both swipe listeners; the down position recorded here is compared with the up
	 * position to detect a rightward swipe.
	 */
	private int touchDownX;
	private int touchUpX;

	private int screenWidth;
	private int leftPanelMinMargin;
	private int rightPanelMinMargin;
	/**
	 * Panel margins stay between the min and max values; 0 is the closed position and the negative
	 * minimum is fully open.
	 */
	private int leftPanelMaxMargin = 0;
	private int rightPanelMaxMargin = 0;
	/**
	 * Replaced in setupPanelsByDp with values derived from the screen width, so 180 is used only
	 * before that runs.
	 */
	private int leftPanelWidthOffset = 180;
	private int rightPanelWidthOffset = 180;

	private GifProgressDialog loadingDialog = null;

	/**
	 * Created when the activity is constructed, so messages from worker threads are handled on the
	 * main thread, where the views may be touched. Codes: 1 and 2 are the first-level load, 3 an
	 * image arrival, 4 and 5 the second level, 6 and 7 the third, 8 and 9 a pull refresh, 10 a
	 * toast text.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				categoryOneAdapter = new GoodsTypeAdapter(
						CategoryNewActivity.this, categoryOneItems);
				categoryOneList.setAdapter(categoryOneAdapter);
				GetImages();
				break;
			case 2:
				AppHelper.MakeToast(CategoryNewActivity.this,
						AppHelper.appParameter.getNetworkConnectionError());
				break;
			case 3:
				categoryOneAdapter.notifyDataSetChanged();
				break;
			case 4:
				categoryTwoAdapter = new GoodsTypeTitleAdapter(
						CategoryNewActivity.this, categoryTwoItems);
				categoryTwoList.setAdapter(categoryTwoAdapter);
				categoryTwoList.setVisibility(View.VISIBLE);
				waitingTwo.setVisibility(View.GONE);
				break;
			case 5:
				AppHelper.MakeToast(CategoryNewActivity.this, "获取分类失败，请稍后重试");
				togglePanel(2);
				break;
			case 6:
				categoryThreeAdapter = new GoodsTypeTitleAltAdapter(
						CategoryNewActivity.this, categoryThreeItems);
				categoryThreeList.setAdapter(categoryThreeAdapter);
				categoryThreeList.setVisibility(View.VISIBLE);
				waitingThree.setVisibility(View.GONE);
				break;
			case 7:
				AppHelper.MakeToast(CategoryNewActivity.this, "获取分类失败，请稍后重试");
				togglePanel(3);
				break;
			case 8:
				refreshView.finishRefresh();
				// A successful refresh reuses code 1, so the adapter is rebuilt around the new
				// list and its images are fetched.
				handler.sendEmptyMessage(1);
				break;
			case 9:
				refreshView.finishRefresh();
				AppHelper.MakeToast(CategoryNewActivity.this, "刷新失败，请稍后重试");
				break;
			case 10:
				AppHelper.MakeToast(CategoryNewActivity.this, msg.getData()
						.getString("result"));
				break;
			default:
				break;
			}

			// Runs after every code, including image updates, so the dialog opened by
			// loadCategories closes on the first message that arrives.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setupPanelsByDp and initViews, because both look up views in this
		// layout.
		setContentView(R.layout.category_new);

		AppHelper.AddCurrentActivity(this);

		setupPanelsByDp();
		initViews();
	}

	private void initViews() {
		categoryOneList = (ListView) this
				.findViewById(R.id.ListView_category_one);
		categoryTwoList = (ListView) this
				.findViewById(R.id.ListView_category_two);
		// The deeper lists get the swipe listener so a rightward drag on either closes its panel.
		categoryTwoList.setOnTouchListener(new SwipeTouchListener());
		categoryThreeList = (ListView) this
				.findViewById(R.id.ListView_category_three);
		categoryThreeList.setOnTouchListener(new SwipeTouchListener());

		waitingTwo = (ProgressBar) this.findViewById(R.id.ProgressBar_waitting);
		waitingThree = (ProgressBar) this
				.findViewById(R.id.ProgressBar_waitting_three);

		goodTypeService = new DataService(this);

		categoryOneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The old second-level list is hidden and a spinner shown while the new level
				// loads; code 4 swaps them back and code 5 closes the panel again.
				categoryTwoList.setVisibility(View.GONE);
				waitingTwo.setVisibility(View.VISIBLE);
				openPanel(2);

				loadSecondLevel(categoryOneItems.get(position).getId());

			}
		});

		categoryTwoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(CategoryNewActivity.this,
						ShangPinLieBiaoActivity.class);
				intent.putExtra("id", categoryTwoItems.get(position).getId());
				intent.putExtra("title", categoryTwoItems.get(position)
						.getName());
				startActivity(intent);

			}
		});

		categoryThreeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				intent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
				// The extras "witch", "id", "pid" and "title" are read by whatever receiver
				// handles this action, so their keys must stay in step with it.
				intent.putExtra("witch", 1);
				intent.putExtra("id", categoryThreeItems.get(position).getId());
				intent.putExtra("pid", categoryThreeItems.get(position)
						.getPid());
				intent.putExtra("title", categoryThreeItems.get(position)
						.getName());
				sendBroadcast(intent);

			}
		});

		backButton = (Button) this.findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReturnHome();
			}
		});
		titleText = (TextView) this.findViewById(R.id.TextView_top);
		titleText.setText("同城快购");
		searchButton = (Button) this.findViewById(R.id.Button_top_rigth);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CategoryNewActivity.this,
						SouSuoActivity.class));
			}
		});
		searchButton.setBackgroundResource(R.drawable.search_icon_w);

		refreshView = (NLPullRefreshView) findViewById(R.id.main_pull_refresh_view);
		// A pull triggers a refresh-mode load, which reports as 8 or 9 so the pull view's own
		// indicator is finished instead of a dialog.
		refreshView.setRefreshListener(new NLPullRefreshView.RefreshListener() {

			public void onRefresh(NLPullRefreshView view) {
				loadCategories(true);
			}
		});

	};

	/**
	 * With refreshing set, the result is reported as 8 or 9 and no dialog is shown, because the
	 * pull view shows its own progress. Without it, the result is reported as 1 or 2 behind a
	 * dialog.
	 */
	private void loadCategories(final boolean refreshing) {
		AppHelper.threadPool.submit(new Runnable() {
			public void run() {
				fetchedItems = goodTypeService.getGoodTypeModels_1(1, null, 0);
				if (fetchedItems != null && fetchedItems.size() > 0) {
					categoryOneItems = fetchedItems;
					handler.sendEmptyMessage(refreshing ? 8 : 1);
				} else {
					handler.sendEmptyMessage(refreshing ? 9 : 2);
				}
			};
		});

		if (!refreshing) {
			// The dialog is shown after the task is submitted; the handler dismisses whatever
			// dialog exists when the result message comes back.
			showLoadingDialog("正在获取数据");
		}
	}

	/**
	 * Null or an empty list both count as failure and send 5, which shows a toast and slides the
	 * panel shut.
	 */
	private void loadSecondLevel(final String id) {
		AppHelper.threadPool.submit(new Runnable() {
			public void run() {
				categoryTwoItems = goodTypeService.getGoodTypeModels_1(2, id, 0);
				if (categoryTwoItems != null && categoryTwoItems.size() > 0) {
					handler.sendEmptyMessage(4);
				} else {
					handler.sendEmptyMessage(5);
				}
			};
		});
	}

	private void loadThirdLevel(final String id) {
		AppHelper.threadPool.submit(new Runnable() {
			public void run() {
				categoryThreeItems = goodTypeService.getGoodTypeModels_1(3, id,
						0);
				if (categoryThreeItems != null && categoryThreeItems.size() > 0) {
					handler.sendEmptyMessage(6);
				} else {
					handler.sendEmptyMessage(7);
				}
			};
		});
	}

	public void GetImages() {
		AppHelper.threadPool.submit(new Runnable() {
			public void run() {

				// Reads the field once, so if a refresh swaps categoryOneItems mid-loop, this pass
				// keeps working on the list it started with.
				final List<ProductSummary> items = categoryOneItems;
				for (int i = 0; i < items.size(); i++) {
					// Items that still hold a bitmap are skipped, so a repeat pass after onResume
					// only refetches images released in onPause.
					if (items.get(i).getBitmap() == null) {
						items.get(i).setBitmap(
								goodTypeService.GetBitmapByUri(items
										.get(i).getImageUrl(), 1000));
					}
					// Sent once per item, loaded or not, so the first list redraws as each image
					// arrives rather than after the whole pass.
					handler.sendEmptyMessage(3);
				}

			}
		});

	}

	@SuppressWarnings("unused")
	private void setupPanelsByRatio() {
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		leftPanelWidthOffset = screenWidth / 7 * 2;
		rightPanelWidthOffset = screenWidth / 5 * 3;

		categoryContainer = (LinearLayout) this
				.findViewById(R.id.LinearLayout_category_one);
		leftPanel = (RelativeLayout) this
				.findViewById(R.id.LinearLayout_category_two);
		rightPanel = (RelativeLayout) this
				.findViewById(R.id.LinearLayout_category_three);
		leftPanelParams = (LinearLayout.LayoutParams) leftPanel
				.getLayoutParams();
		rightPanelParams = (LinearLayout.LayoutParams) rightPanel
				.getLayoutParams();
		leftPanelParams.width = screenWidth - leftPanelWidthOffset;
		rightPanelParams.width = screenWidth - rightPanelWidthOffset;

		leftPanelMinMargin = -leftPanelParams.width;
		rightPanelMinMargin = -rightPanelParams.width;
		categoryContainer.getLayoutParams().width = screenWidth;
	}

	/**
	 * Scales the left-panel gap from a 480-pixel reference width. For a 720-pixel screen: scale
	 * 1.5, left offset 150, left panel 570 wide with minimum margin -570; right offset 720/5*3 =
	 * 432, right panel 288 wide with minimum margin -288.
	 */
	private void setupPanelsByDp() {
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		float scale = screenWidth / 480.0f;
		leftPanelWidthOffset = (int) (100.0f * scale);
		rightPanelWidthOffset = screenWidth / 5 * 3;

		categoryContainer = (LinearLayout) this
				.findViewById(R.id.LinearLayout_category_one);
		leftPanel = (RelativeLayout) this
				.findViewById(R.id.LinearLayout_category_two);
		rightPanel = (RelativeLayout) this
				.findViewById(R.id.LinearLayout_category_three);
		leftPanelParams = (LinearLayout.LayoutParams) leftPanel
				.getLayoutParams();
		rightPanelParams = (LinearLayout.LayoutParams) rightPanel
				.getLayoutParams();
		leftPanelParams.width = screenWidth - leftPanelWidthOffset;
		rightPanelParams.width = screenWidth - rightPanelWidthOffset;

		leftPanelMinMargin = -leftPanelParams.width;
		rightPanelMinMargin = -rightPanelParams.width;
		// The container takes the full screen width so the panels that follow it start off-screen
		// at margin 0.
		categoryContainer.getLayoutParams().width = screenWidth;
	}

	/**
	 * An interrupt is printed and swallowed, so a slide animation just continues with its next
	 * step.
	 */
	private void sleepMillis(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private void togglePanel(int level) {
		// Closing level 2 slides both panels back, since the third level sits above the second,
		// and restores the first list's details and dividers.
		if (level == 2) {
			leftPanelOpen = false;
			new LeftPanelSlider().execute(new Integer[] { 30 });
			new RightPanelSlider().execute(new Integer[] { 30 });
			categoryOneAdapter.hideDetails = false;
			categoryOneList.setDividerHeight(2);
			categoryOneAdapter.notifyDataSetChanged();
		} else {
			rightPanelOpen = false;
			new RightPanelSlider().execute(new Integer[] { 30 });
		}

	}

	@SuppressWarnings("unchecked")
	private void openPanel(int level) {
		if (level == 2) {
			leftPanelOpen = true;
			new LeftPanelSlider().execute(new Integer[] { -30 });
		} else {
			rightPanelOpen = true;
			new RightPanelSlider().execute(new Integer[] { -30 });
		}

		// While any panel is open, the first list is drawn in its compact form with no dividers.
		categoryOneAdapter.hideDetails = true;
		categoryOneList.setDividerHeight(0);
		categoryOneAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	class LeftPanelSlider extends AsyncTask {

		protected Object doInBackground(Object... xs) {
			return slideMargin((Integer[]) xs);
		}

		protected void onPostExecute(Object x) {
			applyMargin((Integer) x);
		}

		protected void onProgressUpdate(Object... xs) {
			updateMargin((Integer[]) xs);
		}

		/**
		 * Moves the margin by the given step every 20 ms, publishing each value, and stops once it
		 * would pass a bound, clamping to that bound. From 0 with step -30 and minimum -380, it
		 * publishes -30 through -360 in 12 steps, then clamps to -380.
		 */
		protected Integer slideMargin(Integer... xs) {
			int margin = leftPanelParams.leftMargin;
			while (true) {
				margin = margin + xs[0];
				if (margin > leftPanelMaxMargin) {
					margin = leftPanelMaxMargin;
					break;
				} else if (margin < leftPanelMinMargin) {
					margin = leftPanelMinMargin;
					break;
				} else {
					publishProgress(new Integer[] { margin });
					sleepMillis(20);
				}
			}
			return margin;
		}

		protected void updateMargin(Integer... xs) {
			leftPanelParams.leftMargin = xs[0];
			leftPanel.setLayoutParams(leftPanelParams);
		}

		/**
		 * onPostExecute applies the clamped final margin, since that value is never published as
		 * progress.
		 */
		protected void applyMargin(Integer integer) {
			leftPanelParams.leftMargin = integer;
			leftPanel.setLayoutParams(leftPanelParams);
		}

	}

	@SuppressWarnings("unchecked")
	class RightPanelSlider extends AsyncTask {

		protected Object doInBackground(Object... xs) {
			return slideMargin((Integer[]) xs);
		}

		protected void onPostExecute(Object x) {
			applyMargin((Integer) x);
		}

		protected void onProgressUpdate(Object... xs) {
			updateMargin((Integer[]) xs);
		}

		/**
		 * Same stepping and clamping as the left slider, using the right panel's bounds.
		 */
		protected Integer slideMargin(Integer... xs) {
			int margin = rightPanelParams.leftMargin;
			while (true) {
				margin = margin + xs[0];
				if (margin > rightPanelMaxMargin) {
					margin = rightPanelMaxMargin;
					break;
				} else if (margin < rightPanelMinMargin) {
					margin = rightPanelMinMargin;
					break;
				} else {
					publishProgress(new Integer[] { margin });
					sleepMillis(20);
				}
			}
			return margin;
		}

		protected void updateMargin(Integer... xs) {
			rightPanelParams.leftMargin = xs[0];
			rightPanel.setLayoutParams(rightPanelParams);
		}

		protected void applyMargin(Integer integer) {
			rightPanelParams.leftMargin = integer;
			rightPanel.setLayoutParams(rightPanelParams);
		}

	}

	class SwipeTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchDownX = (int) event.getX();
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				touchUpX = (int) event.getX();
				// Only a rightward move of more than 80 pixels counts; leftward or shorter moves
				// return false and the list handles the touch as usual.
				if (touchUpX - touchDownX > 80) {
					if (v.getId() == R.id.ListView_category_two) {
						togglePanel(2);
					} else if (v.getId() == R.id.ListView_category_three) {
						togglePanel(3);
					}
					leftPanelOpen = false;
					// Consuming the up event keeps the list from also treating the swipe as an
					// item click.
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Any previous dialog is dismissed first, so at most one is showing; the content text is not
	 * passed to the dialog.
	 */
	private void showLoadingDialog(String content) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	@Override
	protected void onResume() {
		// A first visit loads the categories; a return visit only refetches the images that
		// onPause released.
		if (categoryOneItems != null && categoryOneItems.size() > 0) {
			GetImages();
		} else {
			loadCategories(false);
		}
		PageTracker.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (categoryOneItems != null && categoryOneItems.size() > 0) {
			// Each image is released in the service cache and on the item, so GetImages sees a
			// null bitmap and fetches it again on resume.
			for (int i = 0; i < categoryOneItems.size(); i++) {
				goodTypeService.ClearBitmap(categoryOneItems.get(i)
						.getImageUrl());
				categoryOneItems.get(i).setBitmap(null);
				categoryOneAdapter.notifyDataSetChanged();
			}
		}
		PageTracker.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (leftPanelOpen) {
				togglePanel(2);
			} else {
				ReturnHome();
			}
			return true;
		}
		// Only Back is consumed here; other keys reach the default handling. Back closes the
		// panels first, and only finishes the activity when the left panel is closed.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Closes this screen; Back and the top-left button both go through here.
	 */
	public void ReturnHome() {
		finish();
	}

}

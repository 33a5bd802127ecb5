/*
 * Shows a three-column product category picker whose columns are filled on pool threads and slid
 * in and out by animating their left margins. Worker threads store results in the item-list fields
 * and post numbered messages to the handler, which then builds adapters and toggles views on the
 * main thread. Choosing a column-one item slides in column two and loads its children. Choosing a
 * column-two item returns its id and title through setResult(1, ...) and finishes. Choosing a
 * column-three item sends a broadcast. Back key and right swipes slide columns back out, and
 * onPause/onResume drop and reload the column-one bitmaps.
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
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class SelectCategoryActivity extends Activity {
    // Layout Params
    private int screenWidth, hiddenOffsetTwo, hiddenOffsetThree;
    private LinearLayout categoryOneLayout;
    private RelativeLayout categoryTwoLayout, categoryThreeLayout;
    private LinearLayout.LayoutParams categoryTwoParams, categoryThreeParams;
    /**
     * Upper clamp for column two's left margin in the slide tasks; a margin of 0 is where a
     * collapse (positive speed) stops.
     */
    private int maxLeftMarginTwo = 0;
    private int maxLeftMarginThree = 0;

    // Recalculated in onCreate
    private int categoryTwoWidth = 180;
    /**
     * Both widths here are the part of the screen left uncovered by the column; the column's own
     * width is screenWidth minus this value.
     */
    private int categoryThreeWidth = 180;

    // State, UI and Data
    private boolean levelTwoShown = false, levelThreeShown = false;
    /**
     * Shared by both swipe listeners: the down event writes touchDownX and the matching up or
     * cancel event reads it.
     */
    private int touchDownX, touchUpX;

    ListView categoryOneList;
    ListView categoryTwoList;
    ListView categoryThreeList;
    ProgressBar categoryTwoProgress;
    ProgressBar categoryThreeProgress;

    /**
     * The three item lists are assigned on pool threads and read by the handler and click
     * listeners on the main thread, so a list is only used after its load message arrives.
     */
    DataService dataService;
    List<ProductSummary> categoryOneItems;
    List<ProductSummary> categoryTwoItems;
    List<ProductSummary> categoryThreeItems;
    GoodsTypeAdapter categoryOneAdapter;
    GoodsTypeTitleAdapter categoryTwoAdapter;
    GoodsTypeTitleAltAdapter categoryThreeAdapter;

    Button backButton;
    TextView titleView;
    NLPullRefreshView refreshView;

    /**
     * Created lazily by showLoadingDialog and dismissed and cleared by the handler after any
     * message, so any message, even an image refresh, closes it.
     */
    private GifProgressDialog loadingDialog = null; // 加载中...提示框

    // Message handler
    Handler handler = new Handler() {
        // Message codes: 1/2 column one loaded or empty, 3 an image arrived, 4/5 column two loaded
        // or failed, 6/7 column three loaded or failed, 8/9 pull-to-refresh succeeded or failed,
        // 10 shows the "result" string from the message data.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 分类数据加载完成
                    categoryOneAdapter = new GoodsTypeAdapter(SelectCategoryActivity.this, categoryOneItems);
                    categoryOneList.setAdapter(categoryOneAdapter);
                    GetImages();
                    break;
                case 2:// 分类数据返回空
                    AppHelper.MakeToast(SelectCategoryActivity.this, "获取分类列表失败");
                    break;
                case 3:
                    categoryOneAdapter.notifyDataSetChanged();
                    break;
                case 4:
                    categoryTwoAdapter = new GoodsTypeTitleAdapter(SelectCategoryActivity.this, categoryTwoItems);
                    categoryTwoList.setAdapter(categoryTwoAdapter);
                    categoryTwoList.setVisibility(View.VISIBLE);
                    categoryTwoProgress.setVisibility(View.GONE);
                    break;
                case 5:
                    AppHelper.MakeToast(SelectCategoryActivity.this, "获取分类失败，请稍后重试");
                    // A failed column-two load slides the already expanded column back out, so the
                    // user is not left looking at a spinner.
                    collapseLevel(2);
                    break;
                case 6:
                    categoryThreeAdapter = new GoodsTypeTitleAltAdapter(SelectCategoryActivity.this, categoryThreeItems);
                    categoryThreeList.setAdapter(categoryThreeAdapter);
                    categoryThreeList.setVisibility(View.VISIBLE);
                    categoryThreeProgress.setVisibility(View.GONE);
                    break;
                case 7:
                    AppHelper.MakeToast(SelectCategoryActivity.this, "获取分类失败，请稍后重试");
                    collapseLevel(3);
                    break;
                case 8: {// 刷新分类数据完成
                    refreshView.finishRefresh();
                    // Re-posts code 1 so a refresh rebuilds the column-one adapter and refetches
                    // images exactly as a first load does.
                    handler.sendEmptyMessage(1);
                    break;
                }
                case 9:
                    refreshView.finishRefresh();
                    AppHelper.MakeToast(SelectCategoryActivity.this, "刷新失败，请稍后重试");
                    break;
                case 10:
                    AppHelper.MakeToast(SelectCategoryActivity.this, msg.getData().getString("result"));
                    break;
                default:
                    break;
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            super.handleMessage(msg);
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // always hide title bar
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        // The layout must be inflated before initLayoutDensity, because that method looks up the
        // column layouts and resizes their params.
        setContentView(R.layout.select_category);
        initLayoutDensity();
        initViews();
    }

    private void initViews() {
        categoryOneList = (ListView) findViewById(R.id.ListView_category_one);
        categoryTwoList = (ListView) findViewById(R.id.ListView_category_two);
        categoryTwoList.setOnTouchListener(new SwipeTouchListener());
        categoryThreeList = (ListView) findViewById(R.id.ListView_category_three);
        categoryThreeList.setOnTouchListener(new SwipeTouchListener());

        categoryTwoProgress = (ProgressBar) findViewById(R.id.ProgressBar_waitting);
        categoryThreeProgress = (ProgressBar) findViewById(R.id.ProgressBar_waitting_three);

        dataService = new DataService(this);

        categoryOneList.setOnItemClickListener(new OnItemClickListener() {
            // item click
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Column two's list is hidden and its spinner shown while the column slides in;
                // message 4 swaps them back once the children arrive.
                categoryTwoList.setVisibility(View.GONE);
                categoryTwoProgress.setVisibility(View.VISIBLE);
                expandLevel(2);
                loadCategoryTwo(categoryOneItems.get(position).getId());

            }
        });

        categoryTwoList.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // 返回选择的分类
                Intent resultIntent = new Intent();
                // The caller receives result code 1 with extras "id" and "title" taken from the
                // tapped column-two item.
                resultIntent.putExtra("id", categoryTwoItems.get(position).getId());
                resultIntent.putExtra("title", categoryTwoItems.get(position).getName());
                setResult(1, resultIntent);
                finish();
            }
        });

        categoryThreeList.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // 发送广播
                Intent intent = new Intent();
                // Column-three taps leave the activity open and only broadcast the item's id, pid
                // and title with "witch" set to 1.
                intent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
                intent.putExtra("witch", 1);
                intent.putExtra("id", categoryThreeItems.get(position).getId());
                intent.putExtra("pid", categoryThreeItems.get(position).getPid());
                intent.putExtra("title", categoryThreeItems.get(position).getName());
                sendBroadcast(intent);
            }
        });

        backButton = (Button) findViewById(R.id.Button_top_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.TextView_top);
        titleView.setText("选择商品分类");

        refreshView = (NLPullRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setRefreshListener(new NLPullRefreshView.RefreshListener() {
            public void onRefresh(NLPullRefreshView view) {
                // Passing true routes the result to codes 8/9, which end the pull animation, and
                // skips the loading dialog.
                loadCategoryOne(true);
            }
        });

    }

    private void loadCategoryOne(final boolean ref) {// 加载顶级分类(Column 1)
        AppHelper.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // The first argument is 1, 2 or 3 to match the column being filled; column one
                // passes no parent id, the others pass the tapped item's id.
                List<ProductSummary> items = dataService.getGoodTypeModels_1(1, null, 0);

                if (items != null && items.size() > 0) {
                    // The field is replaced only on a non-empty result, so a failed refresh keeps
                    // the list already on screen.
                    categoryOneItems = items;
                    handler.sendEmptyMessage(ref ? 8 : 1);
                } else {
                    handler.sendEmptyMessage(ref ? 9 : 2);
                }
            }
        });

        // Showing the dialog after submitting is still in time: the handler runs on the main
        // thread, so it cannot dismiss the dialog before this method returns.
        if (!ref) showLoadingDialog("正在获取数据");
    }

    private void loadCategoryTwo(final String id) {
        AppHelper.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Unlike column one, the field is overwritten even with null or an empty list; the
                // failure path (code 5) only collapses and never reads it.
                categoryTwoItems = dataService.getGoodTypeModels_1(2, id, 0);

                if (categoryTwoItems != null && categoryTwoItems.size() > 0) {
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }

    private void loadCategoryThree(final String id) {
        AppHelper.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                categoryThreeItems = dataService.getGoodTypeModels_1(3, id, 0);

                if (categoryThreeItems != null && categoryThreeItems.size() > 0) {
                    handler.sendEmptyMessage(6);
                } else {
                    handler.sendEmptyMessage(7);
                }
            }
        });
    }

    /**
     * 加载商品分类的图片
     */
    public void GetImages() {
        AppHelper.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Only items whose bitmap is still null are downloaded, so calling this again
                // after a partial load fetches just the missing ones.
                for (int i = 0; i < categoryOneItems.size(); i++) {
                    if (categoryOneItems.get(i).getBitmap() == null) {
                        categoryOneItems.get(i).setBitmap(
                                dataService.GetBitmapByUri(categoryOneItems.get(i).getImageUrl(), 1000));
                    }
                    // Posted once per item, even when no download was needed, so the list redraws
                    // as each image lands; each such message also dismisses the loading dialog.
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    private void initLayoutFixed() {
        // do calculations to determine the layout
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        // Integer division truncates first: on a 720-pixel screen 720/7 = 102, times 2 gives 204
        // for column two, and (720/5)*3 = 432 for column three.
        categoryTwoWidth = (screenWidth / 7) * 2;
        categoryThreeWidth = (screenWidth / 5) * 3;
        categoryOneLayout = (LinearLayout) findViewById(R.id.LinearLayout_category_one);

        // Setup Column 2
        categoryTwoLayout = (RelativeLayout) findViewById(R.id.LinearLayout_category_two);
        categoryThreeLayout = (RelativeLayout) findViewById(R.id.LinearLayout_category_three);

        // Setup Column 2 Params
        categoryTwoParams = (LinearLayout.LayoutParams) categoryTwoLayout.getLayoutParams();
        categoryThreeParams = (LinearLayout.LayoutParams) categoryThreeLayout.getLayoutParams();

        categoryTwoParams.width = screenWidth - categoryTwoWidth;
        categoryThreeParams.width = screenWidth - categoryThreeWidth;

        // the left margin needs to be set to the negative of the layout width
        hiddenOffsetTwo = -categoryTwoParams.width;
        hiddenOffsetThree = -categoryThreeParams.width;

        // resize the width of the root container
        categoryOneLayout.getLayoutParams().width = screenWidth;
    }

    private void initLayoutDensity() {
        // do calculations to determine the layout
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        // Scales from a 480-pixel reference width: at 720 pixels density is 1.5, so 150 pixels
        // stay uncovered and column two is 570 wide, while column three keeps 720 - 432 = 288.
        float density = (screenWidth / 480f);
        categoryTwoWidth = (int) (100 * density);
        categoryThreeWidth = (screenWidth / 5) * 3;
        categoryOneLayout = (LinearLayout) findViewById(R.id.LinearLayout_category_one);

        // Setup Column 2
        categoryTwoLayout = (RelativeLayout) findViewById(R.id.LinearLayout_category_two);
        categoryThreeLayout = (RelativeLayout) findViewById(R.id.LinearLayout_category_three);

        // Setup Column 2 Params
        categoryTwoParams = (LinearLayout.LayoutParams) categoryTwoLayout.getLayoutParams();
        categoryThreeParams = (LinearLayout.LayoutParams) categoryThreeLayout.getLayoutParams();

        // The hidden offsets that follow are the negated widths (-570 and -288 in the 720-pixel
        // example), which are the lower clamps used by the slide tasks.
        categoryTwoParams.width = screenWidth - categoryTwoWidth;
        categoryThreeParams.width = screenWidth - categoryThreeWidth;

        // the left margin needs to be set to the negative of the layout width
        hiddenOffsetTwo = -categoryTwoParams.width;
        hiddenOffsetThree = -categoryThreeParams.width;

        // resize the width of the root container
        categoryOneLayout.getLayoutParams().width = screenWidth;
    }

    class SwipeTouchListener implements OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            // touchDownX is shared between both lists; a gesture on one list whose up event lands
            // on the other would compare positions from different views.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownX = (int) event.getX();
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                touchUpX = (int) event.getX();

                // Only a rightward move of more than 80 pixels counts; leftward or short moves
                // fall through to false so the list still scrolls and handles taps.
                if (touchUpX - touchDownX > 80) {
                    // Swipe Right
                    if (v.getId() == R.id.ListView_category_two) {
                        // Column 2 Swipe Right
                        collapseLevel(2);
                    } else if (v.getId() == R.id.ListView_category_three) {
                        collapseLevel(3);
                    }

                    levelTwoShown = false;
                    // Returning true consumes the up event, so the list does not also treat the
                    // swipe as an item tap.
                    return true;
                }
            }

            return false;
        }

    }

    /**
     * Animates column two; execute(-30) drives the margin down toward hiddenOffsetTwo and
     * execute(30) up toward maxLeftMarginTwo.
     */
    class LeftColumnSlideTask extends AsyncTask<Integer, Integer, Integer> {
        protected Integer doInBackground(Integer... speed) {
            return animateColumnTwo(speed);
        }

        protected void onProgressUpdate(Integer... leftMargin) {
            updateColumnTwoMargin(leftMargin);
        }

        protected void onPostExecute(Integer leftMargin) {
            finishColumnTwoMargin(leftMargin);
        }

        /**
         * Runs off the main thread and only publishes margins; the layout params are written in
         * onProgressUpdate and onPostExecute on the main thread.
         */
        protected Integer animateColumnTwo(Integer... speed) {
            int leftMargin = categoryTwoParams.leftMargin;
            while (true) {
                // Starting at 0 with speed -30 and hiddenOffsetTwo -570, it publishes -30 through
                // -570 (19 steps, about 380 ms), then -600 overshoots and is clamped to -570.
                leftMargin = leftMargin + speed[0];
                if (leftMargin > maxLeftMarginTwo) {
                    leftMargin = maxLeftMarginTwo;
                    break;
                }

                // Clamping to whichever bound is crossed ends the loop, so a task started already
                // at its target still makes one step and stops there.
                if (leftMargin < hiddenOffsetTwo) {
                    leftMargin = hiddenOffsetTwo;
                    break;
                }

                publishProgress(leftMargin);
                sleep(20);
            }

            return leftMargin;
        }

        protected void updateColumnTwoMargin(Integer... leftMargin) {
            categoryTwoParams.leftMargin = leftMargin[0];
            categoryTwoLayout.setLayoutParams(categoryTwoParams);
        }

        protected void finishColumnTwoMargin(Integer leftMargin) {
            categoryTwoParams.leftMargin = leftMargin;
            categoryTwoLayout.setLayoutParams(categoryTwoParams);
        }
    }

    /**
     * Same stepping and clamping as the column-two task, applied to column three's params between
     * hiddenOffsetThree and maxLeftMarginThree.
     */
    class RightColumnSlideTask extends AsyncTask<Integer, Integer, Integer> {
        protected Integer doInBackground(Integer... speed) {
            return animateColumnThree(speed);
        }

        protected void onProgressUpdate(Integer... leftMargin) {
            updateColumnThreeMargin(leftMargin);
        }

        protected void onPostExecute(Integer leftMargin) {
            finishColumnThreeMargin(leftMargin);
        }

        protected Integer animateColumnThree(Integer... speed) {
            int leftMargin = categoryThreeParams.leftMargin;
            while (true) {
                leftMargin = leftMargin + speed[0];
                if (leftMargin > maxLeftMarginThree) {
                    leftMargin = maxLeftMarginThree;
                    break;
                }

                if (leftMargin < hiddenOffsetThree) {
                    leftMargin = hiddenOffsetThree;
                    break;
                }

                publishProgress(leftMargin);
                sleep(20);
            }

            return leftMargin;
        }

        protected void updateColumnThreeMargin(Integer... leftMargin) {
            categoryThreeParams.leftMargin = leftMargin[0];
            categoryThreeLayout.setLayoutParams(categoryThreeParams);
        }

        protected void finishColumnThreeMargin(Integer leftMargin) {
            categoryThreeParams.leftMargin = leftMargin;
            categoryThreeLayout.setLayoutParams(categoryThreeParams);
        }
    }

    /**
     * An interruption is printed and swallowed, so a slide loop keeps stepping after it.
     */
    private void sleep(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collapsing level two also slides column three back, so both extra columns return together.
     */
    private void collapseLevel(int level) {
        // Collapses level and puts it back to showing the content of level-1
        if (level == 2) {
            levelTwoShown = false;
            new LeftColumnSlideTask().execute(30);
            new RightColumnSlideTask().execute(30);
            // Only level two restores column one's details and 2-pixel divider; collapsing level
            // three leaves column one in its compact state.
            categoryOneAdapter.hideDetails = false;
            categoryOneList.setDividerHeight(2);
            categoryOneAdapter.notifyDataSetChanged();
        } else {
            levelThreeShown = false;
            new RightColumnSlideTask().execute(30);
        }
    }

    /**
     * Expanding either level switches column one to its compact form: details hidden, dividers
     * removed.
     */
    private void expandLevel(int level) {
        // Slides the given level into view
        if (level == 2) {
            levelTwoShown = true;
            new LeftColumnSlideTask().execute(-30);
        } else {
            levelThreeShown = true;
            new RightColumnSlideTask().execute(-30);
        }
        categoryOneAdapter.hideDetails = true;
        categoryOneList.setDividerHeight(0);
        categoryOneAdapter.notifyDataSetChanged();
    }

    private void showLoadingDialog(String content) {// 显示加载中...提示框
        // Reuses an existing dialog, so repeated calls before a dismissal show one dialog. The
        // content text is not passed to it.
        if (loadingDialog == null) loadingDialog = GifProgressDialog.createDialog(this);
        loadingDialog.show();
    }

    protected void onResume() {
        // The list survives a pause but its bitmaps do not, so a resume with data only refetches
        // images; an empty list triggers a full load with the dialog.
        if (categoryOneItems != null && categoryOneItems.size() > 0) {
            GetImages();
        } else loadCategoryOne(false);

        /**
         * 页面统计
         */
        PageTracker.onResume(this);

        super.onResume();
    }

    protected void onPause() {
        super.onPause();

        // Releases every column-one bitmap, both from the data service's cache and from each item,
        // so images are only held while the screen is in front.
        if (categoryOneItems != null && categoryOneItems.size() > 0) {
            for (int i = 0; i < categoryOneItems.size(); i++) {
                dataService.ClearBitmap(categoryOneItems.get(i).getImageUrl());
                categoryOneItems.get(i).setBitmap(null);
                if (categoryOneAdapter != null)
                    categoryOneAdapter.notifyDataSetChanged();
            }
        }

        /**
         * 页面统计
         */
        PageTracker.onPause(this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            if (levelTwoShown) {
                // Consume backpress if level two is shown
                collapseLevel(2);
            } else {
                // 返回
                ReturnHome();
            }
            // Back is consumed in both branches, so the default key handling never runs for it.
            return true;
        }
        // Only back is handled here. Back collapses column two if it is open and otherwise
        // finishes.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaves by finishing without setting a result.
     */
    public void ReturnHome() {
        finish();
    }
}

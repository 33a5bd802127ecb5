/*
 * Provides a base screen that fills a ListView with pages of JSON records fetched through
 * dataService from the subclass's GetUri and GetParams. getModels restarts at page 1 and builds a
 * fresh JsonListAdapter from the first page. When the server fails or returns nothing, it puts the
 * page, selection and keyword back. update appends the next page to that same adapter. Both
 * methods share curPage, the page that update will request next, and CheckLoadMoreView shows the
 * load-more footer only while the last reply was a full page. onCreate must run before update, and
 * listView must be assigned before any response arrives.
 */
package com.valrinia.activity.simple;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.valrinia.R;
import com.valrinia.model.NamedItem;
import com.evderen.tools.ResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ApiResult2;
import unnamed.ItemTypeHolder;
import unnamed.SpecificValueListener;
import unnamed.JsonListAdapter;
import unnamed.RequestParams;

/**
 * 简单的带有adapter的activity
 */
public abstract class SimpleAdapterActivity extends SimpleTopActivity {
    //每次获取20条数据
    public int curPage = 1;
    /**
     * Sent as pagesize, and also the threshold in CheckLoadMoreView: a reply shorter than this is
     * taken as the last page.
     */
    public int pageSize = 20;
    /**
     * The values restored into selectedIndex and selectedOffset when a getModels reload fails or
     * comes back empty; this class only reads them.
     */
    public int savedSelectedIndex;
    public int savedSelectedOffset;
    public int selectedIndex;

    /**
     * Page counter saved at the start of getModels so a failed or empty reload can put curPage
     * back; for example 3 stays 3 instead of dropping to 1.
     */
    public int previousPage = 1;

    public int selectedOffset;

    public String keyword;
    public EditText searchEdit;
    /**
     * Keyword of the last reload that returned rows. A failed or empty reload copies it back into
     * keyword, so later paging keeps using the search shown on screen.
     */
    public String lastKeyword;
    public Button searchButton;
    public Context context;

    /**
     * Footer row with its own spinner, used only for load-more requests.
     */
    View loadMoreView;
    ProgressBar loadMoreProgress;
    public ListView listView;
    public PopupWindow popupWindow;

    public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

    /**
     * Replaced by each successful getModels and extended by update, which assumes one already
     * exists.
     */
    public JsonListAdapter adapter;

    List<NamedItem> items = new ArrayList<NamedItem>();

    /**
     * Stops overlapping load-more requests. It is set before the request and cleared in its
     * callback whatever the outcome.
     */
    public boolean loading = false;
    //是否有更多数据
    public boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载更多的布局
        loadMoreView = View.inflate(this, R.layout.load_more_layout, null);
        loadMoreProgress = (ProgressBar) loadMoreView
                .findViewById(R.id.ProgressBar_loading);
        loadMoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                update();
            }
        });
    }

    public void CreateScreenViews(){
        searchEdit=(EditText)this.findViewById(R.id.EditText_sousuo);
        searchButton=(Button)this.findViewById(R.id.Button_sousuo);
        searchEdit.setText(keyword);
        searchButton.setText("搜索");
        
    }
    /**
     * 获取数据
     */
    public void getModels() {
    	// With curPage 4, a failed reload restores 4, while a successful one leaves curPage at 2.
    	previousPage = curPage;
        //重置为初始化
        curPage = 1;
        RequestParams params=GetParams();
        params.put("curpage", curPage+"");
        params.put("pagesize", pageSize+"");
        params.put("keyword", keyword);
        dataService.JsonArray_Get(this.GetUri(),
        		params, new ResultListener() {
            @Override
            public void onResult(ApiResult2 resultModel, String resultStr) {
                if (resultModel.getRet() == 0) {
                	// The cast assumes the service returns a JSONArray as contents.
                	JSONArray array=(JSONArray)resultModel.getContents();
                	if(array!=null&&array.length()>0)
                	{
                		//页面数加1
                        curPage++;
                		// Page 1 is now on screen, so curPage has become 2 for the next update,
                		// and the keyword that produced these rows is recorded.
                		lastKeyword=keyword;
                        // A new adapter drops all pages loaded before, so the list shows only this
                        // first page.
                        adapter = new JsonListAdapter(SimpleAdapterActivity.this,array,GetItemLayoutID(),GetItemTypeHolder(),GetSpecificKeys(),GetOnsSpecificValueListener());
                        adapter.setFinalBitmap(finalBitmap);
                        listView.setAdapter(adapter);
                        
                        CheckLoadMoreView(array.length());
                	}
                	else
                	{
                		MakeToast("暂无数据，请稍后再试");
                		curPage=previousPage;
                		selectedIndex = savedSelectedIndex;
                		selectedOffset = savedSelectedOffset;
                		keyword=lastKeyword;
                	}
                } else {
                    MakeToast(resultModel.getMsg());
                    curPage=previousPage;
            		selectedIndex = savedSelectedIndex;
            		selectedOffset = savedSelectedOffset;
            		keyword=lastKeyword;
                }
                // Runs after every outcome. It closes the spinner and makes the search box usable
                // again (screens without one, such as WoDeKuaiDiActivity, never call CreateScreenViews).
                HidePress();
                if (searchEdit != null) {
                    searchEdit.setFocusable(true);
                    searchEdit.setFocusableInTouchMode(true);
                }
            }

        });
        // The spinner is shown after the request is handed over; HidePress in the callback closes
        // it.
        ShowPress("正在加载...");
    }

    /**
     * With pageSize 20, a reply of 7 rows removes the footer. A reply of 20 adds it unless one is
     * already attached, so repeated full pages never add it twice.
     */
    public void CheckLoadMoreView(int length) {
        if (length< pageSize)
            listView.removeFooterView(loadMoreView);
        else if (listView.getFooterViewsCount() <= 0)
            listView.addFooterView(loadMoreView);
    }

    /**
     * 加载更多
     */
    public void update() {
        // Returns at once while a load-more is in flight, so a second tap cannot request the same
        // page twice.
        if (loading)
            return;
        loading = true;
        RequestParams params=GetParams();
        // curPage advances only after rows are merged, so a page that failed is requested again on
        // the next tap.
        params.put("curpage", curPage+"");
        params.put("pagesize", pageSize+"");
        params.put("keyword", keyword);
        dataService.JsonArray_Get(this.GetUri(),params, new ResultListener() {

            @Override
            public void onResult(ApiResult2 resultModel, String resultStr) {
                if (resultModel.getRet() == 0) {
                	JSONArray array=(JSONArray)resultModel.getContents();
                	if(array!=null&&array.length()>0)
                	{
                		try {
							adapter.Update(array, GetSpecificKeys(), GetOnsSpecificValueListener());
							//页面数加1
							curPage++;
						} catch (JSONException e) {
							// curPage is not advanced here, but the footer check below still runs
							// with this reply's length.
							MakeToast("发生错误，请重试");
						}
                        
                        CheckLoadMoreView(array.length());
                	}
                	else
                	{
                		// An empty page leaves both the footer and curPage as they were.
                		MakeToast("没有更多了");
                	}
                    
                } else {
                    MakeToast("获取信息失败：" + resultModel.getMsg());
                }
                // Runs for every outcome: hides the footer spinner and releases the loading guard.
                loadMoreProgress.setVisibility(View.GONE);
                loading = false;
            }

        });
        loadMoreProgress.setVisibility(View.VISIBLE);
    }

    /**
     * 获取表示View是具有特定意义的键
     * 
     * @return
     */
    public abstract  Map<String, Integer> GetSpecificKeys();
    /**
     * 获取与具有特殊意义相关的监听器
     * @return
     */
    public abstract SpecificValueListener GetOnsSpecificValueListener();
    
    /**
     * 获取item的布局
     * @return
     */
    public abstract int GetItemLayoutID();
    
    /**
     * 获取与item对应的Holder的类型
     * @return
     */
    public abstract ItemTypeHolder GetItemTypeHolder();

    /**
     * 获取参数
     * @return
     */
    public abstract RequestParams GetParams();
    
    /**
     * 获取URL
     * @return
     */
    public abstract String GetUri();
}

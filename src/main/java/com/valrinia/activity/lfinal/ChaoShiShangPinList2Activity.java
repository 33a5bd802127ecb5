/*
 * Lists a category's market products in a two-column grid, inheriting its paging, sorting and
 * category state from ChaoShiShangPinList1Activity. getModels sends the current page, page size,
 * market, category, city and optional sort to the server. A non-empty result advances the page,
 * saves the category, title and sort as the last good state, and rebinds the grid to this
 * response. An error or empty result shows a toast and restores that saved state. The top-right
 * button opens the single-template list for the same category and title.
 */
package com.valrinia.activity.lfinal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valrinia.R;
import com.valrinia.activity.GoodsDetailActivity;
import com.evderen.tools.GridLayoutAdapter;
import com.evderen.tools.ResultListener;
import com.valrinia.util.AppHelper;

import org.json.JSONArray;

import unnamed.ApiResult2;
import unnamed.AppConfig;
import unnamed.JsonListAdapter;
import unnamed.RequestParams;

public class ChaoShiShangPinList2Activity extends
		ChaoShiShangPinList1Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.AddCurrentActivity(this);

		// The switch carries the current category and displayed title, so the other template opens
		// on the same category.
		setTopRightButton(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 模板切换
				Intent intent = new Intent(
						ChaoShiShangPinList2Activity.this,
						ChaoShiShangPinList1Activity.class);
				intent.putExtra("id", currentCatId);
				intent.putExtra("title",
						titleView.getText().toString());
				startActivity(intent);
			}
		}, R.drawable.templet2_icon);
	}

	@Override
	public int GetItemLayoutID() {
		return R.layout.chaoshi_shangpin_item_9skg2;
	}

	@Override
	public void getModels() {
		RequestParams params = GetParams();
		params.put("curpage", curPage + "");
		params.put("pagesize", pageSize + "");
		params.put("shopId", AppHelper.appParameter.getMARKETID());
		params.put("catId", currentCatId);

		String shiCode = AppConfig.getCityCode(this);
		if (shiCode == null || shiCode.equals("")) {
			shiCode = "HUADU";
		}
		params.put("cityCode", shiCode);
		// Sort fields are sent only when sortType is non-zero; when it is zero, neither field nor
		// rule is sent.
		if (sortType != 0) {
			params.put("field", sortType + "");
			params.put("rule", sortRule + "");
		}
		dataService.JsonArray_Get(GetUri(), params, new ResultListener() {
			@Override
			public void onResult(ApiResult2 resultModel, String resultStr) {
				if (resultModel.getRet() == 0) {
					JSONArray list = (JSONArray) resultModel.getContents();
					if (list != null && list.length() > 0) {
						// 获取数据成功后的处理
						curPage++;
						previousCatId = currentCatId;
						title = currentTitle;
						lastSortType = sortType;
						lastSortRule = sortRule;
						// The adapter is built from this response's array alone, so the grid shows
						// only the page just fetched.
						adapter = new JsonListAdapter(
								ChaoShiShangPinList2Activity.this, list,
								GetItemLayoutID(), GetItemTypeHolder(),
								GetSpecificKeys(),
								GetOnsSpecificValueListener());
						adapter.setFinalBitmap(finalBitmap);
						CheckLoadMoreView(list.length());
						final GridLayoutAdapter<JsonListAdapter> gridAdapter = new GridLayoutAdapter<JsonListAdapter>(
								ChaoShiShangPinList2Activity.this, adapter);
						// 为每个Item设置点击监听事件
						gridAdapter.setNumColumns(2);
						gridAdapter.setmHorizontalSpacing(20);
						gridAdapter.setmVerticalSpacing(20);
						gridAdapter
								.setOnItemClickListener(new GridLayoutAdapter.OnItemClickListener() {

									@Override
									public void onItemClick(int pos,
											int realPos) {
										Intent intent = new Intent(
												ChaoShiShangPinList2Activity.this,
												GoodsDetailActivity.class);
										// realPos indexes the adapter's own rows, so the product
										// ID and picture come from the item that was tapped.
										intent.putExtra("id",
												adapter.getParams()
														.get(realPos)
														.getValue("prodId"));
										intent.putExtra("image",
												adapter.getParams()
														.get(realPos)
														.getValue("pic"));
										startActivity(intent);
									}

								});

						listView.setAdapter(gridAdapter);

					} else {
						// An empty array counts as failure: state rolls back to the snapshot and
						// setCangKu runs, as for a non-zero ret.
						MakeToast("获取数据失败，请稍后重试");
						curPage = previousPage;
						currentCatId = previousCatId;
						currentTitle = title;
						sortType = lastSortType;
						sortRule = lastSortRule;
						setCangKu();
					}
				} else {
					MakeToast(resultModel.getMsg());
					curPage = previousPage;
					currentCatId = previousCatId;
					currentTitle = title;
					sortType = lastSortType;
					sortRule = lastSortRule;
					setCangKu();
				}
				// Runs after both success and failure, closing the progress dialog that ShowPress
				// opened below.
				HidePress();
			}
		});
		ShowPress("正在加载...");
	}

}

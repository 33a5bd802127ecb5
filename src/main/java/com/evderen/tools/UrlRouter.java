package com.evderen.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.shop.service.HttpRequestClient;
import com.valrinia.activity.BenDiXinXiActivity;
import com.valrinia.activity.CategoryNewActivity;
import com.valrinia.activity.DianpuListActivity;
import com.valrinia.activity.FastFoodGoodsActivity;
import com.valrinia.activity.GongLueXiangXiActivity;
import com.valrinia.activity.GoodsDetailActivity;
import com.valrinia.activity.GouWuCheActivity;
import com.valrinia.activity.MapActivity;
import com.valrinia.activity.PeopleHandyCategoryActivityNew;
import com.valrinia.activity.ShangPinLieBiaoActivity;
import com.valrinia.activity.WaiMaiMeiShiMainActivity;
import com.valrinia.activity.bowserActivity;
import com.valrinia.activity.kuaidi.KuaiDiHomeActivity;
import com.valrinia.activity.lfinal.ChaoShiHomeActivity;
import com.valrinia.activity.lfinal.ChaoShiShangPinList2Activity;
import com.valrinia.util.AppHelper;

import unnamed.ApiResult2;
import unnamed.AppConfig;
import unnamed.RequestParams;

/**
 * 网页里的链接路由：把 kgapp://…/<名称>?id=…&title=… 这样的应用内链接打开成对应的页面
 * （与首页 HomeWebActivity.display 的路由表相同），http 链接在应用内浏览器打开，
 * baidumap://…/geocoder?location=纬度,经度 打开地图，tel: 链接打开拨号。
 * 返回 true 表示链接已处理，WebView 不再自己加载它。
 */
public class UrlRouter {

	private UrlRouter() {
	}

	public static boolean display(Context context, String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String LastPathSegment = uri.getLastPathSegment();
		String Scheme = uri.getScheme();

		if (LastPathSegment != null && Scheme != null) {
			String id = uri.getQueryParameter("id");
			String title = uri.getQueryParameter("title");
			// 应用自定义的 kgapp 协议
			if (Scheme.equals("kgapp")) {
				routeKgapp(context, uri, LastPathSegment, id, title);
				return true;
			} else if (Scheme.equals("http")) {
				Intent intent = new Intent(context, bowserActivity.class);
				intent.putExtra("url", url);
				if (title == null || title.equals("")) {
					title = "推广活动";
				}
				intent.putExtra("title", title);
				intent.putExtra("id", "123");
				startActivity(context, intent);
				return true;
			} else if (Scheme.equals("baidumap")) {
				if (LastPathSegment.equals("geocoder")) {
					try {
						String location = uri.getQueryParameter("location");
						String[] latLng = location.split(",");
						double lat = Double.parseDouble(latLng[0]);
						double lng = Double.parseDouble(latLng[1]);
						Intent intent = new Intent(context, MapActivity.class);
						intent.putExtra("lat", lat);
						intent.putExtra("lng", lng);
						startActivity(context, intent);
					} catch (Exception ex) {
						AppHelper.MakeToast(context, "获取商家位置失败，请联系易达客服");
					}
					return true;
				}
			}
		} else if (Scheme != null) {
			if (Scheme.equals("tel")) {
				Intent cintent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(context, cintent);
				return true;
			}
		}
		return false;
	}

	private static void routeKgapp(Context context, Uri uri, String LastPathSegment,
			String id, String title) {
		if (LastPathSegment.equals("bianmin")) {
			startActivity(context, new Intent(context, PeopleHandyCategoryActivityNew.class));
		} else if (LastPathSegment.equals("waimai")) {
			if (id != null && !id.equals("")) {
				Intent intent = new Intent(context, FastFoodGoodsActivity.class);
				intent.putExtra("pid", 1);
				intent.putExtra("id", id);
				intent.putExtra("title", title);
				intent.putExtra("tel", "");
				String isonLineString = uri.getQueryParameter("isOnline");
				if (isonLineString != null && isonLineString.equals("1")) {
					intent.putExtra("IsOnline", true);
				}
				startActivity(context, intent);
			} else {
				startActivity(context, new Intent(context, WaiMaiMeiShiMainActivity.class));
			}
		} else if (LastPathSegment.equals("chaoshi")) {
			String catId = uri.getQueryParameter("catId");
			if (catId != null && !catId.equals("")) {
				Intent fastsales = new Intent(context, ChaoShiShangPinList2Activity.class);
				fastsales.putExtra("id", catId);
				fastsales.putExtra("title", title);
				startActivity(context, fastsales);
			} else {
				startActivity(context, new Intent(context, ChaoShiHomeActivity.class));
			}
		} else if (LastPathSegment.equals("product")) {
			String catId = uri.getQueryParameter("catId");
			if (catId != null && !catId.equals("")) {
				Intent intent = new Intent(context, ShangPinLieBiaoActivity.class);
				intent.putExtra("id", catId);
				intent.putExtra("title", title);
				startActivity(context, intent);
			} else {
				Intent intent = new Intent(context, GoodsDetailActivity.class);
				intent.putExtra("id", id);
				startActivity(context, intent);
			}
		} else if (LastPathSegment.equals("shop")) {
			Intent intent = new Intent(context, GongLueXiangXiActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("title", title);
			startActivity(context, intent);
		} else if (LastPathSegment.equals("tcxx")) {
			startActivity(context, new Intent(context, BenDiXinXiActivity.class));
		} else if (LastPathSegment.equals("shopproduct")) {
			Intent intent = new Intent(context, DianpuListActivity.class);
			intent.putExtra("pid", id);
			intent.putExtra("title", title);
			startActivity(context, intent);
		} else if (LastPathSegment.equals("cart")) {
			addToCart(uri, context);
		} else if (LastPathSegment.equals("tocart")) {
			Intent intent = new Intent(context, GouWuCheActivity.class);
			intent.putExtra("type", 1);
			startActivity(context, intent);
		} else if (LastPathSegment.equals("wan")) {
			sendArticleListBroadcast(context, 4, title);
		} else if (LastPathSegment.equals("zhu")) {
			sendArticleListBroadcast(context, 3, title);
		} else if (LastPathSegment.equals("yu")) {
			sendArticleListBroadcast(context, 5, title);
		} else if (LastPathSegment.equals("chi")) {
			sendArticleListBroadcast(context, 2, title);
		} else if (LastPathSegment.equals("web")) {
			Intent intent = new Intent(context, bowserActivity.class);
			intent.putExtra("url", uri.getQueryParameter("url"));
			if (title == null || title.equals("")) {
				title = "推广活动";
			}
			intent.putExtra("title", title);
			intent.putExtra("id", "123");
			startActivity(context, intent);
		} else if (LastPathSegment.equals("order")) {
			// 订单链接在此不做处理
		} else if (LastPathSegment.equals("category")) {
			if (id != null && !id.equals("")) {
				Intent intent = new Intent(context, ShangPinLieBiaoActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("title", title);
				startActivity(context, intent);
			} else {
				startActivity(context, new Intent(context, CategoryNewActivity.class));
			}
		} else if (LastPathSegment.equals("56")) {
			startActivity(context, new Intent(context, KuaiDiHomeActivity.class));
		}
	}

	/** 攻略分类列表页按分类切换（"玩"、"住"、"娱"、"吃"） */
	private static void sendArticleListBroadcast(Context context, int id, String title) {
		Intent intent = new Intent();
		intent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("witch", 99);
		context.sendBroadcast(intent);
	}

	/** kgapp://…/cart?specId=…&count=… ：把该规格加入购物车（需要登录） */
	private static void addToCart(Uri uri, final Context context) {
		if (AppHelper.CheckLogin(context)) {
			RequestParams params = new RequestParams("userId", AppHelper.getUserID(context));
			params.put("specId", uri.getQueryParameter("specId"));
			params.put("quantity", uri.getQueryParameter("count"));
			new HttpRequestClient(context).JsonObject_Get(
					AppConfig.getJavaApiUrl(context) + "/cart/add", params,
					new ResultListener() {
						@Override
						public void onResult(ApiResult2 resultModel, String resultStr) {
							if (resultModel.getRet() == 0) {
								AppHelper.MakeToast(context, "加入购物车成功");
							} else {
								AppHelper.MakeToast(context, resultModel.getMsg());
							}
						}
					});
		} else {
			AppHelper.MakeToast(context, "请先登录");
			AppHelper.ShowLogin(context);
		}
	}

	/** 从非 Activity 的 Context 启动时需要新任务标志 */
	private static void startActivity(Context context, Intent intent) {
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}

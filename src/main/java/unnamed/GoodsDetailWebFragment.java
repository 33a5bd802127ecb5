/*
 * Shows a product's picture-and-text detail HTML in a WebView, wrapped in a centred Div.
 * onCreateView takes the detail from the host activity's GoodsDetailModel, builds htmlContent and
 * calls initview, which configures the WebView and loads the string. The handler offers two more
 * ways to build the page: message 1 reads the detail from the JSON payload in the public result
 * field, and message 2 reads it from the model. Each appends onto htmlContent and then reloads.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valrinia.R;
import com.valrinia.activity.GoodsDetailActivity;
import com.valrinia.model.GoodsDetailModel;
import com.shop.service.DataService;
import com.valrinia.util.AppHelper;

import org.json.JSONObject;

/**
 * 商品图文详情碎片
 */
public class GoodsDetailWebFragment extends Fragment {

	private DataService service;
	private View rootView;
	private GoodsDetailActivity activity;
	private GoodsDetailModel goodsDetailModel;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_webview, container, false);
		activity = (GoodsDetailActivity) getActivity();
		goodsDetailModel = activity.getGoodsDetailModel();
		 
		// The page is built only when the model exists and its detail is neither null nor empty.
		// Otherwise a toast is shown and the WebView is never loaded.
		if (goodsDetailModel!=null&&goodsDetailModel.getPicandtextDetail() != null&&!("").equals(goodsDetailModel.getPicandtextDetail())) {
			htmlContent = "<HTML><Div align=\"center\"margin=\"0px\">"+goodsDetailModel.getPicandtextDetail()+"</Div>";
			initview();
		}else {
			AppHelper.MakeToast(getActivity(), "暂无图文详情");
		}
		return rootView;
	}
	private WebView webView;

	public ApiResult2 result;

	/**
	 * Opens the centred wrapper. onCreateView sets the whole page each time, so a recreated view
	 * does not repeat the detail; the handler's paths append the detail HTML and the closing Div
	 * before calling initview.
	 */
	String htmlContent="<HTML><Div align=\"center\"margin=\"0px\">";
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取图文详情
			case 1:
				// Case 1 reads the public result field, not msg.obj, so result must be assigned
				// before message 1 is sent.
				if (result.getRet() == 0) {
					JSONObject js = (JSONObject)result.getContents();
					// optString yields an empty string when the key is missing, so only the
					// wrapper would load.
					htmlContent= htmlContent+js.optString("picandtextDetail")+"</Div>";
					System.out.println(htmlContent);
					initview();
				} else {
					AppHelper.MakeToast(activity, result.getMsg());
				}
				break;
			case 2:
				// Appends the model's detail to whatever htmlContent holds at that moment.
				htmlContent= htmlContent+goodsDetailModel.getPicandtextDetail()+"</Div>";
				initview();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	public void initview() {

		// The lookup uses rootView, so initview can run only after onCreateView has inflated it.
		webView = (WebView) rootView.findViewById(R.id.webview_detail);

		WebSettings webSettings = webView.getSettings();
		
		
		webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		webSettings.setSupportZoom(false); // 设置是否支持缩放

		// The HTML string is loaded directly, with a null base URL and history URL.
		webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);

	}
	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart("详情");
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd("详情");
	}
}

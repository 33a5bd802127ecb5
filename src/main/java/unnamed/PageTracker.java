package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 页面统计：各界面在 onResume/onPause（Fragment 用 onPageStart/onPageEnd）时调用，
 * 事件和退出进程时的统计也经过这里，全部交给友盟统计 MobclickAgent。
 */
public class PageTracker {

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	/** Fragment 页面开始显示 */
	public static void onPageStart(String pageName) {
		MobclickAgent.onPageStart(pageName);
	}

	/** Fragment 页面结束显示 */
	public static void onPageEnd(String pageName) {
		MobclickAgent.onPageEnd(pageName);
	}

	/** 自定义事件，如首页浏览量 "HOME_PV" */
	public static void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	/** 退出程序前调用，保存统计数据 */
	public static void onKillProcess(Context context) {
		MobclickAgent.onKillProcess(context);
	}
}

package unnamed;

import com.valrinia.web.Setting;

/**
 * App配置：与 com.valrinia.web.Setting 是同一套设置（API、图片、上传地址，城市，版本都由 Setting 提供），
 * 这里只补充 Setting 没有的：网页地址（都在 getWebRootUrl() 之下）、版本名、接口签名用的 AK。
 */
public class AppConfig extends Setting {

	/** 开发测试版（MainActivity 启动时提示） */
	public static boolean testMode = false;

	/** 登录、下单时上报的版本名 */
	public static String getAppVersionName() {
		return getAppVersion();
	}

	/** 下单签名用的 AK 与 AK 密码（服务端用同一对校验 SIGN） */
	private static final String AK = "valrinia-android";
	private static final String AK_PASSWORD = "valrinia-android-key";

	public static String GetAK() {
		return AK;
	}

	public static String GetAKPassword() {
		return AK_PASSWORD;
	}

	/** 首页网页：文件名会被替换成城市代码（如 .../home/HUADU.html） */
	public static String getHomeUrl(android.content.Context context) {
		return getWebRootUrl() + "home/index.html";
	}

	/** 超市首页网页：同样替换文件名为城市代码 */
	public static String getChaoshiHome(android.content.Context context) {
		return getWebRootUrl() + "chaoshi/index.html";
	}

	/** 商品分享页：后接商品 id */
	public static String GetShareUrl() {
		return getWebRootUrl() + "product/";
	}

	/** 系统通知页：后接通知记录的值 */
	public static String getSysUrl() {
		return getWebRootUrl() + "notice/";
	}

	/** 快递协议页 */
	public static String GetKDUrl() {
		return getWebRootUrl() + "kd.html";
	}

	/** 关于我们 */
	public static String GetAboutKG() {
		return getWebRootUrl() + "about.html";
	}

	/** 帮助 */
	public static String GetHelp() {
		return getWebRootUrl() + "help.html";
	}

	/** 用户协议（与注册页的 ct.html 相同） */
	public static String GetKGAgreement() {
		return getWebRootUrl() + "ct.html";
	}
}

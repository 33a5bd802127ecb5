package unnamed;

import com.valrinia.web.Setting;

/**
 * 地址工具：API、图片、上传、网页地址同 AppConfig / Setting，这里补充金币页与地址反查接口。
 */
public class ImageBaseUtils extends AppConfig {

	/** 我的金币页：后接 ?uuid=用户id */
	public static String GetKGGold() {
		return getWebRootUrl() + "gold.html";
	}

	/** 百度地址反查（周边地点）接口 */
	public static String getLocationAddress() {
		return Setting.server("/geocoder/v2/", "http://api.map.baidu.com/geocoder/v2/");
	}
}

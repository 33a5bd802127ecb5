/*
 * Supplies server addresses and basic app settings. Each URL getter passes a path and a built-in
 * default to server, so setting the system property valrinia.server redirects every endpoint at
 * once. City values come from shared preferences, with fixed fallbacks.
 */
package com.valrinia.web;

import android.content.Context;

import com.valrinia.util.ComendTools;

/**
 * 基础参数设置
 * 
 */
public class Setting {

	/**
	 * When true, the getters pick the _Test constants; with it false they use the regular ones.
	 */
	private static boolean testModel = false;

	/**
	 * 服务器设置：系统属性 valrinia.server（如 http://127.0.0.1:18080）设置时，地址为 server + path；
	 * 未设置时用 def（代码中的地址）
	 */
	public static String server(String path, String def) {
		String server = System.getProperty("valrinia.server");
		if (server == null || server.trim().equals("")) {
			return def;
		}
		return server.trim().replaceAll("/+$", "") + path;
	}
	
	
	/**
	 * 获取后台地址
	 *
	 * @return
	 */
	public static String getWebRootUrl()
	{
		if (testModel)
		{
		}
		return server("/admin/", "http://www.app.example/admin/");
	}


	
	
	/**
	 * 文件上传接口
	 * @return
	 */
	public static String getFileUploadUrl(Context context){
		return server("/kgfile/api/pic/upload", "http://file.app.example/kgfile/api/pic/upload");
	}
	
	
	/**
	 * JavaApi接口的B路径
	 * */
	public static String JavaApiUrl_Test = "http://api.app.example/Api4J/";
	public static String JavaApiUrl = "http://api.app.example/Api4J/";
	public static String getJavaApiUrl(Context context) {

		if (testModel) {
			return server("/Api4J/", JavaApiUrl_Test);
		} else {
			return server("/Api4J/", JavaApiUrl);
		}
	}
	
	/**
	 * 图片URl
	 * */
	private static String ImageBaseUri_Test = "http://image.app.example/";
	private static String ImageBaseUri = "http://image.app.example/";
	public static String getImageBaseUri(Context context) {

		if (testModel) {
			return server("/image/", ImageBaseUri_Test);
		} else {
			return server("/image/", ImageBaseUri);
		}
	}
	
	
	/**
	 * 当前城市CODE
	 * @return
	 */
	private static String CityCode_Test = "HUADU";
	private static String CityCode = "HUADU";
	public static String getCityCode(Context context) {
		// A null context skips the preference lookup. An empty stored value also falls back to the
		// built-in code. Unlike getCityName, this method tolerates a null context.
		String cityCode = context == null ? "" : ComendTools.GetSharedPreferences(context, "CityCode");
		if(cityCode.equals("")){
			if (testModel) {
				cityCode = CityCode_Test;
			} else {
				cityCode =  CityCode;
			}
		}
		return cityCode;
	}
	
	/**
	 * 当前城市NAME
	 * @return
	 */
	public static String getCityName(Context context) {
		String cityName = ComendTools.GetSharedPreferences(context, "CityName");
		if(cityName.equals("")){
			cityName = "花都";
		}
		return cityName;
	}

	


	/**
	 * AppVersion
	 * */
	private static String AppVersion = "26";
	/**
	 * AppVersion is static state shared by all callers, and setAppVersion replaces it for the
	 * whole process.
	 */
	public static String getAppVersion() {
		return AppVersion;
	}
	public static void setAppVersion(String appVersion){
		AppVersion = appVersion;
	}

	
	
}

// Stand-in for the Umeng social SDK (sharing and third-party sign-in through outside servers and apps; no registry serves it):
// a shared image, given by URL or by a local file.
package com.umeng.socialize.media;

public class UMImage implements UMediaObject {
	private String url;
	private String cachePath;

	/** 是否是网络图片 */
	public boolean isUrlMedia() {
		return url != null;
	}

	public String toUrl() {
		return url;
	}

	/** 本地图片文件路径 */
	public String getImageCachePath() {
		return cachePath;
	}
}

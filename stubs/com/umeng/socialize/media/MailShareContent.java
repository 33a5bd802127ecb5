// Stand-in for the Umeng social SDK (sharing and third-party sign-in through outside servers and apps; no registry serves it):
// content meant for sharing by e-mail.
package com.umeng.socialize.media;

public class MailShareContent implements UMediaObject {
	private String title;
	private String shareContent;
	private UMImage shareImage;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public UMImage getShareImage() {
		return shareImage;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}
}

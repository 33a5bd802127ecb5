// Stand-in for the Umeng social SDK (sharing and third-party sign-in through outside servers and apps; no registry serves it):
// the share targets handled by the first commit's EmailHandler and SmsShareHandler, each with the
// request code its handler answers to.
package com.umeng.socialize.bean;

public enum ShareMedia {
	EMAIL(5668), SMS(5669);

	private final int reqCode;

	ShareMedia(int reqCode) {
		this.reqCode = reqCode;
	}

	public int getReqCode() {
		return reqCode;
	}
}

// Stand-in for the Umeng social SDK (sharing and third-party sign-in through outside servers and apps; no registry serves it):
// how a share was started.
package com.umeng.socialize.bean;

public enum ShareType {
	NORMAL, SHAKE
}

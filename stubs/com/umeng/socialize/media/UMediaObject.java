// Stand-in for the Umeng social SDK (sharing and third-party sign-in through outside servers and apps; no registry serves it):
// something that can be shared.
package com.umeng.socialize.media;

public interface UMediaObject {
}

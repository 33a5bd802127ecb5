// Stand-in for the Umeng social SDK's WeChat sign-in handler (the import's package was lost, so it
// lives in package unnamed). WeChat is not installed: see com.umeng.socialize.sso.h.
package unnamed;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.h;

public class WeixinHandler extends h {
	final String appId;
	final String appSecret;

	public WeixinHandler(Context context, String appId, String appSecret) {
		super(SHARE_MEDIA.WEIXIN, 10086);
		this.appId = appId;
		this.appSecret = appSecret;
	}
}

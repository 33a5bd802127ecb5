package com.valrinia.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.evderen.tools.ShareHelper;
import com.valrinia.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sharing: ShareHelper lists the Umeng handlers' platforms, and picking 短信 lets SmsShareHandler send the SMS intent. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void pickingSmsSendsTheTextWithTheLink() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String url = "http://127.0.0.1:18080/admin/share.html?id=7";
		ShareHelper.sharp(activity, "好东西", url, "快来看看：" + url, R.drawable.icon, 1, "7", "商品");

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(dialog).getItems();
		assertEquals("[邮件, 短信]", Arrays.toString(items));
		shadowOf(dialog).clickOnItem(1);

		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sms.getAction());
		assertEquals("快来看看：" + url, sms.getStringExtra("sms_body"));
		assertEquals("快来看看：" + url, sms.getStringExtra(Intent.EXTRA_TEXT));
	}
}

/*
 * Shares content by email through an Android ACTION_SEND intent. The platform's click listener
 * stores the context and calls postShare, which keeps the share entity, registers the listener and
 * runs shareTo. shareTo picks the subject, body and image and builds the intent. A URL image is
 * first loaded on a background task behind a progress dialog; otherwise sendEmail runs at once.
 * sendEmail attaches the image, points the intent at a Gmail activity when one is found, starts it
 * and notifies listeners. The authorization methods do nothing.
 */
package com.umeng.socialize.sso;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.ShareMedia;
import com.umeng.socialize.bean.ShareType;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.common.BaseAsyncTask;
import com.umeng.socialize.controller.listener.SocializeListeners.OnSnsPlatformClickListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.utils.DialogUtils;
import com.umeng.socialize.utils.ImageUtils;
import com.umeng.socialize.utils.ShareUtils;

import java.util.List;

public class EmailHandler extends PlatformHandler {

	/** Share entity */
	ShareEntity shareEntity;
	/**
	 * Shared config that supplies the default mail subject and fires the registered post
	 * listeners.
	 */
	SocializeConfig config = SocializeConfig.getSocializeConfig();

	private ProgressDialog progressDialog = null;


	@Override
	protected SnsPlatform createNewPlatform() {
		platform = new SnsPlatform("email", "", -1);
		platform.displayName = "邮件";// Email
		platform.clickListener = new OnSnsPlatformClickListener() {

			@Override
			public void onClick(Context context, ShareEntity shareEntity, SnsPostListener snspostlistener) {
				// shareTo and sendEmail read this.context, so it must be set before postShare
				// runs.
				EmailHandler.this.context = context;
				postShare(platform, shareEntity, snspostlistener);
			}
		};
		return platform;
	}

	@Override
	public void authorize(Activity activity, UMAuthListener umauthlistener) {

	}

	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent intent) {

	}

	@Override
	protected void postShare(SnsPlatform customPlatform, ShareEntity shareEntity, SnsPostListener listener) {
		// Kept in a field because sendEmail reads it later, possibly after the image task
		// finishes.
		this.shareEntity = shareEntity;
		listenerManager.registerListener(listener);
		SocializeConfig.setSelectedPlatfrom(ShareMedia.EMAIL);
		shareTo();

	}

	@Override
	public boolean isClientInstalled() {
		return false;
	}

	@Override
	public boolean shareTo() {

		// Removes image Uris that sendEmail inserted during earlier shares, so they do not build
		// up.
		ShareUtils.deleteUriImage(context, ShareUtils.tempUris);

		String shareContext = "";
		String sharetitle = "Share";
		String email_subject = config.getMailSubject();
		UMImage image = null;

		UMediaObject mediaObject = shareEntity.getMedia(ShareMedia.EMAIL);
		// Content comes from one source in priority order: a SHAKE share's message, then a
		// MailShareContent (which also overrides the subject), then the entity's generic content
		// with the configured subject.
		if (shareEntity.getShareType() == ShareType.SHAKE) {
			shareContext = shareEntity.getShareMsg().content;
			image = (UMImage) shareEntity.getShareMsg().getMedia();
		} else if (mediaObject != null && mediaObject instanceof MailShareContent) {
			email_subject = ((MailShareContent) mediaObject).getTitle();
			shareContext = ((MailShareContent) mediaObject).getShareContent();
			image = ((MailShareContent) mediaObject).getShareImage();
		} else {
			if (shareEntity.getMedia() instanceof UMImage) {
				image = (UMImage) shareEntity.getMedia();
			}
			shareContext = shareEntity.getShareContent();
		}

		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_TITLE, sharetitle);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, email_subject);

		// The body is parsed as HTML. An empty body leaves EXTRA_TEXT unset.
		if (!TextUtils.isEmpty(shareContext)) {
			emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareContext));
		}

		// A remote image must be fetched before it can be attached, so the send is deferred to
		// onPostExecute.
		if (image != null && image.isUrlMedia() && !TextUtils.isEmpty(image.toUrl())) {

			// Final copy so the anonymous task can read the body.
			final String email_text = shareContext;
			final String url = image.toUrl();
			progressDialog = DialogUtils.createProgressDialog(context, null, "加载图片中,请稍候...", true);
			new BaseAsyncTask<String>() {

				@Override
				protected String doInBackground() {
					// The return value is ignored; onPostExecute only uses the file name derived
					// from the URL.
					ImageUtils.getBitmapFromFile(url);
					return null;
				}// end doInbackground

				@Override
				protected void onPreExecute() {

					super.onPreExecute();
					progressDialog.show();
				}

				@Override
				protected void onPostExecute(String result) {

					super.onPostExecute(result);
					progressDialog.dismiss();
					sendEmail(context, emailIntent, ImageUtils.getFileName(url), email_text);

				}

			}.execute();

		} else {
			// With no image the name stays empty, which sendEmail treats as no attachment.
			String filename = "";

			if (image != null) {

				filename = image.getImageCachePath();
			}

			sendEmail(context, emailIntent, filename, shareContext);
		}
		// Returns false in every case; the outcome reaches callers only through the listeners.
		return false;


	}

	private void sendEmail(Context context, Intent emailIntent, String filename,
			String shareContext) {
		// If insertImage returns null, the email goes out as text only with the rfc822 type. A
		// returned Uri is recorded in tempUris so the next shareTo deletes it.
		if (!TextUtils.isEmpty(filename)) {
			Uri uri = ShareUtils.insertImage(context, filename);
			if (uri != null) {
				emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
				emailIntent.setType("image/png;message/rfc822");
				ShareUtils.tempUris.add(uri);
			}
		}
		//add gmail
		try {
			List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(emailIntent,
					0);

			ResolveInfo info = null;
			// Keeps the last match, not the first: a package ending in ".gm" or an activity name
			// containing "gmail". Without a match, or if the lookup throws, the intent stays
			// unpinned and the system resolves it.
			for (ResolveInfo info2 : infos) {
				if (info2.activityInfo.packageName.endsWith(".gm")
						|| info2.activityInfo.name.toLowerCase().contains("gmail")) {
					info = info2;
				}
			}
			if (info != null) {
				emailIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
			} else {
				Log.w("com.umeng.socialize", "no found gmail package...");
			}
		} catch (Exception e) {
			Log.w("com.umeng.socialize", "", e);

		}
		// Listeners always see start; a 200 completion only when the activity started.
		config.fireAllListenersOnStart(SnsPostListener.class);
		try {
			// If starting the activity throws, a toast is shown and neither analytics nor the
			// completion event is sent.
			context.startActivity(emailIntent);
			ShareUtils.sendAnalytic(context, shareEntity.shareId, shareContext,
					shareEntity.getMedia(), "email");
			config.fireAllListenersOnComplete(SnsPostListener.class, ShareMedia.EMAIL, 200,
					shareEntity);
		} catch (Throwable e) {
			Log.w("", "", e);
			Toast.makeText(context, "无法通过邮件分享！", Toast.LENGTH_SHORT).show();
		}
		// Reset after every attempt so a SHAKE share type does not carry over into the next share.
		shareEntity.setShareType(ShareType.NORMAL);
	}

	@Override
	protected void onAuthResult(boolean isSuccess) {

	}

	@Override
	public int getRequstCode() {
		return ShareMedia.EMAIL.getReqCode();
	}

}

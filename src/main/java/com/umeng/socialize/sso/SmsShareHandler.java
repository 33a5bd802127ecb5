/*
 * Shares content by text message. Clicking the platform stores the context and share entity, then
 * shareToPlatform checks for a SIM card when the config asks for it. prepareContent then picks the
 * text and image from the stored entity. A remote image is first handled on a background task
 * behind a progress dialog. sendSmsIntent builds an Intent for the device's SMS composer, starts
 * it and reports to the listeners. Authorization and result callbacks do nothing here.
 */
package com.umeng.socialize.sso;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.ShareMedia;
import com.umeng.socialize.bean.ShareType;
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.common.BaseAsyncTask;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.utils.AppUtils;
import com.umeng.socialize.utils.DialogUtils;
import com.umeng.socialize.utils.ImageUtils;
import com.umeng.socialize.utils.ShareUtils;

/**
 * 短信分享的实现
 */
public final class SmsShareHandler extends PlatformHandler {
    /**
     * A new dialog is created for each remote image share. It is shown in onPreExecute and
     * dismissed in onLoaded.
     */
    ProgressDialog progressDialog = null;
    /**
     * Set by the click listener before shareToPlatform runs. prepareContent reads text and image
     * from this field rather than from the entity parameter, and sendSmsIntent reads it too.
     */
    ShareEntity shareEntity;

    @Override
    protected SnsPlatform createNewPlatform() {
        platform = new SnsPlatform("sms", "", -1);
        platform.displayName = "短信";
        platform.clickListener = new SocializeListeners.OnSnsPlatformClickListener() {
            @Override
            public void onClick(Context context, ShareEntity shareEntity, SocializeListeners.SnsPostListener listener) {
                // shareToPlatform and prepareContent use the context field, so it must be assigned
                // before the call below.
                SmsShareHandler.this.context = context;
                SmsShareHandler.this.shareEntity = shareEntity;
                shareToPlatform(platform, shareEntity, listener);
            }
        };
        return platform;
    }

    @Override
    public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {
    }

    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void shareToPlatform(SnsPlatform customPlatform, ShareEntity entity, SocializeListeners.SnsPostListener listener) {
        listeners.registerListener(listener);
        // info[0] is parsed as whether a SIM is present, and info[1] is an optional message.
        // Sharing stops only when info is non-null, info[0] parses to false and SIM checking is
        // enabled. For example, {"false", msg} with checking on shows msg, and no listener event
        // is fired.
        Object[] info = ShareUtils.readSIMCard(context);
        boolean isCheckSIM = SocializeConfig.getSocializeConfig().isCheckSIM();
        if (info != null && !Boolean.parseBoolean(info[0].toString()) && isCheckSIM) {
            String strInfo = "抱歉,您的手机没有SIM卡~";
            if (info.length >= 2 && info[1] != null) {
                strInfo = new String(info[1].toString());
            }
            Toast.makeText(context, strInfo, Toast.LENGTH_SHORT).show();
        } else {
            prepareContent(context, listener);
        }
    }

    private void prepareContent(final Context context, final SocializeListeners.SnsPostListener listener) {
        // Removes images inserted for earlier shares. sendSmsIntent adds each inserted image Uri
        // to tempImageUris.
        ShareUtils.deleteUriImage(context, ShareUtils.tempImageUris);
        UMImage shareImg = null;
        final String shareContent;
        // For a shake share the message media must be a UMImage or null, otherwise the cast throws
        // ClassCastException.
        if (shareEntity.getShareType() == ShareType.SHAKE) {
            shareImg = (UMImage) shareEntity.getShareMsg().getMedia();
            shareContent = shareEntity.getShareMsg().text;
        } else {
            // SmsShareContent supplies both text and image. Any other SMS media falls back to the
            // entity's text, and an image is kept only if that media is itself a UMImage.
            UMediaObject smsMediaObject = shareEntity.getMedia(ShareMedia.SMS);
            if (smsMediaObject instanceof SmsShareContent) {
                final SmsShareContent smsShareContent = (SmsShareContent) smsMediaObject;
                shareContent = smsShareContent.getShareContent();
                shareImg = smsShareContent.getShareImage();
            } else {
                shareContent = shareEntity.getShareContent();
                if (smsMediaObject instanceof UMImage) {
                    shareImg = (UMImage) smsMediaObject;
                }
            }
        }

        // Only URL images with a non-empty URL take the background path. Otherwise the local cache
        // path is used, or "" when there is no image.
        if (shareImg != null && shareImg.isUrlMedia() && !TextUtils.isEmpty(shareImg.toUrl())) {
            final String url = shareImg.toUrl();
            final String tmpShareContent = shareContent;
            progressDialog = DialogUtils.createProgressDialog(context, null, "加载图片中,请稍候...", true);
            // Download the remote image first, then open the SMS composer
            new BaseAsyncTask() {
                @Override
                protected Object doInBackground() {
                    return loadBitmap();
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog.show();
                }

                // Calls getBitmapFromFile on the URL and always returns null. onLoaded therefore
                // gets null and relies on the file name derived from the URL.
                protected String loadBitmap() {
                    ImageUtils.getBitmapFromFile(url);
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    onLoaded((String) result);
                }

                protected void onLoaded(String result) {
                    super.onPostExecute(result);
                    progressDialog.dismiss();
                    // The image path passed on is the file name that ImageUtils derives from the
                    // URL, not the result of the task.
                    sendSmsIntent(context, ImageUtils.getFileName(url), tmpShareContent, listener);
                }
            }.execute();

        } else {
            String path = "";
            if (shareImg != null) {
                path = shareImg.getImageCachePath();
            }
            sendSmsIntent(context, path, shareContent, listener);
        }
    }

    @SuppressLint("NewApi")
    private void sendSmsIntent(Context context, String imgPath, String shareContent, SocializeListeners.SnsPostListener listener) {
        // Resets the type so that later shares of the same entity no longer take the SHAKE branch
        // in prepareContent.
        shareEntity.setShareType(ShareType.NORMAL);
        Intent sendIntent;
        // There are three routes: the com.android.mms app when installed, the default SMS package
        // on API 19 and up, and a plain smsto intent on older devices.
        boolean haveSmsApp = AppUtils.isAppInstalled("com.android.mms", context);
        // A null Uri means no image could be inserted. Each branch then sends text only.
        Uri imgUri = ShareUtils.insertImage(context, imgPath);
        if (haveSmsApp) {
            if (imgUri != null) {
                sendIntent = new Intent(Intent.ACTION_SEND);
                if (haveSmsApp) {
                    try {
                        sendIntent.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
                        context.getPackageManager().getActivityInfo(sendIntent.getComponent(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        sendIntent.setComponent(null);
                        e.printStackTrace();
                    }
                }
                sendIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                sendIntent.setType("image/*");
                // Kept so the next prepareContent can delete this inserted image.
                ShareUtils.tempImageUris.add(imgUri);
            } else {
                sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setType("vnd.android-dir/mms-sms");
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            // This can be null, and then no package is set and any matching app may handle the
            // intent.
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);
            sendIntent = new Intent(Intent.ACTION_SEND);
            if (imgUri == null) {
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
            } else {
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                ShareUtils.tempImageUris.add(imgUri);
            }
            if (defaultSmsPackageName != null) {
                sendIntent.setPackage(defaultSmsPackageName);
            }
        } else {
            // The smsto: URI has no recipient, so the user picks one. If an image exists, it is
            // replaced with an ACTION_SEND image intent.
            sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            if (imgUri != null) {
                sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                sendIntent.setType("image/*");
                ShareUtils.tempImageUris.add(imgUri);
            }
        }

        // Added on every route, because composers read the body from sms_body while some routes
        // also set EXTRA_TEXT.
        sendIntent.putExtra("sms_body", shareContent);
        // Registered listeners always receive start. A complete with code 200 is sent only when
        // the activity started.
        listeners.fireAllListenersOnStart(SocializeListeners.SnsPostListener.class);
        try {
            context.startActivity(sendIntent);
            listeners.fireAllListenersOnComplete(SocializeListeners.SnsPostListener.class, ShareMedia.SMS, 200, shareEntity);
        } catch (ActivityNotFoundException e) {
            // When no activity handles the intent, only the listener passed to this call gets code
            // 10086. Without it, a toast is shown if toasts are enabled.
            if (listener != null) {
                listener.onComplete(ShareMedia.SMS, 10086, shareEntity);
            } else {
                if (listeners.isShowToast()) {
                    Toast.makeText(context, "抱歉,您的设备中没有短信程序...", Toast.LENGTH_SHORT).show();
                }
            }
            e.printStackTrace();
        }
        // Analytics are sent whether or not the composer started.
        ShareUtils.sendAnalytic(context, shareEntity.targetUrl, shareContent, shareEntity.getMedia(), "sms");
    }

    @Override
    public boolean isClientInstalled() {
        // Always reports installed. A missing SMS app is found only when startActivity throws.
        return true;
    }

    @Override
    protected void onResult(boolean isSuccess) {
    }

    @Override
    public boolean shareTo() {
        return false;
    }

    @Override
    public int getRequstCode() {
        // The request code comes from ShareMedia.SMS.
        return ShareMedia.SMS.getReqCode();
    }

}

/*
 * Shows the signed-in user's personal center: name, avatar, order-status badges, coin balance, and
 * buttons that open order lists, coupons, settings, sharing, sign-in and the merchant entry.
 * Network and disk work runs either on AppHelper.threadPool or through HttpRequestClient
 * callbacks. Worker tasks store their results in fields (orderNums, avatarBitmap, checkResult, the
 * share strings) and then post a numbered message to messageHandler, which updates the views.
 * onResume starts the refresh chain: GetOrderNums posts message 1, and handling it draws the
 * badges and then requests the coin balance. An avatar change goes from the album/camera dialog
 * through onActivityResult, which resizes and saves the image and passes it to UploadImage; the
 * outcome comes back as message 3 or 4.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.lfinal.ExpandListActivity;
import com.valrinia.activity.supplier.MainOrderActivity;
import com.shop.service.DataService;
import com.shop.service.HttpRequestClient;
import com.evderen.tools.ItemDeleteListener;
import com.evderen.tools.BadgeView;
import com.evderen.tools.ResultListener;
import com.evderen.tools.PhoneCaller;
import com.evderen.tools.ShareHelper;
import com.evderen.tools.MessageDialog;
import com.evderen.tools.FloatImageButton;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;
import com.valrinia.util.BitmapUtil;
import com.valrinia.util.SDCardTools;

import java.io.File;

import org.json.JSONObject;

import unnamed.ApiResult;
import unnamed.UserInfo;
import unnamed.ApiResult2;
import unnamed.OrderStatusCount;
import unnamed.ImageBaseUtils;
import unnamed.PageTracker;
import unnamed.RequestParams;

/**
 * @see 个人中心
 * */
public class GeRenZhongXinActivity extends Activity implements
		ItemDeleteListener {
	Button btnUnprocessed;// 待发货
	Button btnShipped;// 已发货
	Button btnUnreviewed;// 未评价
	Button btnUnpaid;// 待付款

	Button btnMyOrder;// 我的订单
	Button btnCoupon;// 代金券
	Button btnCollection;// 宝贝收藏
	Button btnMyPublish;// 我的发布
	Button btnMerchantEntry;// 商家入口

	Button btnSignIn;// 签到
	Button btnSettings;// 设置

	Button btnKgb;// 快购币
	Button btnReservedNum;
	Button btnFeedback;// 用户反馈
	Button btnReturnGoods;// 退换货

	Button btnShare;// 分享
	Button btnTest;// 测试

	ImageView avatarView;// 头像
	RelativeLayout avatarLayout;// 头像背景

	TextView nameView;// 姓名
	TextView kgbView;// 快购币数量

	BadgeView badgeUnprocessed;// 待处理气泡
	BadgeView badgeUnpaid;// 待付款气泡
	BadgeView badgeShipped;// 待收货气泡
	BadgeView badgeUnreviewed;// 未评价气泡
	BadgeView badgeMerchantEntry;// 商家入口气泡

	DataService apiService;
	HttpRequestClient jsonService;
	GifProgressDialog progressDialog;

	UserInfo userInfo;

	/**
	 * Camera output file created when the camera option is picked; its absolute path is also
	 * written to shared preferences under "headfiletemp", and onActivityResult reads the path from
	 * there rather than from this field.
	 */
	private File tempPhotoFile = null;
	/**
	 * Reset to "" whenever a dialog option is picked and filled in by onActivityResult; a null or
	 * empty value means no image is resized, saved or uploaded.
	 */
	private String picturePath = "";// 图片路径 (相册,拍照)
	/**
	 * Written by the GetImage and UploadImage worker tasks and read on the main thread by
	 * onActivityResult and messageHandler cases 3 and 5.
	 */
	Bitmap avatarBitmap;
	/**
	 * Balance last read by getKuaiGouBi; Qiandao adds the sign-in increment to it only for the
	 * displayed text.
	 */
	int kgbBalance;
	/**
	 * Set by the merchant-entry worker just before it posts message 2, which reads getCode from
	 * it.
	 */
	ApiResult checkResult;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	SDCardTools imageSaver;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	static final int PICTURE_Album = 0;// 相册
	static final int PICTURE_Camera = 1;// 拍照
	boolean loadRequested = false;
	/**
	 * Written by the GetOrderNums worker and read by ShowNums after message 1 arrives.
	 */
	OrderStatusCount orderNums;
	/**
	 * Avatar URL that was last fetched; SetData compares against it so that each resume does not
	 * download the same image again.
	 */
	String lastAvatarUrl = "";

	/**
	 * Filled by getShareStr's callback and read by messageHandler case 6.
	 */
	String shareTitle, shareSubTitle, shareUrl;
	String userId = AppHelper.getUserID(this);

	// 浮动层
	FloatImageButton floatButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gerenzhongxin);

		btnMyOrder = (Button) findViewById(R.id.Button_myorder);// 我的订单
		btnCoupon = (Button) findViewById(R.id.Button_daijinjuan);// 代金券
		btnCollection = (Button) findViewById(R.id.Button_baobeishoucang);// 宝贝收藏
		btnMyPublish = (Button) findViewById(R.id.Button_myfabu);// 我的发布
		btnMerchantEntry = (Button) findViewById(R.id.Button_shangjiarukou);// 商家入口

		// Each view gets its own ButtonClickListener, but every instance dispatches through the
		// same switch on the view id.
		btnMyOrder.setOnClickListener(new ButtonClickListener());
		btnCoupon.setOnClickListener(new ButtonClickListener());
		btnCollection.setOnClickListener(new ButtonClickListener());
		btnMyPublish.setOnClickListener(new ButtonClickListener());
		btnMerchantEntry.setOnClickListener(new ButtonClickListener());

		btnFeedback = (Button) findViewById(R.id.Button_yonghu_fankui);// 用户反馈
		btnUnprocessed = (Button) findViewById(R.id.Button_weichuli);
		btnShipped = (Button) findViewById(R.id.Button_yifahuo);
		btnUnreviewed = (Button) findViewById(R.id.Button_weipingjia);
		btnUnpaid = (Button) findViewById(R.id.Button_daifukuan);
		btnVoucher = (Button) findViewById(R.id.Button_youhuiquan);

		btnReturnGoods = (Button) findViewById(R.id.Button_tuihuanhuo);
		btnReturnGoods.setOnClickListener(new ButtonClickListener());

		btnVoucher.setOnClickListener(new ButtonClickListener());
		btnFeedback.setOnClickListener(new ButtonClickListener());
		btnUnprocessed.setOnClickListener(new ButtonClickListener());
		btnUnreviewed.setOnClickListener(new ButtonClickListener());
		btnShipped.setOnClickListener(new ButtonClickListener());
		btnUnpaid.setOnClickListener(new ButtonClickListener());

		btnShare = (Button) findViewById(R.id.Button_fenxiang);
		btnShare.setOnClickListener(new ButtonClickListener());

		btnSettings = (Button) findViewById(R.id.Button_shezhi);
		btnSettings.setOnClickListener(new ButtonClickListener());

		avatarView = (ImageView) findViewById(R.id.ImageView_touxiang);// 头像
		avatarView.setOnClickListener(new ButtonClickListener());

		btnTest = (Button) findViewById(R.id.Button_test);
		btnTest.setOnClickListener(new ButtonClickListener());

		kgbView = (TextView) findViewById(R.id.TextView_kgb_an);
		nameView = (TextView) findViewById(R.id.TextView_name);
		avatarLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_touxiang);
		avatarLayout.setOnClickListener(new ButtonClickListener());

		btnSignIn = (Button) findViewById(R.id.btn_qiandao);
		// The sign-in button is made visible and labelled here; its click calls Qiandao.
		btnSignIn.setVisibility(View.VISIBLE);
		btnSignIn.setText("签到");
		btnSignIn.setOnClickListener(new ButtonClickListener());// 签到

		btnKgb = (Button) findViewById(R.id.Button_kuaigoubi);
		btnKgb.setOnClickListener(new ButtonClickListener());

		TextView txtTitle = (TextView) findViewById(R.id.TextView_top);
		txtTitle.setText("我的快购");

		apiService = new DataService(this);
		jsonService = new HttpRequestClient(this);
		imageSaver = new SDCardTools(this);
		// The editor taken from these preferences is used by messageHandler case 3 to store the
		// uploaded avatar address under "avatar120".
		prefs = getSharedPreferences(
				"hdkg_usermsg", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		Drawable unfocused = getResources().getDrawable(
				R.drawable.phone_kuaigou);
		Drawable focused = getResources().getDrawable(
				R.drawable.phone_kuaigou_press);

		// The floating button is obtained through getInstance and initialised with this activity,
		// the two drawables and a size of 100 by 100; onResume shows it, onPause hides it and
		// onDestroy recycles it.
		floatButton = FloatImageButton.getInstance();
		floatButton.init(GeRenZhongXinActivity.this, unfocused, focused, 100,
				100);

		floatButton
				.setOnFloatButtonClickListener(new FloatImageButton.OnFloatButtonClickListener() {
					@Override
					public void onClick(View v) {
						// A tap on the floating button places a call to a fixed number through
						// PhoneCaller.
						new PhoneCaller(
								GeRenZhongXinActivity.this).Call("02000000000",
								false, "", 2);
					}
				});
		findViewById(R.id.ImageView_back_line).setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 reloads the displayed user data whatever the request code was; the
		// settings screen is started with request code 0 for this purpose.
		if (resultCode == 1) {
			SetData();
		}
		if ((resultCode == RESULT_OK)) {
			switch (requestCode) {
			case PICTURE_Album:
				// Album: the picker returns a content URI; the DATA column of its first row gives
				// the file path of the chosen image.
				Cursor cursor = getContentResolver().query(data.getData(),
						null, null, null, null);
				cursor.moveToFirst();
				picturePath = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				cursor.close();
				break;
			case PICTURE_Camera:
				// Camera: the capture intent wrote into the file prepared before launch, so the
				// path is read back from the "headfiletemp" preference.
				picturePath = AppHelper.GetSharedPreferences(this,
						"headfiletemp");

				break;
			default:
				break;
			}
			if (picturePath != null && !picturePath.equals("")) {
				avatarBitmap = BitmapUtil.getResizedBitmap(picturePath, null,
						this, Uri.fromFile(new File(picturePath)), 80, false);
				// Extension is the text after the last dot, e.g. "/sdcard/dcim/p.jpg" gives "jpg";
				// with no dot, lastIndexOf returns -1 and the whole path is taken.
				String kuozhan = picturePath.substring(picturePath
						.lastIndexOf(".") + 1);
				// Upload name is user id + "tx" + current millis + "." + extension, e.g. user "42"
				// with extension "png" gives "42tx123456.png".
				String name = AppHelper.getUserID(this) + "tx"
						+ System.currentTimeMillis() + "." + kuozhan;
				// The resized bitmap is saved under the upload name and shown at once, before
				// UploadImage runs; a later failure only shows a toast and leaves this image in
				// the view.
				imageSaver.saveMyBitmapForUpload(avatarBitmap, name);
				avatarView.setImageBitmap(avatarBitmap);
				UploadImage(name);
			}
		}
	}

	@Override
	protected void onResume() {
		// Order counts are requested in the background while SetData refreshes the name and avatar
		// from cached user info.
		GetOrderNums();
		SetData();
		floatButton.show();
		PageTracker.onResume(GeRenZhongXinActivity.this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		floatButton.recycle();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		floatButton.hide();
		PageTracker.onPause(GeRenZhongXinActivity.this);
		super.onPause();

	}

	/**
	 * Reads the cached user info and shows the real name, or the phone number when the name is
	 * null or empty. An avatar is downloaded only when its URL is non-empty and differs from
	 * lastAvatarUrl; an empty URL shows the default drawable. Any exception, such as a null
	 * avatar, is swallowed and leaves the views as they were.
	 */
	public void SetData() {
		try {
			userInfo = AppHelper.GetUserInfo(GeRenZhongXinActivity.this);
			if (userInfo.getRealName() != null
					&& !userInfo.getRealName().equals("")) {
				nameView.setText(userInfo.getRealName());
			} else {
				nameView.setText(userInfo.getPhone());
			}
			// Example: lastAvatarUrl "a.jpg" and avatar "a.jpg" does nothing; avatar "b.jpg"
			// stores "b.jpg" and fetches it; avatar "" shows the placeholder.
			if ((!userInfo.getAvatar().equals(""))
					&& !userInfo.getAvatar().equals(lastAvatarUrl)) {
				lastAvatarUrl = userInfo.getAvatar();
				if (apiService == null) {
					apiService = new DataService(this);
				}
				GetImage();
			} else if (userInfo.getAvatar().equals("")) {
				avatarView.setImageResource(R.drawable.qiu_zhenxiang);
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Downloads the avatar on the thread pool with a size argument of 800; message 5 is posted
	 * only for a non-null bitmap, so a failed download keeps the current image.
	 */
	public void GetImage() {
		AppHelper.threadPool.submit(new Runnable() {
			public void run() {
				avatarBitmap = apiService.GetBitmapByUri(
						userInfo.getAvatar(), 800);
				if (avatarBitmap != null) {
					messageHandler.sendEmptyMessage(5);
				}
			}
		});
	}
	/**
	 * Runs only when AppHelper.CheckLogin passes. A null result posts nothing, so the badges keep
	 * their last state and the coin balance is not requested either.
	 */
	public void GetOrderNums(){
		if(AppHelper.CheckLogin(GeRenZhongXinActivity.this)){
			AppHelper.threadPool.submit(new Runnable() {
				public void run() {
					orderNums = apiService.getOrderNums(AppHelper.getUserID(GeRenZhongXinActivity.this));
					if(orderNums!=null){
						messageHandler.sendEmptyMessage(1);
					}
				}
			});
		}
	}
	
	/**
	 * Each badge is created lazily on first use and attached to its button, then shown with the
	 * count or hidden when the count is zero; e.g. getWeipingjia() = 3 shows "3" on the unreviewed
	 * button, and 0 hides it.
	 */
	public void ShowNums() {
		if (orderNums != null) {
			if (badgeUnreviewed == null) {
				badgeUnreviewed = new BadgeView(GeRenZhongXinActivity.this,
						btnUnreviewed);
				badgeUnreviewed.setTextSize(10);
			}
			if (orderNums.getWeipingjia() != 0) {
				badgeUnreviewed.MySetText(orderNums.getWeipingjia()
						+ "");
				badgeUnreviewed.show();
			} else {
				badgeUnreviewed.hide();
			}
			if (badgeUnprocessed == null) {
				badgeUnprocessed = new BadgeView(GeRenZhongXinActivity.this,
						btnUnprocessed);
				badgeUnprocessed.setTextSize(10);
			}
			if (orderNums.getWeichuli() != 0) {
				badgeUnprocessed
						.MySetText(orderNums.getWeichuli() + "");
				badgeUnprocessed.show();
			} else {
				badgeUnprocessed.hide();
			}
			if (badgeShipped == null) {
				badgeShipped = new BadgeView(GeRenZhongXinActivity.this,
						btnShipped);
				badgeShipped.setTextSize(10);
			}
			if (orderNums.getYifahuo() != 0) {
				badgeShipped.MySetText(orderNums.getYifahuo()
						+ "");
				badgeShipped.show();
			} else {
				badgeShipped.hide();
			}
			if (badgeUnpaid == null) {
				badgeUnpaid = new BadgeView(GeRenZhongXinActivity.this,
						btnUnpaid);
				badgeUnpaid.setTextSize(10);
			}
			if (orderNums.getWaitPay() != 0) {
				badgeUnpaid.MySetText(orderNums.getWaitPay()
						+ "");
				badgeUnpaid.show();
			} else {
				badgeUnpaid.hide();
			}
			// The merchant badge margin is scaled from a 480-pixel-wide layout, e.g. a 720-pixel
			// screen gives scale = 1.5 and a right margin of 90.
			if (badgeMerchantEntry == null) {
				badgeMerchantEntry = new BadgeView(GeRenZhongXinActivity.this,
						btnMerchantEntry);
				badgeMerchantEntry.setTextSize(13);
				badgeMerchantEntry.setBadgePosition(BadgeView.POSITION_RIGHT_CENTER);
				WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				float wight = windowManager.getDefaultDisplay().getWidth();
				float scale = wight / 480;
				badgeMerchantEntry.setMargin(0, 0, (int) (60 * scale), 0);
			}
			if (orderNums.getWeichuli_sp() != 0) {
				badgeMerchantEntry.MySetText(orderNums
						.getWeichuli_sp() + "");
				badgeMerchantEntry.show();
			} else {
				badgeMerchantEntry.hide();
			}
			AppHelper.setUserOrderNums(orderNums.getCount());
		}
	}

	/**
	 * Runs the upload in two steps on the thread pool: UpLoadFile with type 4 returns the stored
	 * address in its contents, then UpdateUserInfo saves that address on the user. Both steps must
	 * return ret 0 for message 3; any other result posts message 4. The upload uses a new
	 * DataService, while the update uses apiService.
	 */
	public void UploadImage(final String name) {
		AppHelper.threadPool.submit(new Runnable() {
			public void run() {
				DataService uploadService = new DataService(GeRenZhongXinActivity.this);
				ApiResult2 uploadResult = uploadService.UpLoadFile(name, avatarBitmap, 4);
				if (uploadResult.getRet() == 0) {
					String imageAddr = uploadResult.getContents().toString();
					if (apiService
							.UpdateUserInfo(AppHelper
									.getUserID(GeRenZhongXinActivity.this), "", "",
									"", imageAddr, true, false, null, null).getRet() == 0) {
						// The in-memory user info gets the new address so that message 3 can
						// persist it to preferences.
						userInfo.setAvatar(imageAddr);
						messageHandler.sendEmptyMessage(3);
					} else {
						messageHandler.sendEmptyMessage(4);
					}
				} else {
					messageHandler.sendEmptyMessage(4);
				}
			}
		});
	}

	/**
	 * Requests the balance from /score/surplus with the user id. The callback shows the coins and
	 * their value in yuan, which is the coin count divided by 100, e.g. surplus 250 gives
	 * "250个快购币,可抵用￥" followed by FolmalDouble(2.5). A non-zero ret or null contents leaves the
	 * text unchanged.
	 */
	public void getKuaiGouBi() {
		RequestParams params = new RequestParams("userId",
				AppHelper.getUserID(this));
		jsonService.JsonObject_Get(ImageBaseUtils.getJavaApiUrl(this)
				+ "/score/surplus", params, new ResultListener() {
			@Override
			public void onResult(ApiResult2 resultMode, String result) {
				if (resultMode.getRet() == 0) {
					JSONObject contents = (JSONObject) resultMode.getContents();
					if (contents != null) {
						kgbBalance = contents.optInt("surplus");
						double temp = (double) kgbBalance;
						kgbView.setText(kgbBalance + "个快购币,可抵用￥"
								+ AppHelper.FolmalDouble(temp / 100));
					}
				}
			}
		});

	}

	/**
	 * Calls /score/sign for the user. A non-zero increment shows a success toast and redraws the
	 * balance as kgbBalance + increment, e.g. 250 + 5 gives 255 coins and 2.55. A zero increment
	 * shows the already-signed-in toast, and a non-zero ret shows the server message.
	 */
	public void Qiandao() {
		RequestParams params = new RequestParams("userId",
				AppHelper.getUserID(this));
		jsonService.JsonObject_Get(ImageBaseUtils.getJavaApiUrl(this)
				+ "/score/sign", params, new ResultListener() {
			@Override
			public void onResult(ApiResult2 resultMode, String result) {
				if (resultMode.getRet() == 0) {
					JSONObject contents = (JSONObject) resultMode.getContents();
					if (contents != null) {
						int increment;
						try {
							// optInt returns 0 for a missing key, so a response without
							// "increment" is handled as already signed in today.
							increment = contents.optInt("increment");
							contents.optInt("increasing");
						} catch (Exception ex) {
							increment = 0;
						}

						if (increment != 0) {
							AppHelper.MakeToast(GeRenZhongXinActivity.this,
									"签到成功，+" + increment + "个快购币");
							int kgb = kgbBalance + increment;
							double temp = (double) (kgbBalance + increment);
							kgbView.setText(kgb + "个快购币,可抵用￥"
									+ temp / 100);
						} else {
							AppHelper.MakeToast(GeRenZhongXinActivity.this,
									"今天已签到");
						}
					}
				} else {
					AppHelper.MakeToast(GeRenZhongXinActivity.this,
							resultMode.getMsg());
				}
			}
		});
	}

	/**
	 * Created while the activity is constructed, so it is bound to the main looper and every case
	 * runs on the UI thread. Worker tasks use it to hand their results back. After any message, a
	 * showing progress dialog is dismissed and cleared.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Shows the counts first, then fetches the coin balance, so the balance refreshes only
			// after order counts arrive.
			case 1:// 获取各种状态数量
				ShowNums();
				getKuaiGouBi();
				break;
			case 2:
				// Supplier check result: code 0 opens the supplier order screen, 1 offers to start
				// the merchant application, 2 says an application is pending, and any other code
				// shows the result message.
				if (checkResult.getCode() == 0) {
					Intent intent = new Intent(GeRenZhongXinActivity.this,
							MainOrderActivity.class);
					startActivity(intent);
				} else if (checkResult.getCode() == 1) {
					MessageDialog.Builder builder = new MessageDialog.Builder(
							GeRenZhongXinActivity.this);
					builder.setMessage("您还不是商家，请先申请成为商家");
					builder.setTitle("提示消息");
					builder.setPositiveButton("申请",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Intent intent = new Intent(
											GeRenZhongXinActivity.this,
											ShenQingShangJiaActivity.class);
									startActivity(intent);
								}
							});
					builder.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				} else if (checkResult.getCode() == 2) {
					MessageDialog.Builder builder = new MessageDialog.Builder(
							GeRenZhongXinActivity.this);
					builder.setMessage("您已经提交了申请，请耐心等候我们审核");
					builder.setTitle("提示消息");
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				} else {
					AppHelper.MakeToast(GeRenZhongXinActivity.this,
							checkResult.getMessage());
				}
				break;
			case 3:// 头像更新成功
				// Stores the new avatar address under "avatar120"; commit writes synchronously
				// before the toast is shown.
				prefsEditor.putString("avatar120", userInfo.getAvatar());
				prefsEditor.commit();
				AppHelper.MakeToast(GeRenZhongXinActivity.this, "上传头像成功");
				avatarView.setImageBitmap(avatarBitmap);

				break;

			case 4:// 上传失败
				AppHelper
						.MakeToast(GeRenZhongXinActivity.this, "上传头像失败，请重试");
				break;
			case 5:// 头像加载
				avatarView.setImageBitmap(avatarBitmap);
				break;
			case 6:
				ShareHelper.sharp(GeRenZhongXinActivity.this, shareTitle, shareUrl, shareSubTitle + shareUrl, R.drawable.icon, 0, null, "APP");
				break;

			default:
				break;
			}
			// The merchant check is the only path that shows this dialog, and the message 2 it
			// posts always reaches this point.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Keeps the dialog in progressDialog so that messageHandler or OnDelete can dismiss it and set
	 * the field back to null.
	 */
	private void showLoadingDialog(String message) {
		this.progressDialog = GifProgressDialog
				.createDialog(GeRenZhongXinActivity.this);
		this.progressDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and, instead of finishing, a broadcast is sent.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回首页
			ReturnHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends the category broadcast with "witch" set to 6; this activity does not finish itself.
	 */
	public void ReturnHome() {
		Intent tempIntent = new Intent();
		tempIntent.putExtra("witch", 6);
		tempIntent
				.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
		sendBroadcast(tempIntent);
	}

	class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch ((v.getId())) {
			case R.id.btn_qiandao:// 签到
				Qiandao();
				break;
			case R.id.RelativeLayout_touxiang:// 头像部分
				Intent tempIntent = new Intent(GeRenZhongXinActivity.this,
						SheZhiActivity.class);
				tempIntent.putExtra("geren", true);
				startActivity(tempIntent);
				break;
			case R.id.ImageView_touxiang:// 头像
				new AlertDialog.Builder(GeRenZhongXinActivity.this)
						.setTitle("")
						.setItems(new String[] { "相册", "拍照" },
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Cleared first so that a cancelled picker cannot reuse an
										// earlier path.
										picturePath = "";
										switch (which) {
										case 0:
											Intent intentPickImage = new Intent(
													Intent.ACTION_PICK,
													MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
											startActivityForResult(
													intentPickImage,
													PICTURE_Album);
											break;
										case 1:
											// The file goes in SDCardTools' SD path, or in the
											// external storage directory when getting that path
											// throws; the name is "testpick" + current millis +
											// ".jpg".
											try {
												tempPhotoFile = new File(
														imageSaver.getSDPath(),
														"testpick"
																+ System
																		.currentTimeMillis()
																+ ".jpg");
											} catch (Exception ex) {
												tempPhotoFile = new File(
														Environment
																.getExternalStorageDirectory(),
														"testpick"
																+ System
																		.currentTimeMillis()
																+ ".jpg");
											}
											// The path is saved before launching so that
											// onActivityResult can take it from preferences.
											AppHelper
													.SetSharedPreferences(
															GeRenZhongXinActivity.this,
															"headfiletemp",
															tempPhotoFile
																	.getAbsolutePath());
											try {
												tempPhotoFile
														.createNewFile();
											} catch (Exception e) {

											}
											// The camera starts only if the file exists after
											// createNewFile; otherwise the choice silently does
											// nothing.
											if (tempPhotoFile.exists()) {
												Intent intent = new Intent(
														MediaStore.ACTION_IMAGE_CAPTURE);
												intent.putExtra(
														MediaStore.EXTRA_OUTPUT,
														Uri.fromFile(tempPhotoFile));
												startActivityForResult(intent,
														PICTURE_Camera);
											}
											break;
										}
									}
								}).show();
				break;
			case R.id.Button_weichuli:// 待处理
				Intent intentWodeDingdan = new Intent(GeRenZhongXinActivity.this,
						WodeDingDanNewActivity.class);
				intentWodeDingdan.putExtra("title", "待发货");
				// The order-list buttons open the same screen and differ only in their title and
				// status extras (1, 100 and 3); "all orders" sends no status.
				intentWodeDingdan.putExtra("status", 1);
				startActivity(intentWodeDingdan);
				break;
			case R.id.Button_daifukuan:// 待付款
				intentWodeDingdan = new Intent(GeRenZhongXinActivity.this,
						WodeDingDanNewActivity.class);
				intentWodeDingdan.putExtra("title", "待付款");
				intentWodeDingdan
						.putExtra("status", 100);
				startActivity(intentWodeDingdan);
				break;
			case R.id.Button_yifahuo:// 已发货
				intentWodeDingdan = new Intent(GeRenZhongXinActivity.this,
						WodeDingDanNewActivity.class);
				intentWodeDingdan.putExtra("title", "待收货");
				intentWodeDingdan.putExtra("status", 3);
				startActivity(intentWodeDingdan);
				break;
			case R.id.Button_weipingjia:// 待评价//未评价
				Intent tempDaiPingJia = new Intent(GeRenZhongXinActivity.this,
						DaiPingJiaActivity.class);
				startActivity(tempDaiPingJia);
				break;
			case R.id.Button_tuihuanhuo:// 退换货
				startActivity(new Intent(GeRenZhongXinActivity.this,
						TuiHuanListActivity.class));
				break;
			case R.id.Button_myorder:// 我的订单
				Intent tempWodeDingdan = new Intent(GeRenZhongXinActivity.this,
						WodeDingDanNewActivity.class);
				tempWodeDingdan.putExtra("title", "全部订单");
				startActivity(tempWodeDingdan);
				break;
			case R.id.Button_baobeishoucang:
				Intent collectionIntent = new Intent(GeRenZhongXinActivity.this,UserCollectionActivity.class);
				startActivity(collectionIntent);
				break;
			case R.id.Button_kuaigoubi:
				Intent intentabout = new Intent(GeRenZhongXinActivity.this,
						bowserActivity.class);
				// The page URL carries the user id as uuid and the current millis as identity.
				intentabout.putExtra("url", ImageBaseUtils.GetKGGold()+"?uuid="+userId+"&identity="+System.currentTimeMillis());
				intentabout.putExtra("title", "关于快购币");
				startActivity(intentabout);
				break;
			case R.id.Button_youhuiquan:// 优惠券
				Intent youhuiquanIntent = new Intent(GeRenZhongXinActivity.this,
						YouHuiQuanActivity.class);
				startActivity(youhuiquanIntent);
				break;
			case R.id.Button_myfabu:// 我的发布
				// "My publish" is handled by the same broadcast action as ReturnHome, with "witch"
				// set to 29.
				Intent tempIntent2 = new Intent();
				tempIntent2.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
				tempIntent2.putExtra("witch", 29);
				sendBroadcast(tempIntent2);
				break;
			case R.id.Button_fenxiang:
				getShareStr();
				break;
			case R.id.Button_yonghu_fankui:// 用户反馈
				Intent fankuiIntent = new Intent(GeRenZhongXinActivity.this,
						YongHuFanKuiActivity.class);
				startActivity(fankuiIntent);
				break;
			case R.id.Button_shezhi:// 设置
				// Started with request code 0, so a result code of 1 from settings makes
				// onActivityResult call SetData.
				startActivityForResult(new Intent(GeRenZhongXinActivity.this,
						SheZhiActivity.class), 0);
				break;
			case R.id.Button_test:
				startActivity(new Intent(GeRenZhongXinActivity.this,
						ExpandListActivity.class));
				break;
			case R.id.Button_shangjiarukou:// 商家入口
				// The supplier check runs on the pool and posts message 2; the loading dialog is
				// shown after submission and dismissed by the handler.
				AppHelper.threadPool.submit(new Runnable() {
					public void run() {
						checkResult = apiService
								.CheckSupplier(AppHelper.getUserID(GeRenZhongXinActivity.this));
						messageHandler.sendEmptyMessage(2);
					}
				});
				showLoadingDialog("正在验证..");
				break;
			}
		}
	}

	/**
	 * Assigned and given its click listener in onCreate together with the other buttons.
	 */
	Button btnVoucher;// 优惠券

	/**
	 * Dismisses any loading dialog and shows a toast; no request is sent.
	 */
	@Override
	public void OnDelete(int position) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		AppHelper.MakeToast(this, "执行确认订单操作");
	}
	
	/**
	 * 获取分享内容
	 * */
	public void getShareStr(){
		// Fetches share text from /score/share/wrap with type "0" using a new client. On ret 0 it
		// stores title, subTitle and pageurl, where optString gives "" for missing keys, and posts
		// message 6, which shares subTitle + pageurl as the body. A non-zero ret shows the server
		// message.
		RequestParams params = new RequestParams("type", "0");
		HttpRequestClient httpRequestClient = new HttpRequestClient(this);
		httpRequestClient.JsonObject_Get(ImageBaseUtils.getJavaApiUrl(this)
				+ "/score/share/wrap", params, new ResultListener() {

			@Override
			public void onResult(ApiResult2 resultModel, String result) {
				if (resultModel.getRet() == 0) {
					JSONObject contents = (JSONObject) resultModel.getContents();
					shareTitle = contents.optString("title");
					shareSubTitle = contents.optString("subTitle");
					shareUrl = contents.optString("pageurl");
					messageHandler.sendEmptyMessage(6);
				} else {
					AppHelper.MakeToast(GeRenZhongXinActivity.this,
							resultModel.getMsg());
				}
			}
		});
	}
}

/*
 * Shows the signed-in user's profile page: name and avatar, count badges on the order-status
 * buttons, and buttons that open other screens. onCreate binds the views and gives every clickable
 * view a ViewClickListener, which routes by view id. onResume reloads the counts and the user info
 * each time the page comes back to the front. Worker tasks on AppHelper.threadPool change nothing
 * on screen themselves; they post numbered messages to the handler, which updates the views on the
 * main thread. A new avatar goes from the gallery or camera through onActivityResult, which
 * resizes, saves and shows it, and then UploadImage sends it and records the new address.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.supplier.MainOrderActivity;
import com.shop.service.DataService;
import com.shop.service.HttpRequestClient;
import com.evderen.tools.BadgeView;
import com.evderen.tools.CircularImage;
import com.evderen.tools.FloatImageButton;
import com.evderen.tools.ItemDeleteListener;
import com.evderen.tools.MessageDialog;
import com.evderen.tools.PhoneCaller;
import com.evderen.tools.ResultListener;
import com.evderen.tools.ShareHelper;
import com.valrinia.util.AppHelper;
import com.valrinia.util.BitmapUtil;
import com.valrinia.util.GifProgressDialog;
import com.valrinia.util.SDCardTools;

import java.io.File;

import org.json.JSONObject;

import unnamed.ApiResult;
import unnamed.ImageBaseUtils;
import unnamed.OrderStatusCount;
import unnamed.PageTracker;
import unnamed.RequestParams;
import unnamed.ApiResult2;
import unnamed.UserInfo;

/**
 * Implements ItemDeleteListener only so that OnDelete can close any loading dialog and show a
 * toast.
 */
public class PersonalCenterAcitivity extends Activity implements
		ItemDeleteListener {

	Button myOrderButton;
	Button cartButton;
	Button collectionButton;
	Button evaluateButton;
	Button refundButton;
	Button cancelButton;
	Button settingsButton;
	Button returnButton;
	Button helpButton;
	Button pendingShipButton;
	Button shippedButton;
	Button unreviewedButton;

	Button shareButton;
	Button unpaidButton;
	Button cancelOrderButton;
	Button scanButton;
	Button feedbackButton;
	Button couponButton;
	Button messageButton;
	RelativeLayout avatarLayout;

	RelativeLayout allOrderLayout;

	CircularImage avatarImage;
	ImageView photoImage;
	TextView nameText;
	TextView scoreText;
	boolean N = false;
	/**
	 * Output file for a camera capture; its absolute path is also stored under the "headfiletemp"
	 * preference, and the result handler reads the path back from there.
	 */
	private File tempFile = null;
	/**
	 * Path of the picked or captured image; cleared before each pick, so an empty value after a
	 * result means there is nothing to resize or upload.
	 */
	private String imagePath = "";

	BadgeView unreviewedBadge;
	BadgeView pendingShipBadge;
	BadgeView shippedBadge;
	BadgeView unpaidBadge;
	BadgeView pendingRefundBadge;

	/**
	 * Read only by handler message 2, where its code chooses the next screen or dialog.
	 */
	ApiResult statusResponse;

	UserInfo userInfo;
	private GifProgressDialog loadingDialog = null;

	FloatImageButton floatButton;

	DataService apiService;
	/**
	 * Written by the GetOrderNums worker and read by ShowNums after message 1.
	 */
	OrderStatusCount orderNums;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	HttpRequestClient httpService;

	SDCardTools imageFileHelper;
	/**
	 * Last avatar address that was downloaded; SetData compares against it so an unchanged avatar
	 * isn't fetched again on every resume.
	 */
	String avatarUrl = "";

	/**
	 * Coin balance set by getKuaiGouBi; Qiandao adds the sign-in increment for display only and
	 * doesn't store the sum here.
	 */
	int score;

	/**
	 * shareTitle, shareSubTitle and sharePageUrl are filled by getShareStr just before message 6
	 * hands them to ShareHelper.
	 */
	String shareTitle;

	String shareSubTitle;
	String sharePageUrl;

	/**
	 * Shared between threads: the download and upload workers and handler messages 3 and 5 all use
	 * this one field.
	 */
	Bitmap bitmap;

	/**
	 * Used only to build the query string in the Button_kuaigoubi case.
	 */
	String userId = AppHelper.getUserID(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenter);
		myOrderButton = (Button) findViewById(R.id.Button_myorder);
		collectionButton = (Button) findViewById(R.id.Button_baobeishoucang);
		// Each view gets its own ViewClickListener instance, but all instances dispatch the same
		// way on the view id, so sharing one would behave the same.
		myOrderButton.setOnClickListener(new ViewClickListener());
		collectionButton.setOnClickListener(new ViewClickListener());
		allOrderLayout = (RelativeLayout) findViewById(R.id.layout_all_order);
		allOrderLayout.setOnClickListener(new ViewClickListener());
		feedbackButton = (Button) findViewById(R.id.Button_yonghu_fankui);
		pendingShipButton = (Button) findViewById(R.id.Button_weichuli);
		shippedButton = (Button) findViewById(R.id.Button_yifahuo);
		unreviewedButton = (Button) findViewById(R.id.Button_weipingjia);
		unpaidButton = (Button) findViewById(R.id.Button_daifukuan);
		couponButton = (Button) findViewById(R.id.Button_youhuiquan);
		returnButton = (Button) findViewById(R.id.Button_tuihuanhuo);

		photoImage = (ImageView) findViewById(R.id.paizhao);
		photoImage.setOnClickListener(new ViewClickListener());

		returnButton.setOnClickListener(new ViewClickListener());
		couponButton.setOnClickListener(new ViewClickListener());
		feedbackButton.setOnClickListener(new ViewClickListener());
		pendingShipButton.setOnClickListener(new ViewClickListener());
		unreviewedButton.setOnClickListener(new ViewClickListener());
		shippedButton.setOnClickListener(new ViewClickListener());
		unpaidButton.setOnClickListener(new ViewClickListener());
		shareButton = (Button) findViewById(R.id.Button_fenxiang);
		shareButton.setOnClickListener(new ViewClickListener());
		settingsButton = (Button) findViewById(R.id.Button_shezhi);
		settingsButton.setOnClickListener(new ViewClickListener());

		avatarImage = (CircularImage) findViewById(R.id.ImageView_touxiang);
		avatarImage.setOnClickListener(new ViewClickListener());
		messageButton = (Button) findViewById(R.id.Button_message);
		messageButton.setOnClickListener(new ViewClickListener());

		nameText = (TextView) findViewById(R.id.TextView_name);
		// Clicks on new_btn are consumed with no action.
		findViewById(R.id.new_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
		avatarLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_touxiang);
		avatarLayout.setOnClickListener(new ViewClickListener());
		apiService = new DataService(PersonalCenterAcitivity.this);
		httpService = new HttpRequestClient(PersonalCenterAcitivity.this);
		imageFileHelper = new SDCardTools(this);
		// The editor is kept so that handler message 3 can write "avatar120" to this same file
		// after an upload succeeds.
		prefs = getSharedPreferences("hdkg_usermsg", 0);
		prefsEditor = prefs.edit();

		Drawable normalIcon = getResources().getDrawable(R.drawable.phone_kuaigou);
		Drawable pressedIcon = getResources().getDrawable(R.drawable.phone_kuaigou_press);
		// getInstance returns a shared button; it is shown in onResume, hidden in onPause and
		// recycled in onDestroy to follow this page's lifecycle.
		floatButton = FloatImageButton.getInstance();
		floatButton.init(this, normalIcon, pressedIcon, (float) 100.0, (float) 100.0);
		floatButton.setOnFloatButtonClickListener(new FloatImageButton.OnFloatButtonClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the floating button places a phone call through PhoneCaller.
				PhoneCaller pc = new PhoneCaller(PersonalCenterAcitivity.this);
				pc.Call("02012345678", false, "", 2);
			}

		});
	}

	/**
	 * Dispatches on the clicked view's id; an id with no case falls to default and does nothing.
	 */
	class ViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.btn_qiandao:{
				Qiandao();
				break;
			}
			// Opens the same settings screen as Button_shezhi, but with "geren" set to true and
			// without asking for a result.
			case R.id.ImageView_touxiang: {
				Intent settingsIntent = new Intent(PersonalCenterAcitivity.this,
						SheZhiActivity.class);
				settingsIntent.putExtra("geren", true);
				startActivity(settingsIntent);
				break;
			}

			// The order list screen is shared by several buttons; each passes a title and a
			// numeric status, e.g. 1 here, 100 for unpaid and 3 for shipped. The two all-orders
			// entries pass no status.
			case R.id.Button_weichuli: {

				Intent order = new Intent(PersonalCenterAcitivity.this,
						WodeDingDanNewActivity.class);
				order.putExtra("title", "待发货");
				order.putExtra("status", 1);
				startActivity(order);
				break;
			}

			case R.id.Button_daifukuan: {
				Intent order = new Intent(PersonalCenterAcitivity.this,
						WodeDingDanNewActivity.class);
				order.putExtra("title", "待付款");
				order.putExtra("status", 100);
				startActivity(order);
				break;
			}

			case R.id.Button_yifahuo: {
				Intent order = new Intent(PersonalCenterAcitivity.this,
						WodeDingDanNewActivity.class);
				order.putExtra("title", "已发货");
				order.putExtra("status", 3);
				startActivity(order);
				break;
			}

			case R.id.Button_weipingjia: {
				Intent order = new Intent(PersonalCenterAcitivity.this,
						DaiPingJiaActivity.class);
				startActivity(order);
				break;
			}

			case R.id.Button_tuihuanhuo: {
				startActivity(new Intent(PersonalCenterAcitivity.this,
						TuiHuanListActivity.class));
				break;
			}
			case R.id.Button_myorder: {
				Intent order = new Intent(PersonalCenterAcitivity.this,
						WodeDingDanNewActivity.class);
				order.putExtra("title", "全部订单");
				startActivity(order);
				break;
			}

			case R.id.Button_baobeishoucang: {
				Intent collectionIntent = new Intent(
						PersonalCenterAcitivity.this,
						UserCollectionActivity.class);

				startActivity(collectionIntent);
				break;
			}

			case R.id.Button_kuaigoubi: {
				Intent intentabout = new Intent(PersonalCenterAcitivity.this,
						bowserActivity.class);
				// Appends the user id and the current time in milliseconds, e.g.
				// "?uuid=<id>&identity=<millis>", so each open produces a distinct URL.
				intentabout.putExtra("url", ImageBaseUtils.GetKGGold()
						+ "?uuid=" + userId + "&identity="
						+ System.currentTimeMillis());
				intentabout.putExtra("title", "关于快购币");
				startActivity(intentabout);
				break;
			}

			case R.id.Button_youhuiquan: {
				startActivity(new Intent(PersonalCenterAcitivity.this,
						YouHuiQuanActivity.class));
				break;
			}
			case R.id.Button_fenxiang: {
				getShareStr();
				break;
			}
			case R.id.Button_yonghu_fankui: {

				startActivity(new Intent(PersonalCenterAcitivity.this,
						YongHuFanKuiActivity.class));
				break;
			}
			case R.id.Button_shezhi: {
				// Started for a result, so a settings screen that returns resultCode 1 makes
				// onActivityResult call SetData.
				startActivityForResult(new Intent(PersonalCenterAcitivity.this,
						SheZhiActivity.class), 0);
				break;
			}
			case R.id.Button_message: {
				Intent messageIntent = new Intent(PersonalCenterAcitivity.this,
						MyMessageActivity.class);
				startActivity(messageIntent);
				break;
			}
			case R.id.paizhao: {

				// Offers gallery (which 0) or camera (which 1); they start for a result with
				// request codes 0 and 1, which onActivityResult switches on.
				new AlertDialog.Builder(PersonalCenterAcitivity.this)
						.setTitle("")
						.setItems(
								new String[] { "相册", "拍照" },
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										imagePath = "";
										switch (which) {
										case 0: {
											Intent pickIntent = new Intent(
													Intent.ACTION_PICK,
													android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
											startActivityForResult(pickIntent, 0);

											break;
										}
										case 1: {

											// Tries the SDCardTools directory first and falls back
											// to the external storage root if that throws; the
											// millisecond time in the name keeps each capture file
											// distinct.
											try {
												tempFile = new File(
														imageFileHelper
																.getSDPath(),
														"testpick"
																+ System.currentTimeMillis()
																+ ".jpg");
											} catch (Exception e) {
												tempFile = new File(
														Environment
																.getExternalStorageDirectory(),
														"testpick"
																+ System.currentTimeMillis()
																+ ".jpg");
											}
											// The path is kept in preferences as well as in the
											// field, and case 1 of onActivityResult reads it from
											// preferences, so it doesn't depend on this object's
											// fields once the camera returns.
											AppHelper.SetSharedPreferences(
													PersonalCenterAcitivity.this,
													"headfiletemp",
													tempFile.getAbsolutePath());
											// A failure to create the file is ignored; the camera
											// is started only if the file exists afterwards.
											try {

												tempFile.createNewFile();
											} catch (Exception e) {

											}

											if (tempFile.exists()) {
												Intent intent = new Intent(
														MediaStore.ACTION_IMAGE_CAPTURE);
												// EXTRA_OUTPUT makes the camera write its image into
												// tempFile, which is why the result handler reads
												// the file path instead of the returned intent.
												intent.putExtra(
														MediaStore.EXTRA_OUTPUT,
														Uri.fromFile(tempFile));

												// 直接使用，没有缩小
												startActivityForResult(intent,
														1);
											}

										}
											break;
										}

									}

								}).show();
				break;
			}
			case R.id.layout_all_order: {
				Intent order = new Intent(PersonalCenterAcitivity.this,
						WodeDingDanNewActivity.class);
				order.putExtra("title", "全部订单");
				startActivity(order);
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1) {
			SetData();
		}

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:

				// The gallery result is a content URI; querying it and reading the "_data" column
				// gives the file path on disk.
				Cursor c = getContentResolver().query(data.getData(), null,
						null, null, null);
				c.moveToFirst();
				int columnIndex = c.getColumnIndex("_data");

				// 图片路径在这里
				imagePath = c.getString(columnIndex);
				c.close();

				break;

			case 1:
				imagePath = AppHelper.GetSharedPreferences(this,
						"headfiletemp");
				break;
			}
			// Resizes the chosen image, saves it under a new name and shows it at once, before the
			// upload has finished.
			if (!imagePath.equals("")) {

				bitmap = BitmapUtil.getResizedBitmap(imagePath,

				null, this, Uri.fromFile(new File(imagePath)), 80, false);

				// The extension is the text after the last dot, e.g. "/a.b/photo.jpg" gives "jpg";
				// with no dot, lastIndexOf returns -1 and the whole path is kept.
				String kuozhan = imagePath.substring(imagePath.lastIndexOf(".") + 1);

				// Produces a name like "<userId>tx<millis>.jpg"; UploadImage sends it with the
				// shared bitmap.
				String name = AppHelper.getUserID(this) + "tx"
						+ System.currentTimeMillis() + "." + kuozhan;
				imageFileHelper.saveMyBitmapForUpload(bitmap, name);
				avatarImage.setImageBitmap(bitmap);

					UploadImage(name);
			}
		}
	}

	@Override
	protected void onResume() {
		// Runs each time the page returns to the front, so counts and profile data refresh after
		// child screens close; the floating button is shown again because onPause hid it.
		GetOrderNums();
		SetData();
		floatButton.show();
		PageTracker.onResume(this);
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
		PageTracker.onPause(this);
		super.onPause();
	}

	/**
	 * Reads the cached user info and shows the real name if it is non-empty, otherwise the phone.
	 * The avatar is downloaded only when its address is non-empty and differs from avatarUrl. An
	 * empty address shows the default drawable, and an unchanged one keeps the current image. Any
	 * exception, such as a null avatar, is swallowed and the views stay as they were.
	 */
	public void SetData() {
		try {
			userInfo = AppHelper.GetUserInfo(this);
			if (userInfo.getRealName() != null
					&& !userInfo.getRealName().equals("")) {
				nameText.setText(userInfo.getRealName());
			} else {
				nameText.setText(userInfo.getPhone());
			}

			if (!userInfo.getAvatar().equals("")
					&& !userInfo.getAvatar().equals(avatarUrl)) {
				avatarUrl = userInfo.getAvatar();
				// GetImage's worker uses apiService, so it is created here if it is still missing.
				if (apiService == null) {
					apiService = new DataService(this);
				}
				GetImage();
			} else if (userInfo.getAvatar().equals("")) {
				avatarImage.setImageResource(R.drawable.qiu_zhenxiang);
			}

		} catch (Exception e) {

		}
	}

	/**
	 * The download runs on the AppHelper.threadPool executor. The bitmap is shown only through message 5,
	 * because views may only be touched on the main thread. Nothing is shown if the download
	 * returns null.
	 */
	public void GetImage() {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				bitmap = apiService.GetBitmapByUri(userInfo.getAvatar(), 800);
				if (bitmap != null) {
					handler.sendEmptyMessage(5);
				}

			}
		});
	}

	public void GetOrderNums() {
		// Only a logged-in user gets a fetch; otherwise the badges keep whatever they last showed.
		if (AppHelper.CheckLogin(this)) {
			AppHelper.threadPool.submit(new Runnable() {

				@Override
				public void run() {
					orderNums = apiService.getOrderNums(AppHelper
							.getUserID(PersonalCenterAcitivity.this));
					// Message 1 is sent only for a non-null result, so a failed fetch leaves the
					// badges unchanged.
					if (orderNums != null) {
						handler.sendEmptyMessage(1);
					}

				}
			});
		}
	}

	/**
	 * Each of the four badges is created on first use, attached to its button with text size 10,
	 * then shown with its count or hidden when the count is zero, e.g. waitPay 3 shows "3" and 0
	 * hides the badge.
	 */
	public void ShowNums() {
		if (orderNums != null) {

			if (unreviewedBadge == null) {
				unreviewedBadge = new BadgeView(this, unreviewedButton);
				unreviewedBadge.setTextSize(10);
			}
			if (orderNums.getWeipingjia() != 0) {
				unreviewedBadge.MySetText(orderNums.getWeipingjia() + "");
				unreviewedBadge.show();
			} else {
				unreviewedBadge.hide();
			}

			if (pendingShipBadge == null) {
				pendingShipBadge = new BadgeView(this, pendingShipButton);
				pendingShipBadge.setTextSize(10);
			}
			if (orderNums.getWeichuli() != 0) {
				pendingShipBadge.MySetText(orderNums.getWeichuli() + "");
				pendingShipBadge.show();
			} else {
				pendingShipBadge.hide();
			}
			if (shippedBadge == null) {
				shippedBadge = new BadgeView(this, shippedButton);
				shippedBadge.setTextSize(10);
			}
			if (orderNums.getYifahuo() != 0) {
				shippedBadge.MySetText(orderNums.getYifahuo() + "");
				shippedBadge.show();
			} else {
				shippedBadge.hide();
			}

			if (unpaidBadge == null) {
				unpaidBadge = new BadgeView(this, unpaidButton);
				unpaidBadge.setTextSize(10);
			}
			if (orderNums.getWaitPay() != 0) {
				unpaidBadge.MySetText(orderNums.getWaitPay() + "");
				unpaidBadge.show();
			} else {
				unpaidBadge.hide();
			}

		}
	}

	/**
	 * Does two steps on a worker: it uploads the saved file with type 4, then sends the returned
	 * address to UpdateUserInfo as the avatar. Only when both return ret 0 does it store the
	 * address and send message 3; a failure at either step sends message 4.
	 */
	public void UploadImage(final String name) {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				ApiResult2 uploadResult = new DataService(
						PersonalCenterAcitivity.this).UpLoadFile(name, bitmap,
						4);

				if (uploadResult.getRet() == 0) {
					String imageAddr = uploadResult.getContents().toString();
					if (apiService.UpdateUserInfo(
							AppHelper.getUserID(PersonalCenterAcitivity.this),
							"", "", "", imageAddr, true, false, null, null).getRet() == 0) {
						// userInfo is updated before message 3 because the handler copies its
						// avatar into preferences.
						userInfo.setAvatar(imageAddr);
						handler.sendEmptyMessage(3);
					} else {
						handler.sendEmptyMessage(4);
					}
				} else {
					handler.sendEmptyMessage(4);
				}

			}
		});

	}

	/**
	 * Asks the server for the coin balance; optInt gives 0 when "surplus" is missing. The display
	 * converts 100 coins to 1 yuan, e.g. 250 coins passes 2.5 to FolmalDouble.
	 */
	public void getKuaiGouBi() {
		RequestParams mParams = new RequestParams("userId",
				AppHelper.getUserID(this));
		httpService.JsonObject_Get(ImageBaseUtils.getJavaApiUrl(this)
				+ "/score/surplus", mParams, new ResultListener() {

			@Override
			public void onResult(ApiResult2 resultModel, String resultStr) {

				if (resultModel.getRet() == 0) {
					JSONObject result = (JSONObject) resultModel.getContents();
					if (result != null) {
						score = result.optInt("surplus");
						double money = score;
						scoreText.setText(score +"个快购币,可抵用￥"+AppHelper.FolmalDouble(money / 100));
					}
				}

			}
		});
	}

	/**
	 * A non-zero "increment" counts as a successful sign-in; zero or a missing value is shown as
	 * already signed today. The text shows score plus the increment, e.g. 250 + 10 shows 260 coins
	 * and ¥2.6, without FolmalDouble formatting.
	 */
	public void Qiandao() {
		RequestParams mParams = new RequestParams("userId",
				AppHelper.getUserID(this));
		httpService.JsonObject_Get(ImageBaseUtils.getJavaApiUrl(this)
				+ "/score/sign", mParams, new ResultListener() {

			@Override
			public void onResult(ApiResult2 resultModel, String resultStr) {

				if (resultModel.getRet() == 0) {
					JSONObject result = (JSONObject) resultModel.getContents();
					if (result != null) {
						int qiandao = 0;
						try {
							 qiandao = result.optInt("increment");
							result.optInt("increasing");
						} catch (Exception e) {
							
						}
						
						if(qiandao!=0){
							AppHelper.MakeToast(PersonalCenterAcitivity.this, "签到成功，+"+qiandao+"个快购币");
							
							int jf = score + qiandao;
							double money = score + qiandao;
							scoreText.setText(jf +"个快购币,可抵用￥"+money / 100);
						}else{
							AppHelper.MakeToast(PersonalCenterAcitivity.this, "今天已签到");
						}
					}
				}else{
					AppHelper.MakeToast(PersonalCenterAcitivity.this, resultModel.getMsg());
				}

			}
		});
	}

	// 1: order counts, 2: supplier status, 3/4: avatar upload result, 5: avatar loaded, 6: share
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				ShowNums();
				break;
			}

			// Code 0 opens MainOrderActivity, 1 offers to open ShenQingShangJiaActivity, and 2
			// shows a notice whose buttons both just close it; any other code shows the server
			// message as a toast.
			case 2: {
				if (statusResponse.getCode() == 0) {
					Intent intent = new Intent(PersonalCenterAcitivity.this,
							MainOrderActivity.class);
					startActivity(intent);
				} else if (statusResponse.getCode() == 1) {
					MessageDialog.Builder builder = new MessageDialog.Builder(
							PersonalCenterAcitivity.this);
					builder.setMessage("您还不是商家，请先申请成为商家");
					builder.setTitle("提示消息");
					builder.setPositiveButton("申请",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Intent intent = new Intent(
											PersonalCenterAcitivity.this,
											ShenQingShangJiaActivity.class);
									startActivity(intent);
								}

							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				} else if (statusResponse.getCode() == 2) {
					MessageDialog.Builder builder = new MessageDialog.Builder(
							PersonalCenterAcitivity.this);
					builder.setMessage("您已经提交了申请，请耐心等候我们审核");
					builder.setTitle("提示消息");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}

							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				} else {
					AppHelper.MakeToast(PersonalCenterAcitivity.this,
							statusResponse.getMessage());
				}

				break;
			}

			case 3: {

				// Saves the new avatar address under "avatar120", then shows the bitmap that was
				// uploaded.
				prefsEditor.putString("avatar120", userInfo.getAvatar());
				prefsEditor.commit();

				AppHelper.MakeToast(PersonalCenterAcitivity.this, "上传头像成功");
				avatarImage.setImageBitmap(bitmap);
				break;
			}
			case 4: {

				AppHelper.MakeToast(PersonalCenterAcitivity.this, "上传头像失败，请重试");
				break;
			}
			case 5: {
				avatarImage.setImageBitmap(bitmap);
				break;
			}

			// There is no break here, so control falls into default, which only breaks.
			case 6: {
				ShareHelper.sharp(PersonalCenterAcitivity.this, shareTitle,
						sharePageUrl, shareSubTitle + sharePageUrl,
						R.drawable.icon, 0, null, "APP");
			}
			default:
				break;
			}
			// After every message, any open loading dialog is closed and cleared, so a dialog from
			// showLoadingDialog ends when the next result arrives.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The dialog is kept in the field so that the handler or OnDelete can close it.
	 */
	private void showLoadingDialog(String content) {
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed: ReturnHome sends a broadcast, and returning true stops the default
		// handling that would finish this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ReturnHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回首页
	 */
	public void ReturnHome() {
		Intent intent = new Intent();
		// Sends "witch" = 6 with a custom action; what happens next is up to whichever receiver
		// listens for that action.
		intent.putExtra("witch", 6);
		intent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
		this.sendBroadcast(intent);
	}

	@Override
	public void OnDelete(int position) {
		// The position argument is ignored; this only closes the dialog and shows a toast.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		AppHelper.MakeToast(this, "执行确认订单操作");
	}

	public void getShareStr() {
		RequestParams mParams = new RequestParams("type", "0");
		// This local client hides the httpService field for this one request.
		HttpRequestClient httpService = new HttpRequestClient(this);
		httpService.JsonObject_Get(
				ImageBaseUtils.getJavaApiUrl(this) + "/score/share/wrap",
				mParams, new ResultListener() {

					@Override
					public void onResult(ApiResult2 resultModel,
							String resultStr) {
						if (resultModel.getRet() == 0) {
							JSONObject result = (JSONObject) resultModel
									.getContents();
							// optString returns an empty string for a missing key, so absent
							// fields are shared as empty text; the share itself runs later, from
							// handler message 6 on the main thread.
							shareTitle = result.optString("title");
							shareSubTitle = result.optString("subTitle");
							sharePageUrl = result.optString("pageurl");
							handler.sendEmptyMessage(6);
						} else {
							AppHelper.MakeToast(PersonalCenterAcitivity.this,
									resultModel.getMsg());
						}

					}

				});
	}

}

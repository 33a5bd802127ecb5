/*
 * Settings screen that runs in one of two modes, chosen by the boolean intent extra "geren":
 * personal mode shows the address, password, profile and invitation-code rows, while the other
 * mode shows about, help, agreement, update check, cache clearing and logout. Slow work (logout,
 * update lookup) runs on AppHelper.threadPool and writes its result into a field (resultModel or
 * updateInfo) before posting a message code to handler. The handler runs on the main thread, acts
 * on the stored result and then dismisses whatever loading dialog is open. Cache size is measured
 * recursively and formatted on every onResume.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.shop.service.DataService;
import com.shop.service.HttpRequestClient;
import com.shop.service.SocketServer;
import com.evderen.tools.FileUtils;
import com.evderen.tools.MessageDialog;
import com.evderen.tools.ResultListener;
import com.evderen.tools.ShareHelper;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.ApiResult2;
import unnamed.PageTracker;
import unnamed.RequestParams;
import unnamed.VersionInfo;

public class SheZhiActivity extends Activity {
	// 退出按钮
	Button logoutButton;
	/**
	 * Created lazily in the logout confirmation, only when still null, and then reused for later
	 * logouts.
	 */
	DataService accountService;
	/**
	 * Written by the logout worker thread before it posts message 1; handler case 1 reads it.
	 */
	ApiResult2 resultModel;
	/**
	 * Filled from TelephonyManager the first time logout is confirmed while null or empty, then
	 * reused.
	 */
	String deviceId;
	// 使用协议
	Button agreementButton;
	// 关于快购
	Button aboutButton;
	// 帮助
	Button helpButton;
	// 清除缓存按钮
	Button clearCacheButton;
	// 检查更新
	Button checkUpdateButton;
	// 修改密码
	Button changePasswordButton;
	// 修改资料
	Button editProfileButton;
	// 收货地址按钮
	Button addressButton;
	net.tsz.afinal.a finalHelper;
	// 返回按钮
	Button topLeftButton;

	// 进度框
	GifProgressDialog loadingDialog;

	// 是否个人中心过来
	boolean isPersonal;
	// 获取更新信息
	VersionInfo updateInfo;

	/**
	 * Invitation row, visible only in personal mode; tapping it starts the share request rather
	 * than showing the code.
	 */
	RelativeLayout invitationLayout;
	TextView invitationText;
	String invitationCode;
	// 标题
	TextView titleText;
	// 缓存大小
	TextView cacheSizeText;

	/**
	 * Formatted cache size; getFormatSize returns null when the folder measures 0 bytes, and
	 * onResume then shows an empty label.
	 */
	String cacheSize = null;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	boolean flag = false;

	/**
	 * Title, subtitle and page URL from the share response; set in getShareStr before message 7 is
	 * posted, and handler case 7 passes subtitle+URL as the share text.
	 */
	String shareTitle;

	String shareSubTitle;

	String shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shezhi);

		helpButton = (Button) this.findViewById(R.id.Button_bangzhu);

		aboutButton = (Button) this
				.findViewById(R.id.Button_guanyukuaigou);

		checkUpdateButton = (Button) this
				.findViewById(R.id.Button_jiancegengxin);
		changePasswordButton = (Button) this
				.findViewById(R.id.Button_xiugaimima);
		editProfileButton = (Button) this
				.findViewById(R.id.Button_xiugaiziliao);

		clearCacheButton = (Button) this
				.findViewById(R.id.Button_qingchuhuancun);
		cacheSizeText = (TextView) this.findViewById(R.id.cache_size);

		clearCacheButton.setOnClickListener(new ViewClickListener());
		helpButton.setOnClickListener(new ViewClickListener());
		aboutButton.setOnClickListener(new ViewClickListener());
		checkUpdateButton.setOnClickListener(new ViewClickListener());
		// The button label carries the installed version name, e.g. "检测更新(V2.1)"; if the lookup
		// fails it reads "检测更新(V)".
		checkUpdateButton.setText("检测更新(V" + getVersionName() + ")");
		changePasswordButton.setOnClickListener(new ViewClickListener());
		editProfileButton.setOnClickListener(new ViewClickListener());

		logoutButton = (Button) this.findViewById(R.id.Button_tuichu);
		invitationLayout = (RelativeLayout) this
				.findViewById(R.id.RelativeLayout_invition);
		invitationLayout.setOnClickListener(new ViewClickListener());
		invitationText = (TextView) this.findViewById(R.id.TextView_invition);
		logoutButton.setOnClickListener(new ViewClickListener());

		agreementButton = (Button) this.findViewById(R.id.Button_yonghuxieyi);
		agreementButton.setOnClickListener(new ViewClickListener());
		addressButton = (Button) this.findViewById(R.id.Button_shouhuodizhi);
		addressButton.setOnClickListener(new ViewClickListener());

		topLeftButton = (Button) this.findViewById(R.id.Button_top_left);
		topLeftButton.setVisibility(View.VISIBLE);
		topLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// 标题
		titleText = (TextView) this.findViewById(R.id.TextView_top);
		titleText.setText("设置");

		// Missing extra defaults to false, which selects the non-personal layout.
		isPersonal = getIntent().getBooleanExtra("geren", false);

		// The two branches hide complementary sets of rows, so each row is visible in exactly one
		// mode; only personal mode fetches the invitation code at startup.
		if (isPersonal) {
			aboutButton.setVisibility(RelativeLayout.GONE);
			checkUpdateButton.setVisibility(RelativeLayout.GONE);
			helpButton.setVisibility(RelativeLayout.GONE);
			agreementButton.setVisibility(RelativeLayout.GONE);
			logoutButton.setVisibility(RelativeLayout.GONE);
			clearCacheButton.setVisibility(RelativeLayout.GONE);
			cacheSizeText.setVisibility(RelativeLayout.GONE);
			getInvitation();
		} else {
			addressButton.setVisibility(RelativeLayout.GONE);
			changePasswordButton.setVisibility(RelativeLayout.GONE);
			editProfileButton.setVisibility(RelativeLayout.GONE);
			invitationLayout.setVisibility(RelativeLayout.GONE);
		}

	}

	/**
	 * 获取更新信息
	 */
	public void GetUpdateInfo() {
		// The date is formatted on the calling thread and stored under "updatadate" only after a
		// non-null update result comes back.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINESE);
		Date curDate = Calendar.getInstance().getTime();
		final String date = dateFormat.format(curDate);
		AppHelper.threadPool.submit(new Runnable() {
			@Override
				public void run() {
					// Runs on a pool thread; the field is read later by handler case 2, and
					// message 3 reports a null result.
					updateInfo = new DataService(SheZhiActivity.this)
							.GetUpdateInfo();
					if (updateInfo != null) {
						handler.sendEmptyMessage(2);
						AppHelper.SetSharedPreferences(SheZhiActivity.this,
								"updatadate", date);
					} else {
						handler.sendEmptyMessage(3);
					}
				}
			});
		// The dialog is shown after submitting, yet the handler cannot dismiss it too early: the
		// handler uses the main thread's looper, so messages 2 or 3 are handled only after this
		// method has returned.
		showLoading("正在获取数据...");
	}

	/**
	 * 处理按钮事件
	 */
	class ViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {

			case R.id.Button_shouhuodizhi:
				Intent dizhiIntent = new Intent(SheZhiActivity.this,
						MyAddressListActivity.class);
				startActivity(dizhiIntent);
				break;

			case R.id.Button_xiugaimima:
				Intent mimaIntent = new Intent(SheZhiActivity.this,
						UpdatePassWord.class);
				startActivity(mimaIntent);
				break;
			case R.id.Button_xiugaiziliao:
				Intent upiIntent = new Intent(SheZhiActivity.this,
						XiuGaiXinXiActivity.class);
				// Request code 0; whatever the profile screen returns is checked in
				// onActivityResult.
				startActivityForResult(upiIntent, 0);
				break;
			case R.id.RelativeLayout_invition:
				getShareStr();
				break;

			case R.id.Button_guanyukuaigou:
				Intent intentabout = new Intent(SheZhiActivity.this,
						bowserActivity.class);
				// getRandom gives each open a different id value, e.g.
				// "?showBottom=1&id=0.5382...".
				intentabout.putExtra("url", AppConfig.GetAboutKG()
						+ "?showBottom=1&id=" + getRandom());
				intentabout.putExtra("title", "关于快购");
				startActivity(intentabout);
				break;
			case R.id.Button_jiancegengxin:
				GetUpdateInfo();
				break;
			case R.id.Button_bangzhu:
				Intent intenthelp = new Intent(SheZhiActivity.this,
						bowserActivity.class);
				intenthelp
						.putExtra("url", AppConfig.GetHelp()
								+ "?showBottom=1&id=" + getRandom());
				intenthelp.putExtra("title", "帮助");

				startActivity(intenthelp);
				break;
			case R.id.Button_yonghuxieyi:
				Intent intenxieyit = new Intent(SheZhiActivity.this,
						bowserActivity.class);
				intenxieyit.putExtra("url", AppConfig.GetKGAgreement()
						+ "?showBottom=1&id=" + getRandom());
				intenxieyit.putExtra("title", "用户协议");

				startActivity(intenxieyit);
				break;
			case R.id.Button_qingchuhuancun:
				MessageDialog.Builder builder = new MessageDialog.Builder(
						SheZhiActivity.this);
				builder.setMessage("确定要清除缓存吗？");
				builder.setTitle("温馨提示");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Clears the external cache and then the internal cache directory;
								// the label is emptied directly instead of remeasured, and
								// onResume measures it again.
								FileUtils.cleanExternalCache(SheZhiActivity.this);
								FileUtils.deleteFolderFile(getCacheDir()
										.toString(), true);
								cacheSizeText.setText("");
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				break;
			case R.id.Button_tuichu:
				MessageDialog.Builder logoutBuilder = new MessageDialog.Builder(
						SheZhiActivity.this);
				logoutBuilder.setMessage("确定要注销吗？");
				logoutBuilder.setTitle("温馨提示");
				logoutBuilder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming logout dismisses the dialog first, then resolves the
								// service and device id on the main thread before handing the
								// network call to the pool.
								dialog.dismiss();
								if (accountService == null)
									accountService = new DataService(
											SheZhiActivity.this);
								if (deviceId == null || deviceId.equals("")) {
									TelephonyManager telMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
									deviceId = telMgr.getDeviceId();
								}
								AppHelper.threadPool.submit(new Runnable() {
									@Override
									public void run() {
										// The user id and device id are read into the request on
										// the worker; message 1 is posted whether or not the call
										// succeeded, and case 1 checks ret.
										resultModel = accountService.ZhuXiao(
												AppHelper
														.getUserID(SheZhiActivity.this),
												deviceId);
										handler.sendEmptyMessage(1);
									}
								});
								// Same ordering as the update check: message 1 is handled only
								// after this listener returns, so the dialog exists when case 1
								// dismisses it.
								showLoading("正在注销...");
							}
						});
				logoutBuilder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				logoutBuilder.create().show();

				break;
			}
		}
	}

	/**
	 * 显示进度框
	 * 
	 * @param content
	 */
	private void showLoading(String content) {
		// A new dialog is created on each call and kept in loadingDialog so the handler can
		// dismiss it; the content text is not passed to the dialog.
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	/**
	 * 处理结果
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Codes: 1 logout result, 2 update info found, 3 update lookup failed, 5 refetch
			// invitation, 7 share data ready.
			switch (msg.what) {
			case 1:
				// ret 0 means success: local logout, a broadcast with "witch"=6, stopping
				// SocketServer, then closing this screen.
				if (resultModel.getRet() == 0) {
					// 注销成功
					AppHelper.Logout(SheZhiActivity.this);
					Intent homeIntent = new Intent();
					homeIntent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
					homeIntent.putExtra("witch", 6);
					sendBroadcast(homeIntent);
					stopService(new Intent(SheZhiActivity.this,
							SocketServer.class));
					finish();
				} else {
					AppHelper.MakeToast(SheZhiActivity.this, "注销失败:"
							+ resultModel.getMsg());
				}
				break;
			case 2:
				try {
					// 判断版本更新
					if (Integer.parseInt(AppConfig.getAppVersion()) < Integer
							.parseInt(updateInfo.getVersion())) {
						MessageDialog.Builder builder = new MessageDialog.Builder(
								SheZhiActivity.this);
						builder.setMessage(updateInfo.getDescription());
						builder.setTitle("发现新版本");
						builder.setPositiveButton("立即下载",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();

										Intent downloadIntent = new Intent();
										// The download request goes out as an ordered broadcast on
										// the same action as the logout broadcast, told apart by
										// "witch"=999 and carrying the URL and version.
										downloadIntent.putExtra("witch", 999);
										downloadIntent
												.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
										downloadIntent.putExtra("url",
												updateInfo.getUri());
										downloadIntent.putExtra("version",
												updateInfo.getVersion());

										sendOrderedBroadcast(downloadIntent,
												null);
									}
								});
						builder.setNegativeButton("取消",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					} else {
						AppHelper.MakeToast(SheZhiActivity.this,
								"您的软件是最新版本，不需要更新");
					}
				} catch (Exception e) {
				}
				break;
			case 3:
				AppHelper.MakeToast(SheZhiActivity.this, "获取更新信息失败");
				break;

			// Requests the invitation code again; its reply updates invitationText through the
			// listener, not through this handler.
			case 5:
				getInvitation();
				break;
			case 7:
				ShareHelper.sharp(SheZhiActivity.this, shareTitle, shareUrl,
						shareSubTitle + shareUrl, R.drawable.icon, 0, null, "邀请码");

				break;
			}
			// Runs after every message code, including 5 and 7, where no dialog was shown; hence
			// the null check, and clearing the field so the next showLoading starts fresh.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			return true;
		}
	});

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from the profile screen is passed on to whoever started this screen.
		if (resultCode == 1) {
			setResult(1);
		}
	}

	public String getRandom() {
		// Math.random is in [0,1), so the string looks like "0.7316..." and differs on each call.
		return Math.random() + "";
	}

	/**
	 * 软件版本名
	 */
	private String getVersionName() {
		// Stays empty if getPackageInfo throws, because the exception is swallowed.
		String versionName = "";
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	@Override
	protected void onResume() {
		try {
			// 获取缓存大小
			cacheSize = getCacheSize(getCacheDir());

			if (cacheSize != null) {
				cacheSizeText.setText(cacheSize);
			} else {
				cacheSizeText.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		PageTracker.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	public void getInvitation() {
		// Sends the current user id as "userId"; on ret 0 the contents object's toString becomes
		// the code shown after "我的邀请码：", otherwise the server message is toasted.
		RequestParams params = new RequestParams("userId",
				AppHelper.getUserID(SheZhiActivity.this));
		new HttpRequestClient(SheZhiActivity.this).JsonObject_Get2(
				AppConfig.getJavaApiUrl(SheZhiActivity.this) + "/user/invitecode",
				params, new ResultListener() {

					@Override
					public void onResult(ApiResult2 resultModel, String resultStr) {
						if (resultModel.getRet() == 0) {
							invitationCode = resultModel.getContents().toString();
							invitationText.setText("我的邀请码：" + invitationCode);
						} else {
							AppHelper.MakeToast(SheZhiActivity.this,
									resultModel.getMsg());
						}
					}
				});

	}

	public void getShareStr() {
		// Type "2" with the user id as keyId; the reply contents are cast to JSONObject and
		// optString yields "" for any missing key, so case 7 still shares, with empty parts.
		RequestParams params = new RequestParams("type", "2");
		params.put("keyId", AppHelper.getUserID(SheZhiActivity.this));
		new HttpRequestClient(SheZhiActivity.this).JsonObject_Get(
				AppConfig.getJavaApiUrl(SheZhiActivity.this) + "/score/share/wrap",
				params, new ResultListener() {
					@Override
					public void onResult(ApiResult2 resultModel, String resultStr) {
						if (resultModel.getRet() == 0) {
							JSONObject jsonObject = (JSONObject) resultModel
									.getContents();
							shareTitle = jsonObject.optString("title");
							shareSubTitle = jsonObject.optString("subTitle");
							shareUrl = jsonObject.optString("pageurl");
							handler.sendEmptyMessage(7);
						} else {
							AppHelper.MakeToast(SheZhiActivity.this,
									resultModel.getMsg());
						}
					}
				});
	}

	/**
	 * 删除目录下的文件
	 */
	private static void deleteFiles(File dir) {
		// Deletes only the directory's direct entries; File.delete fails on a non-empty
		// subdirectory, so nested contents stay.
		if (dir == null || !dir.exists() || !dir.isDirectory())
			return;
		for (File file : dir.listFiles()) {
			file.delete();
		}
	}

	/**
	 * 获取文件夹大小（含子目录）
	 */
	public static long getFolderSize(java.io.File file) throws Exception {
		// Sums file lengths depth-first; e.g. a 1000-byte file plus a subfolder holding a 24-byte
		// file gives 1024. An exception is printed and the sum so far is returned, so a path
		// listFiles cannot list yields 0.
		long size = 0;
		try {
			java.io.File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				// 如果下面还有文件 
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 格式化单位，大小为 0 时返回 null
	 */
	public static String getFormatSize(double size) {
		// Zero maps to null, which callers turn into an empty label.
		if (size == 0) {
			return null;
		}
		// Divides by 1024 per unit until the value drops below 1: 500 gives "500.0Byte", and 1536
		// gives kiloByte 1.5 with megaByte under 1, so "1.50KB".
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return size + "Byte";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			// Going through Double.toString keeps the short decimal form before rounding half-up
			// to two places, e.g. 1.505 becomes "1.51KB".
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "MB";
		}
		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "GB";
		}

		// Anything of 1024 GB or more ends here in TB with two decimals, built from the exact
		// binary value of the double.
		BigDecimal result4 = new BigDecimal(teraBytes);
		return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
				+ "TB";
	}

	public static String getCacheSize(java.io.File file) throws Exception {
		// Measures then formats, so an empty or unreadable folder gives null rather than "0Byte".
		return getFormatSize(getFolderSize(file));
	}

}

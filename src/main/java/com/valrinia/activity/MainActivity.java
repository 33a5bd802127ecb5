/*
 * Hosts the app's main screen as an ActivityGroup whose TabHost embeds one child activity per
 * bottom radio button, plus extra tabs that broadcasts add on demand. onCreate builds the tabs,
 * registers a receiver for navigation and city-change broadcasts, and starts a chain of background
 * requests: the daily update check, then order counts, then the cart count and a user refresh.
 * Each worker writes a shared field (updateInfo, userResult, cartResult) and then posts a message
 * code to messageHandler, which reads that field on the main thread and starts the next step.
 * Location tracking follows onResume and onStop, and the back key finishes the screen only on a
 * second press within two seconds.
 */
package com.valrinia.activity;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import com.valrinia.R;
import com.valrinia.util.AppHelper;
import com.valrinia.util.SDCardTools;
import com.evderen.tools.BadgeView;
import com.evderen.tools.BaiduLocator;
import com.evderen.tools.MessageDialog;
import com.evderen.tools.NotificationHelper;
import com.shop.service.DataService;
import com.shop.service.SocketServer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;

import unnamed.ApiResult2;
import unnamed.AppConfig;
import unnamed.PageTracker;
import unnamed.ProgressCallback;
import unnamed.UserInfo;
import unnamed.VersionInfo;

/**
 * 系统首页
 */
public class MainActivity extends ActivityGroup {

	/**
	 * The five buttons are kept as a group by hand: each case in tabClickListener unchecks the
	 * other four itself, so a new button must be added to every case there.
	 */
	RadioButton homeTab;
	RadioButton buyCarTab;
	RadioButton userInfoTab;
	RadioButton localCityTab;
	RadioButton convenienceTab; // 便民
	private TabHost tabHost;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so its lifetime matches this activity.
	 */
	private NavigationReceiver receiver;
	BaiduLocator locationHelper;
	BadgeView buyCarBadge;
	BadgeView userBadge;
	com.valrinia.model.OrderModel orderModel;
	String deviceId;
	/**
	 * Static, so it is shared across instances; it is true only between a first back press and the
	 * timer reset 2000 ms later.
	 */
	private static Boolean exitPending = false;
	/**
	 * Written by a pool thread in GetUpdateInfo and read on the main thread only after message 2
	 * has been sent, and again later by the download button.
	 */
	VersionInfo updateInfo;
	NotificationHelper downloadNotify;
	String cachedText = new String();
	/**
	 * Starts from the launching intent's "remind" extra, so a caller can suppress the city dialog;
	 * it is set true after the first dialog, so each instance shows it at most once.
	 */
	boolean cityPromptShown = false; // 切换城市

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_new);
		TelephonyManager telMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telMgr.getDeviceId();
		// 注册接收跳转及城市切换广播
		receiver = new NavigationReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.valrinia.catogry.BRODCAST_ART_LIST");
		intentFilter.addAction("com.valrinia.main.City_Change_Action");
		// 只接收本应用发出的广播（Android 13 起可声明）
		if (Build.VERSION.SDK_INT >= 33)
			this.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			this.registerReceiver(receiver, intentFilter);
		// Must exist before GetUpdateInfo runs at the end of onCreate, because the pool tasks call
		// it.
		apiService = new DataService(this);
		cityPromptShown = this.getIntent().getBooleanExtra("remind",
				false);
		/**
		 * 绑定监听
		 */
		tabHost = (TabHost) this.findViewById(R.id.tabHost);

		homeTab = (RadioButton) this.findViewById(R.id.main_tab_home);
		homeTab.setOnClickListener(tabClickListener);

		localCityTab = (RadioButton) this
				.findViewById(R.id.main_tab_localcity_test);
		localCityTab.setOnClickListener(tabClickListener);

		buyCarTab = (RadioButton) this.findViewById(R.id.main_tab_buycar);
		buyCarTab.setOnClickListener(tabClickListener);

		userInfoTab = (RadioButton) this
				.findViewById(R.id.main_tab_userInfo);
		userInfoTab.setOnClickListener(tabClickListener);

		convenienceTab = (RadioButton) this
				.findViewById(R.id.main_tab_convenince);
		convenienceTab.setOnClickListener(tabClickListener);

		// TabHost requires setup with a LocalActivityManager before any addTab whose content is an
		// Intent; without it addTab throws IllegalStateException.
		tabHost.setup(this.getLocalActivityManager());// 设置context为当前这个acitivity的管理器

		Intent homeIntent = new Intent(MainActivity.this,
				Home_NewActivity.class);
		// Tab tags are the keys used by setCurrentTabByTag in the click listener and the receiver;
		// "home" is added first, so it is the tab shown at start.
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator("主页")
				.setContent(homeIntent));

		Intent mainIntent = new Intent();
		mainIntent.setAction("com.valrinia.main.ACTION_CATEGRAYNEW");
		tabHost.addTab(tabHost.newTabSpec("catogry").setIndicator("快购")
				.setContent(mainIntent));

		Intent convenienceIntent = new Intent(this,
				PeopleHandyCategoryActivityNew.class);
		tabHost.addTab(tabHost.newTabSpec("convenience").setIndicator("便民服务")
				.setContent(convenienceIntent));

		// This "nativemsg" tab is the one localCityTab opens, and broadcasts with witch 3 or 34
		// also switch to it.
		Intent nativeMsgIntent = new Intent();
		nativeMsgIntent.setAction("com.valrinia.main.NEW_CATEGORY");
		tabHost.addTab(tabHost.newTabSpec("nativemsg").setIndicator("商品分类")
				.setContent(nativeMsgIntent));

		Intent carIntent = new Intent(this,
				com.valrinia.activity.GouWuCheActivity.class);
		carIntent.setAction("com.valrinia.main.ACTION_SHOPPINGCAR");
		tabHost.addTab(tabHost.newTabSpec("shopingcar").setIndicator("购物车")
				.setContent(carIntent));
		//判断购物车上角数字
		buyCarBadge = new BadgeView(this, buyCarTab);
		AppHelper.mainActivity = this;
		userBadge = new BadgeView(this, userInfoTab);
		
		//加入个人中心
		Intent intent = new Intent();
		intent.setAction("com.valrinia.main.ACTION_PERSONALCENTER");
		tabHost.addTab(tabHost.newTabSpec("Info").setIndicator("个人中心")
				.setContent(intent));
		// Stored statically on AppHelper; onResume runs after onCreate, so the locator is set by
		// the time it is started.
		AppHelper.locator = new BaiduLocator(getApplicationContext());

		// The help screen is opened over the main screen whenever the stored int for "openhelp120"
		// is 0.
		int openhelp = AppHelper.GetSharedPreferencesInt(this, "openhelp120");
		if (openhelp == 0) {
			Intent intent1 = new Intent(MainActivity.this, HelpActivity.class);
			startActivity(intent1);
		}
		// GetUpdateInfo only starts background work, so CheckGps and CheckTestModel may show their
		// dialogs first, and these dialogs can stack with the update dialog.
		GetUpdateInfo();
		CheckGps();
		CheckTestModel();

	}

	/**
	 * A once-per-day gate: today's date as yyyy-MM-dd is compared with the stored "updatadate",
	 * and on a match the network check is skipped and the chain goes straight to order counts. The
	 * date is stored only when a button on the update dialog is tapped, so when no newer version
	 * exists, the check repeats on every launch.
	 */
	public void GetUpdateInfo() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINESE);
		final String date = dataFormat.format(c.getTime());
		if (!AppHelper.GetSharedPreferences(this, "updatadate").equals(date)) {
			AppHelper.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					// Runs on a pool thread; the field is set before message 2 is sent so the
					// handler can read it, and a null result continues the chain directly from
					// this thread.
					updateInfo = apiService.GetUpdateInfo();
					if (updateInfo != null) {
						messageHandler.sendEmptyMessage(2);
					} else {
						getUserOrderNums(); // 开始获取订单数量
					}
				}
			});
		} else {
			getUserOrderNums();
		}
	}

	/**
	 * Does nothing when not logged in, which ends the chain, so the cart count and the user
	 * refresh are then not fetched.
	 */
	public void getUserOrderNums() {
		if (AppHelper.CheckLogin(this)) {
			AppHelper.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					// userResult is shared with UpdateUserInfo; the two do not overlap, because
					// UpdateUserInfo is started only from message 4 after this result has been
					// read.
					userResult = apiService
							.GetUserOrderNums(AppHelper.getUserID(MainActivity.this));
					messageHandler.sendEmptyMessage(4);
				}
			});
		}
	}

	public void UpdateUserInfo() {
		if (AppHelper.CheckLogin(this)) {
			AppHelper.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					// The result is handled by message 5, which may log the user out or start
					// SocketServer.
					userResult = apiService.GetUserInfo(AppHelper
							.getUserID(MainActivity.this));
					messageHandler.sendEmptyMessage(5);
				}
			});
		}
	}

	ApiResult2 userResult;
	ApiResult2 cartResult;
	DataService apiService;
	/**
	 * Created during construction on the main thread, so it runs on the main looper and may touch
	 * views. Codes: 2 is the update check, 4 the order count, 5 the user info and 11 the cart
	 * count.
	 */
	Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 2:
				try {
					Calendar c = Calendar.getInstance();
					SimpleDateFormat dataFormat = new SimpleDateFormat(
							"yyyy-MM-dd", Locale.CHINESE);
					final String date = dataFormat.format(c.getTime());
					// Versions are compared as integers: a current "12" against a server "13"
					// shows the dialog, while equal or lower shows nothing. A non-numeric or null
					// version throws, which the empty catch swallows, so no dialog appears but the
					// chain still continues below.
					int oldversion = Integer.parseInt(AppConfig.getAppVersion());
					int newversion = Integer.parseInt(updateInfo.getVersion());
					if (oldversion < newversion) {
						MessageDialog.Builder builder = new MessageDialog.Builder(
								MainActivity.this);
						builder.setMessage(updateInfo.getDescription());
						builder.setTitle("发现新版本");
						builder.setPositiveButton("立即下载",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// Either button stores today's date, so the update dialog
										// is not offered again until the next day.
										AppHelper.SetSharedPreferences(
												MainActivity.this, "updatadate",
												date);
										DownLoadTest(updateInfo.getVersion(),
												updateInfo.getUri());
									}
								});
						builder.setNegativeButton("取消",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										AppHelper.SetSharedPreferences(
												MainActivity.this, "updatadate",
												date);
									}
								});
						builder.create().show();
					}
				} catch (Exception e) {

				}
				// Reached whether or not the dialog was shown and even after an exception, which
				// keeps the request chain going.
				getUserOrderNums(); // 开始获取订单数量
				break;
			case 4:
				// Only ret 0 updates the stored count; any other value keeps the old count, but
				// the cart count and user refresh still run.
				if (userResult.getRet() == 0) {
					AppHelper.setUserOrderNums(userResult.getCount());
				}
				getNum();
				UpdateUserInfo();
				break;
			case 5:
				if (userResult.getRet() == 0) {
					UserInfo user = (UserInfo) userResult.getContents();
					if (user != null) {
						// Token and password are copied from the locally stored user before
						// AddUser replaces it, so the refreshed record keeps them.
						user.setToken(AppHelper.GetUserInfo(MainActivity.this)
								.getToken());
						user.setPassword(AppHelper.GetUserInfo(
								MainActivity.this).getPassword());
						AppHelper.AddUser(user);
					}
				} else {
					// ret -1 leaves the login in place; any other non-zero value logs out, and
					// then the login check below fails, so SocketServer is not started.
					if (userResult.getRet() != -1)
						AppHelper.Logout(MainActivity.this);
				}
				if (AppHelper.CheckLogin(MainActivity.this)) {
					startService(new Intent(MainActivity.this, SocketServer.class));
				}
				break;
			case 11:
				// On success the contents are cast to Integer and cached in
				// AppHelper.shopCartNums; any failure shows 0, which hides the badge.
				if (cartResult.getRet() == 0) {
					AppHelper.shopCartNums = (Integer) cartResult
							.getContents();
					onChang_buyCar(AppHelper.shopCartNums);
				} else {
					onChang_buyCar(0);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		// Local state is saved before the receiver is removed; the unregister call balances the
		// registration in onCreate.
		AppHelper.SaveToLocal(this);
		System.out.println("onDestroy");
		this.unregisterReceiver(receiver);// 取消注册
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		System.out.println("onPause");
		PageTracker.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		System.out.println("onResume");
		// Location runs only while the screen is visible: it is started here and stopped in
		// onStop.
		if (AppHelper.locator != null) {
			AppHelper.locator.Start(); // 开始定位
		}
		PageTracker.onResume(this);
		super.onResume();

	}

	@Override
	protected void onStop() {
		System.out.println("onStop");
		if (AppHelper.locator != null) {
			AppHelper.locator.Stop(); // 停止定位
		}
		super.onStop();
	}

	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_tab_home: {
				buyCarTab.setChecked(false);
				localCityTab.setChecked(false);
				userInfoTab.setChecked(false);
				((RadioButton) v).setChecked(true);
				convenienceTab.setChecked(false);
				tabHost.setCurrentTabByTag("home");
			}
				break;
			case R.id.main_tab_convenince: {
				buyCarTab.setChecked(false);
				homeTab.setChecked(false);
				userInfoTab.setChecked(false);
				((RadioButton) v).setChecked(true);
				localCityTab.setChecked(false);
				tabHost.setCurrentTabByTag("convenience");
			}
				break;
			case R.id.main_tab_localcity_test: {
				buyCarTab.setChecked(false);
				homeTab.setChecked(false);
				convenienceTab.setChecked(false);
				userInfoTab.setChecked(false);
				((RadioButton) v).setChecked(true);
				tabHost.setCurrentTabByTag("nativemsg");
			}
				break;
			case R.id.main_tab_buycar: {
				homeTab.setChecked(false);
				localCityTab.setChecked(false);
				userInfoTab.setChecked(false);
				((RadioButton) v).setChecked(true);
				convenienceTab.setChecked(false);

				tabHost.setCurrentTabByTag("shopingcar");
			}
				break;
			case R.id.main_tab_userInfo: {
				buyCarTab.setChecked(false);
				homeTab.setChecked(false);
				localCityTab.setChecked(false);
				convenienceTab.setChecked(false);
				((RadioButton) v).setChecked(true);
				// When not logged in, the login screen opens and the current tab stays as it was,
				// even though this radio button is now checked.
				boolean loggedIn = AppHelper.CheckLogin(MainActivity.this); // 判断是否登录
				if (loggedIn) {
					tabHost.setCurrentTabByTag("Info");
				} else {
					AppHelper.ShowLogin(MainActivity.this); // 跳转到登录界面
				}
			}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Has no login check of its own; in this file it is reached only from message 4, which follows
	 * the login check in getUserOrderNums.
	 */
	public void getNum() {
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				cartResult = apiService.getCartNum(AppHelper
						.getUserID(MainActivity.this));
				messageHandler.sendEmptyMessage(11);
			}
		});
	}

	/**
	 * Zero hides the badge, and any other value shows it. Example: 5 gets text size 8 and padding
	 * 5, while 12 gets size 6.5 and padding 10 so that two digits fit.
	 */
	public void onChang_buyCar(int count) {
		if (count != 0) {
			buyCarBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT_OF_CENTER);
			buyCarBadge.setBackgroundResource(R.drawable.badge_ifaux);
			buyCarBadge.setText(count + "");
			if (count > 9) {
				buyCarBadge.setTextSize(6.5f);
				buyCarBadge.setPadding(10, 0, 10, 0);
				buyCarBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT_OF_CENTER);
			} else {
				buyCarBadge.setTextSize(8);
				buyCarBadge.setPadding(5, 0, 5, 0);
			}
			buyCarBadge.setTextColor(Color.WHITE);
			buyCarBadge.show();
		} else {
			buyCarBadge.hide();
		}
	}

	/**
	 * Uses the same sizing rules as onChang_buyCar, applied to the badge on the user tab.
	 */
	public void onChang_user(int count) {
		if (count != 0) {
			userBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT_OF_CENTER);
			userBadge.setBackgroundResource(R.drawable.badge_ifaux);
			userBadge.setText(count + "");
			if (count > 9) {
				userBadge.setTextSize(6.5f);
				userBadge.setPadding(10, 0, 10, 0);
				userBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT_OF_CENTER);
			} else {
				userBadge.setTextSize(8);
				userBadge.setPadding(5, 0, 5, 0);
			}
			userBadge.setTextColor(Color.WHITE);
			userBadge.show();
		} else {
			userBadge.hide();
		}
	}

	/**
	 * Handles the two actions registered in onCreate: a city change opens a dialog, and any other
	 * action is treated as a navigation request.
	 */
	class NavigationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 接收广播判断想要跳转到哪一个界面
			if (intent.getAction().equals("com.valrinia.main.City_Change_Action")) {

				if (!cityPromptShown) {
					MessageDialog.Builder builder = new MessageDialog.Builder(
							MainActivity.this);
					// The "city" extra is inserted into the message as given; a missing extra
					// concatenates as "null".
					builder.setMessage("发现您在 " + intent.getStringExtra("city")
							+ " 是否切换到该城市？");
					builder.setTitle("温馨提示");
					builder.setPositiveButton("切换城市",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Intent seleIntent = new Intent(MainActivity.this, ChengShiDingWeiActivity.class);
									
									// Request code 0 is shared with the GPS settings screen, and
									// onActivityResult looks only at the result code.
									startActivityForResult(seleIntent, 0);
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
					cityPromptShown = true;
				}
			}
			 else {
				// The int extra "witch" selects the target, and a missing extra gives 0, which
				// falls to the no-op default. Fixed tabs are only switched, while cases 1, 2, 4,
				// 46 and 99 add a tag with an id suffix: witch 1 with id "57" adds and opens
				// "wplb57".
				switch (intent.getIntExtra("witch", 0)) {
				case 6:
					// These cases update four radio buttons but leave convenienceTab as it is.
					tabHost.setCurrentTabByTag("home");
					homeTab.setChecked(true);
					buyCarTab.setChecked(false);
					localCityTab.setChecked(false);
					userInfoTab.setChecked(false);
					break;
				case 7:
					tabHost.setCurrentTabByTag("shopingcar");
					homeTab.setChecked(false);
					buyCarTab.setChecked(true);
					localCityTab.setChecked(false);
					userInfoTab.setChecked(false);
					break;
				case 8:
					tabHost.setCurrentTabByTag("shopingcar");
					homeTab.setChecked(false);
					buyCarTab.setChecked(true);
					localCityTab.setChecked(false);
					userInfoTab.setChecked(false);
					break;
				case 9:
					Intent peoplehandy = new Intent(MainActivity.this,
							PeopleHandyCategoryActivityNew.class);
					tabHost.addTab(tabHost.newTabSpec("peoplehandy")
							.setIndicator("便民服务").setContent(peoplehandy));
					tabHost.setCurrentTabByTag("peoplehandy");
					break;
				case 10:
					tabHost.setCurrentTabByTag("Info");
					homeTab.setChecked(false);
					buyCarTab.setChecked(false);
					localCityTab.setChecked(false);
					userInfoTab.setChecked(true);
					break;
				case 11:
					tabHost.setCurrentTabByTag("catogry");
					homeTab.setChecked(false);
					buyCarTab.setChecked(false);
					localCityTab.setChecked(false);
					userInfoTab.setChecked(false);
					break;
				case 1:
					String pid = intent.getStringExtra("id");
					Intent articleInent = new Intent();
					articleInent.putExtra("title",
							intent.getStringExtra("title"));
					articleInent.putExtra("fromhome",
							intent.getBooleanExtra("fromhome", false));
					articleInent.putExtra("id", pid);
					articleInent.setClass(MainActivity.this,
							ShangPinLieBiaoActivity.class);

					tabHost.addTab(tabHost
							.newTabSpec("wplb" + pid).setIndicator(
									"物品列表").setContent(articleInent));
					tabHost.setCurrentTabByTag("wplb" + pid);
					break;
				case 2:

					String id = intent.getStringExtra("id");
					String upId = intent.getStringExtra("upId");
					String keyword = intent.getStringExtra("keyword");
					boolean ischu = intent.getBooleanExtra("ischu", false);
					boolean isRule = intent.getBooleanExtra("isRule", false);
					boolean isUserInfo = intent.getBooleanExtra("isUserInfo", false);
					boolean isOrder = intent.getBooleanExtra("myorder", false);
					boolean screen = intent.getBooleanExtra("screen", false);
					boolean frommycomment = intent.getBooleanExtra(
							"frommycomment", false);
					// The extras are forwarded under partly different keys: upId becomes "pid" and
					// isUserInfo becomes "isUser".
					Intent articleMsg = new Intent();
					articleMsg.putExtra("id", id);
					articleMsg.putExtra("pid", upId);
					articleMsg.putExtra("isUser", isUserInfo);
					articleMsg.putExtra("ischu", ischu);
					articleMsg.putExtra("isRule", isRule);
					articleMsg.putExtra("myorder", isOrder);
					articleMsg.putExtra("keyword", keyword);
					articleMsg.putExtra("screen", screen);
					articleMsg.putExtra("frommycomment", frommycomment);
					articleMsg.putExtra("fromdaijinquan",
							intent.getBooleanExtra("fromdaijinquan", false));

					articleMsg.setAction("com.valrinia.catogry.ARTICLE_MSG");
					tabHost.addTab(tabHost
							.newTabSpec("artmsgdetail" + id).setIndicator(
									"物品详情").setContent(articleMsg));
					tabHost.setCurrentTabByTag("artmsgdetail" + id);
					break;
				case 3:
					tabHost.setCurrentTabByTag("nativemsg");
					break;
				case 4:
					Intent intent_zone = new Intent(MainActivity.this,
							ZoneActivity.class);
					intent_zone.putExtra("tagId", intent.getStringExtra("tagId"));
					intent_zone.putExtra("title", intent.getStringExtra("title"));
					System.out.println("tagid->>" + intent.getStringExtra("tagId") + "title->>" + intent.getStringExtra("title"));
					// The tag is built from tagId, so tagId "5" gives "zone5", and the same
					// expression selects it on the next line.
					tabHost.addTab(tabHost.newTabSpec("zone" + intent.getStringExtra("tagId"))
							.setIndicator("专题").setContent(intent_zone));
					tabHost.setCurrentTabByTag("zone" + intent.getStringExtra("tagId"));
					break;
				case 14:
					Intent publicIntent = new Intent(MainActivity.this,
							PublishMsgActivity.class);
					tabHost.addTab(tabHost.newTabSpec("publicmsg")
							.setIndicator("发布信息").setContent(publicIntent));
					tabHost.setCurrentTabByTag("publicmsg");
					break;
				case 22:
					tabHost.setCurrentTabByTag("home");
					break;
				case 29:
					Intent mynativemsg = new Intent(MainActivity.this,
							MyNativeMsg.class);
					tabHost.addTab(tabHost.newTabSpec("mynativemsg")
							.setIndicator("我的本地信息").setContent(mynativemsg));
					tabHost.setCurrentTabByTag("mynativemsg");
					break;
				case 34:
					tabHost.setCurrentTabByTag("nativemsg");
					break;
				case 45:
					Intent passw = new Intent(MainActivity.this,
							UpdatePassWord.class);
					tabHost.addTab(tabHost.newTabSpec("passw")
							.setIndicator("修改密码").setContent(passw));
					tabHost.setCurrentTabByTag("passw");
					break;
				case 46:
					Intent bendixinxilist = new Intent(MainActivity.this,
							BendixinxiListActivity.class);
					// Here pid is read as an int with default 0, so a missing pid gives the tag
					// "bendixinxilist0".
					bendixinxilist.putExtra("pid", intent.getIntExtra("pid", 0));
					bendixinxilist.putExtra("title",
							intent.getStringExtra("title"));
					tabHost.addTab(tabHost.newTabSpec(
							"bendixinxilist" + intent.getIntExtra("pid", 0))
							.setIndicator("信息列表").setContent(bendixinxilist));
					tabHost.setCurrentTabByTag("bendixinxilist"
							+ intent.getIntExtra("pid", 0));
					break;
				case 99:
					Intent gongluelist = new Intent(MainActivity.this,
							GongLueListActivity.class);
					gongluelist.putExtra("id", intent.getIntExtra("id", 0));
					gongluelist.putExtra("title", intent.getStringExtra("title"));
					tabHost.addTab(tabHost
							.newTabSpec(
									"gongluelist" + intent.getIntExtra("id", 0))
							.setIndicator("攻略列表").setContent(gongluelist));
					tabHost.setCurrentTabByTag("gongluelist"
							+ intent.getIntExtra("id", 0));
					break;
				// Downloads the url and version carried by the broadcast; abortBroadcast stops
				// further delivery when the broadcast is ordered.
				case 999:
					String url = intent.getStringExtra("url");
					String version = intent.getStringExtra("version");
					DownLoadTest(version, url);
					this.abortBroadcast();
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("按了退回键盘");
		if (keyCode == KeyEvent.KEYCODE_BACK) /* 重新定义按键后退 */
		{
			// Every back press is consumed here, so the default behaviour never finishes this
			// screen directly.
			handleBackPress();
			return true; /* 返回true，不在继续触发这个事件(就是后续的监听动作处理不会执行) */
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A two-step exit: the first press arms exitPending and shows a hint, and a second press
	 * before the timer fires finishes the activity.
	 */
	private void handleBackPress() {
		if (exitPending == false) {
			exitPending = true;
			Toast toast = Toast.makeText(this, "再按一次退出程序",
					Toast.LENGTH_SHORT);
			toast.show();
			// Each first press creates a new Timer, whose task clears the flag on the timer thread
			// after 2000 ms.
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				public void run() {
					exitPending = false;
				}
			}, 2000);
		} else {
			// The exit is reported to PageTracker before finish.
			PageTracker.onKillProcess(this);
			this.finish();

		}
	}

	/**
	 * Returns true when either the GPS or the network provider is enabled, so location counts as
	 * closed only when both are off.
	 */
	public boolean isGpsOpen() {
		LocationManager locationManager = ((LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE));
		boolean GPS_status = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean NETWORK_status = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (GPS_status || NETWORK_status)
			return true;
		return false;
	}

	/**
	 * The prompt is limited to once per day through "gpsadate". Unlike the update check, the date
	 * is stored as soon as the dialog is shown, whichever button is tapped.
	 */
	public void CheckGps() {
		// 如果GPS未开打弹出提示
		if (isGpsOpen() == false) {
			Calendar c = Calendar.getInstance();
			SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd",
					Locale.CHINESE);
			final String date = dataFormat.format(c.getTime());
			if (!AppHelper.GetSharedPreferences(this, "gpsadate")
					.equals(date)) {
				MessageDialog.Builder builder = new MessageDialog.Builder(this);
				builder.setMessage("您的GPS未打开，为了获取更精准的位置，\n请您打开gps");
				builder.setTitle("温馨提示");
				builder.setPositiveButton("设置GPS",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								// Request code 0 brings the settings result back through
								// onActivityResult.
								startActivityForResult(intent, 0);
							}
						});
				builder.setNegativeButton("下次再说",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				AppHelper.SetSharedPreferences(this, "gpsadate", date);
			}
		}
	}

	/**
	 * The APK path is built as the SD path, a fixed prefix, the version and ".apk"; for example,
	 * version "13" gives a name ending in "13.apk".
	 */
	public void DownLoadTest(final String version, String url) {
		String fileName;
		try {
			SDCardTools storage = new SDCardTools(this);
			fileName = storage.getSDPath() + "9skg" + version + ".apk";
		} catch (Exception e) {
			// Used when SDCardTools or getSDPath throws.
			fileName = "/mnt/sdcard/9skg" + version + ".apk";
		}
		FinalHttp http = new FinalHttp();
		http.download(url, fileName,
				new ProgressCallback<File>() {
					@Override
					public void onStart() {
						AppHelper.MakeToast(MainActivity.this, "开始下载更新包...");
						// downloadNotify is created in onStart, which comes before onLoading,
						// onSuccess and onFailure, all of which use it.
						downloadNotify = new NotificationHelper(
								MainActivity.this);
						// Id 999 is the same value used by updateNotify and clear, so all three
						// act on one notification.
						downloadNotify.sentNotDismissNotify("正在下载更新包...", 999);
						super.onStart();
					}

					@Override
					public void onLoading(long count, long current) {
						// A double division gives the percent: 512 of 2048 bytes becomes 0.25 ×
						// 100 = 25.
						int baifenbi = (int) (current * 1.0 / count * 100);
						downloadNotify
								.updateNotify("正在下载更新包..." + baifenbi + "%", 999);
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(File file) {
						AppHelper.MakeToast(MainActivity.this, "下载完成，正在安装...");
						downloadNotify.clear(999);
						// ACTION_VIEW with the APK MIME type hands the downloaded file to the
						// system package installer.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file),
								"application/vnd.android.package-archive");
						startActivity(intent);
						super.onSuccess(file);
					}

					@Override
					public void onFailure(Throwable throwable, int errorNo,
							String strMsg) {
						AppHelper.MakeToast(MainActivity.this, "下载失败:"
								+ strMsg);
						downloadNotify.clear(999);
						super.onFailure(throwable, errorNo, strMsg);
					}

				});
	}

	public void CheckTestModel() {
		// The notice is shown on every launch while AppConfig.testMode is set, and both buttons
		// only dismiss it.
		if (AppConfig.testMode) {
			MessageDialog.Builder builder = new MessageDialog.Builder(this);
			builder.setMessage("此App为开发测试版");
			builder.setTitle("温馨提示");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 接受其他activity返回的值
		if (resultCode == 1) {
			this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

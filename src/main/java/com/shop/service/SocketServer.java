/*
 * Keeps a TCP connection to a push server open while a user is logged in, and turns each line it
 * receives into a saved message record and a status-bar notification. A handler loop checks the
 * connection every five seconds. If the socket is missing or broken, it reconnects on a shared
 * thread pool; otherwise it sends a heartbeat. A ListenerThread reads lines and passes them
 * through displayMsgs, displayMsg and showNotify. The socket, reader and writer fields are shared
 * by the handler loop, the pool task and both thread classes. A partial wake lock, a repeating
 * alarm broadcast and a restart from onDestroy keep the service running, and every log line is
 * also appended to a file on external storage.
 */
package com.shop.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valrinia.R;
import com.valrinia.activity.GoodsDetailActivity;
import com.valrinia.activity.MainActivity;
import com.valrinia.activity.bowserActivity;
import com.valrinia.activity.lfinal.DingDanXiangQingNewActivity;
import com.valrinia.model.MyMsgModel;
import com.valrinia.util.AppHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Date;

import unnamed.AppConfig;

public class SocketServer extends Service {
	private static final String TAG = "sockettest";
	private static final String SERVER_HOST = "203.0.113.10";
	private static final int SERVER_PORT = 8084;

	/**
	 * Delay in milliseconds between connection checks; checkRunnable reposts itself with this
	 * value after each run.
	 */
	private static final long CHECK_INTERVAL = 5000;
	private Socket socket = null;
	private BufferedReader reader = null;
	private PrintWriter writer = null;
	private String receivedMessage = "";
	Runnable checkRunnable;
	/**
	 * Built on the thread that creates the service, so checkRunnable runs on that thread;
	 * handleMessage adds no behaviour of its own.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	private boolean connecting = false;
	private Uri shippedSoundUri;
	private Uri newOrderSoundUri;
	private Uri receivedSoundUri;
	/**
	 * These intents are built once in onCreate and reused by showNotify, so extras put on them
	 * stay attached for later notifications.
	 */
	private Intent goodsDetailIntent = null;
	private Intent goodsDetailAltIntent = null;
	private Intent orderDetailIntent = null;
	private Intent browserIntent = null;

	private PendingIntent contentIntent = null;
	/**
	 * Incremented for every notification, but each notify call uses the fixed id 8888, so a new
	 * notification replaces the one before it.
	 */
	private int notificationCount = 1000;
	int index = 0;

	private Notification notification = null;
	private NotificationManager notificationManager = null;
	net.tsz.afinal.FinalDb finalDb;
	String deviceId;

	/**
	 * Static fields let the alarm objects be created once per process and reused when the service
	 * is recreated.
	 */
	public static AlarmManager alarmManager;
	public static PendingIntent alarmPendingIntent;
	public static Intent alarmIntent;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		log("onCreate一次");
		// Notification sounds built from the package name and raw resource ids; showNotify picks
		// one by message type.
		shippedSoundUri = Uri.parse("android.resource://" + getPackageName() + "/2131034112");
		newOrderSoundUri = Uri.parse("android.resource://" + getPackageName() + "/2131034114");
		receivedSoundUri = Uri.parse("android.resource://" + getPackageName() + "/2131034113");

		notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.tickerText = "示例商城提醒信息";
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		goodsDetailIntent = new Intent(SocketServer.this, GoodsDetailActivity.class);
		orderDetailIntent = new Intent(SocketServer.this, DingDanXiangQingNewActivity.class);
		goodsDetailAltIntent = new Intent(SocketServer.this, GoodsDetailActivity.class);
		browserIntent = new Intent(SocketServer.this, bowserActivity.class);

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Device identifier that is appended to every heartbeat.
		deviceId = tm.getDeviceId();

		// 定时检查连接：断开则重连，已连接则发送心跳
		checkRunnable = new Runnable() {
			@Override
			public void run() {
				log("checkRunnable执行了一次");
				// Any of these socket states counts as disconnected and triggers a rebuild; a live
				// socket gets a heartbeat of the form userId:1:deviceId, sent only when a user is
				// logged in.
				if (socket == null || socket.isClosed() || !socket.isConnected() || socket.isInputShutdown() || socket.isOutputShutdown()) {
					StartSocket();
				} else {
					if (AppHelper.CheckLogin(SocketServer.this)) {
						new SenderThread(AppHelper.getUserID(SocketServer.this) + ":1:" + deviceId).start();
					}
				}
				// Reposting at the end keeps the cycle going whichever branch ran.
				handler.postDelayed(checkRunnable, CHECK_INTERVAL);
			}
		};
		handler.postDelayed(checkRunnable, CHECK_INTERVAL);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running with the screen off, so the listener and the
		// check loop keep working; onDestroy releases it.
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "sockettest");
		if (wakeLock != null) {
			wakeLock.acquire();
		}
		
		// If this fails, finalDb stays null and the error is dropped.
		try {
			finalDb = AppHelper.getFinalDb(this);
		} catch (Exception e) {
		}
		startAear();
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		log("闹钟激活手机一次");
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		log("socket服务停止了");
		// Ends the ListenerThread loop once its current blocking read returns.
		running = false;
		if (wakeLock != null) {
			wakeLock.release();
		}
		Intent localIntent = new Intent();
		// Starting the service again right away gives a fresh onCreate, with a new wake lock,
		// check loop and alarm.
		localIntent.setClass(this, SocketServer.class); // 销毁时重新启动Service
		this.startService(localIntent);
		super.onDestroy();
	}

	/**
	 * 连接socket并开始侦听
	 */
	public void StartSocket() {
		// Connecting is blocking network I/O, so it runs on the pool rather than on the handler's
		// thread.
		AppHelper.mThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				if (AppHelper.CheckLogin(SocketServer.this)) {
					// Closes any earlier socket and streams before a new connection replaces them.
					clearSocket();
					try {
						// 推送服务器：系统属性 valrinia.push（host:port）设置时替换默认地址
						String[] push = System.getProperty("valrinia.push", SERVER_HOST + ":" + SERVER_PORT).trim().split(":");
						socket = new Socket(push[0], Integer.parseInt(push[1]));
						log("socket连接了");
						reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
						// Auto-flush is on, so each println from SenderThread goes out at once.
						writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
						new ListenerThread().start();
						log("ListenerThread开始了");
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// With no logged-in user, the connection is dropped; SenderThread then finds
					// no socket and sends nothing.
					clearSocket();
				}

			}
		});
	}

	/**
	 * 清理Socket连接，准备重来
	 */
	public void clearSocket() {
		try {
			if (reader != null) {
				reader.close();
				reader = null;
			}
			if (writer != null) {
				writer.close();
				writer = null;
			}
			if (socket != null) {
				if (!socket.isClosed()) {
					socket.close();
				}
				socket = null;
			}
			log("清理socket完成");
		} catch (Exception e) {
			log("清理socket出错");
		}

	}

	/**
	 * 设置每59秒重复触发的闹钟广播
	 */
	@SuppressWarnings("deprecation")
	public void startAear() {
		// The null checks create the shared alarm manager, intent and PendingIntent only once.
		if (alarmManager == null) {
			alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		}
		if (alarmPendingIntent == null) {
			if (alarmIntent == null) {
				alarmIntent = new Intent();
				alarmIntent.setAction("example.alear.action.BC_ACTION");
			}
			alarmPendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
		}
		long firstTime = System.currentTimeMillis();
		// RTC_WAKEUP alarm that first fires 59 000 ms from now and then repeats every 59 000 ms;
		// setting it again with the same PendingIntent replaces the earlier alarm.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime + 59000L, 59000L, alarmPendingIntent);
	}

	/**
	 * 接收信息后处理信息（多条以分号分隔）
	 * 
	 * @param msgs
	 */
	public void displayMsgs(String msgs) {
		// The replies "0" and "-1" carry no message and are ignored.
		if (msgs == null || msgs.equals("0") || msgs.equals("-1")) {
			return;
		}
		try {
			// For example, "1:2:1:77;1:1:0:a;" gives two calls; the empty part after the last ";"
			// is skipped, and each part has its own catch so one bad part does not drop the
			// others.
			if (msgs.indexOf(";") != -1) {
				String[] msgss = msgs.split(";");
				for (int i = 0; i < msgss.length; i++) {
					if (msgss[i] != null && !msgss[i].equals("")) {
						try {
							displayMsg(msgss[i]);
						} catch (Exception e) {
							log("处理消息出错:" + msgss[i]);
						}
					}
				}
			} else {
				displayMsg(msgs);
			}
		} catch (Exception e) {
			log("处理消息出错:" + msgs);
		}
	}

	/**
	 * 接收信息后处理信息
	 * 
	 * @param msg
	 */
	public void displayMsg(String msg) {
		// The fields are showType:typeCode:typeId:typeVal. For "1:2:1:77", code 2 gives the
		// shipped text and sound, and typeId 1 opens order detail with dingdanid 77. With fewer
		// than four fields an exception is thrown, which displayMsgs catches.
		String[] msgVal = msg.split(":");
		int showType = Integer.parseInt(msgVal[0]);
		MyMsgModel model = new MyMsgModel();
		model.setTime(AppHelper.getNowTime());
		model.setUserID(AppHelper.getUserID(this));
		model.setTypeid(msgVal[2]);
		model.setTypeVal(msgVal[3]);

		if (showType == 1) {
			showNotify(msgVal[1], model);
		} else {
			showNotify(msgVal[1], model);
		}
	}

	/**
	 * 保存消息记录并显示通知
	 */
	public void showNotify(String typeCode, MyMsgModel model) {
		// Codes 1, 2 and 3 map to fixed texts and sounds; any other code is shown as the text
		// itself, with the received sound.
		String typeStr = "";
		if (typeCode.equals("1")) {
			typeStr = "您有新订单！";
			notification.sound = newOrderSoundUri;
		} else if (typeCode.equals("2")) {
			typeStr = "您的订单已发货！";
			notification.sound = shippedSoundUri;
		} else if (typeCode.equals("3")) {
			typeStr = "消费者已收货！";
			notification.sound = receivedSoundUri;
		} else {
			typeStr = typeCode;
			notification.sound = receivedSoundUri;
		}
		model.setContent(typeStr);

		// Each new record is put in front of the stored string, so the newest comes first; every
		// record is typeId:userId:typeVal:text:time:0 followed by ";".
		String oldVal = AppHelper.GetSharedPreferences(this, "消息记录");
		AppHelper.SetSharedPreferences(this, "消息记录", model.getTypeid() + ":" + AppHelper.getUserID(this) + ":" + model.getTypeVal() + ":" + typeStr + ":"
				+ model.getTime() + ":" + "0" + ";" + oldVal);
		Intent notificationIntent = new Intent();
		String typeID = model.getTypeid();
		// typeId picks the screen: 0 opens the in-app browser at the system URL plus typeVal, 1
		// opens order detail, 4 and 8 open goods detail, and any other value opens the main
		// activity.
		if (typeID.equals("0")) {
			notificationIntent = browserIntent;
			notificationIntent.putExtra("url", AppConfig.getSysUrl() + model.getTypeVal());
			notificationIntent.putExtra("title", "系统通知");
		} else if (typeID.equals("1")) {
			notificationIntent = orderDetailIntent;
			notificationIntent.putExtra("dingdanid", model.getTypeVal());
		} else if (typeID.equals("4")) {
			notificationIntent = goodsDetailAltIntent;
			notificationIntent.putExtra("id", model.getTypeVal());
		} else if (typeID.equals("8")) {
			notificationIntent = goodsDetailIntent;
			notificationIntent.putExtra("id", model.getTypeVal());
		} else {
			notificationIntent = new Intent(SocketServer.this, MainActivity.class);
		}

		// With request code 0 and FLAG_UPDATE_CURRENT, the same PendingIntent is reused with the
		// latest extras.
		contentIntent = PendingIntent.getActivity(SocketServer.this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.tickerText = typeStr;
		notification.setLatestEventInfo(SocketServer.this, "示例商城提醒信息", typeStr, contentIntent);
		notificationManager.notify(8888, notification);
		notificationCount++;
	}

	private boolean running = true;
	private PowerManager.WakeLock wakeLock;

	/**
	 * 接受消息线程
	 * 
	 */
	class ListenerThread extends Thread {
		@Override
		public void run() {
			try {
				while (running) {
					log("ListenerThread执行一次");
					// Reads only while the socket looks usable; readLine blocks until a line
					// arrives, the stream ends or the socket throws.
					if (socket != null && !socket.isClosed() && socket.isConnected() && !socket.isInputShutdown()) {
						receivedMessage = reader.readLine();
						// A null line means the stream has ended, so the connection is cleared and
						// the thread stops; the next check reconnects.
						if (receivedMessage != null) {// 服务器返回空，表示服务器端socket关闭
							receivedMessage = receivedMessage.trim();
							displayMsgs(receivedMessage);
							log("获取服务器消息：" + receivedMessage);
						} else {
							log("获取到消息为空");
							clearSocket();
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				log("监听消息出错:" + e.getMessage());
				// A read error starts a reconnect at once instead of waiting for the next check.
				StartSocket();
			}
			super.run();
		}
	}

	/**
	 * 发送消息线程
	 */
	class SenderThread extends Thread {
		public SenderThread(String message) {
			this.message = message;
		}

		String message;

		@Override
		public void run() {
			try {
				// Sends only on a connected socket, and any failure is ignored; the next heartbeat
				// follows on the next check.
				if (socket != null && socket.isConnected() && !socket.isOutputShutdown()) {
					writer.println(message);
					log("发送消息成功:" + message);
				}
			} catch (Exception e) {
			}
			super.run();
		}
	}

	/**
	 * Appends the message and CRLF to a fixed file in append mode; errors are printed, and the
	 * stream is closed in finally.
	 */
	public void writeFileSdcard(String message) {
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream("/mnt/sdcard/test.txt", true);
			byte[] bytes = message.getBytes();
			fout.write(bytes);
			byte[] bytes2 = "\r\n".getBytes();
			fout.write(bytes2);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void log(String message) {
		Log.d(TAG, message);
		Date now = new Date(System.currentTimeMillis());
		// Time as hours:minutes:seconds without zero padding, for example 9:5:3.
		String date = now.getHours() + ":" + now.getMinutes() + ":" + now.getSeconds();
		writeFileSdcard(date + "--" + message + "\n");
	}
}

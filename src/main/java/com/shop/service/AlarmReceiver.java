package com.shop.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收SocketServer每59秒的闹钟广播(example.alear.action.BC_ACTION)，唤起推送服务
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, SocketServer.class));
	}
}

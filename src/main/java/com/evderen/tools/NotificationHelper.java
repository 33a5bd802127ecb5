/*
 * Posts, updates and cancels status-bar notifications that open MainActivity when tapped. The
 * constructor builds the shared Notification, looks up the NotificationManager and wraps a
 * MainActivity intent in a PendingIntent, and every method relies on these. The two posting
 * methods differ only in whether they replace the ticker text.
 */
package com.evderen.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.valrinia.R;
import com.valrinia.activity.MainActivity;

/**
 * One Notification object is reused for every post. The int notificationId is the notification
 * id, so posting again with the same notificationId replaces the earlier notification.
 */
public class NotificationHelper {
	Context context;
	private Intent intent = null;
	private PendingIntent pendingIntent = null;
	private Notification notification = null;
	private NotificationManager notificationManager = null;

	public NotificationHelper(Context context) {
		this.context = context;
		notification = new Notification();
		notification.icon = R.drawable.icon;
		// FLAG_AUTO_CANCEL removes the notification when the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.tickerText = "9秒快购提醒信息";
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		intent = new Intent(context, MainActivity.class);
		// Request code 0 and flags 0; every post reuses this one PendingIntent.
		pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
	}

	public void sentNotDismissNotify(String Msg, int notificationId) {
		// Because the Notification is shared, this ticker text also stays in place for later
		// updateNotify calls.
		notification.tickerText = Msg;
		notification.setLatestEventInfo(context, "9秒快购提醒信息", Msg, pendingIntent);

		notificationManager.notify(notificationId, notification);
	}

	public void updateNotify(String Msg, int notificationId) {
		// Keeps whatever ticker text was set last, either the constructor default or the latest
		// sentNotDismissNotify message.
		notification.setLatestEventInfo(context, "9秒快购提醒信息", Msg, pendingIntent);

		notificationManager.notify(notificationId, notification);
	}

	/**
	 * Removes only the notification that was posted under this id.
	 */
	public void clear(int notificationId) {
		notificationManager.cancel(notificationId);
	}
}

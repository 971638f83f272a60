/*
 * Posts a status-bar notification when the broadcast arrives, using the intent's "title" and
 * "body" extras. Tapping it opens the app's own launch activity with an empty "rewarded" extra,
 * through a pending intent.
 */
package com.bravavo.game;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String strTitle = "";
		String strBody = "";
		// With no extras, title and body stay empty strings. With extras but a missing key,
		// getString gives null.
		Bundle bundle_intent = intent.getExtras();
		if (bundle_intent != null) {
			strBody = bundle_intent.getString("body");
			strTitle = bundle_intent.getString("title");
		}

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(
				context.getApplicationInfo().icon, strTitle,
				System.currentTimeMillis());
		// Auto-cancel removes the notification once it is tapped. Only-alert-once keeps a repeated
		// post under the same id from sounding again.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;

		// 设置为默认的灯光
		notification.defaults = Notification.DEFAULT_LIGHTS;
		// 设置通知显示的参数
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 500; // 闪光的时间长

		// 设置通知显示的信息
		PackageManager pkg_mgr = context.getPackageManager();
		Intent notificationIntent = pkg_mgr.getLaunchIntentForPackage(context
				.getPackageName());

		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		Bundle b = new Bundle();
		b.putString("rewarded", "");
		notificationIntent.putExtras(b);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and overwrites its
		// extras on each alarm.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// It is posted right after under the fixed id 10000, so each alarm replaces the previous
		// notification instead of adding another.
		notification.setLatestEventInfo(context, strTitle, strBody,
				contentIntent);
		// 把Notification传递给NotificationManager
		notificationManager.notify(10000, notification);

	}

}

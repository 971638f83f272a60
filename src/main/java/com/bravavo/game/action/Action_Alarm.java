package com.bravavo.game.action;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bravavo.game.AlarmReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Schedules the local notification, called by name through GameDispatcher.postMsgFromGame.
 */
public class Action_Alarm {
	/**
	 * info is {"title", "body", "delay" in seconds}: after the delay AlarmReceiver posts the
	 * notification with that title and body.
	 */
	public static void setAlarm(Context context, String info) {
		try {
			JSONObject obj = new JSONObject(info);
			Intent intent = new Intent(context, AlarmReceiver.class);
			// A missing title or body gives "".
			intent.putExtra("title", obj.optString("title"));
			intent.putExtra("body", obj.optString("body"));
			// Same intent, request code 0 and FLAG_UPDATE_CURRENT, so a new call replaces the
			// earlier pending alarm and its extras.
			PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// delay 60 gives a trigger 60000 ms from now; without "delay" nothing is scheduled.
			alarmManager.set(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + obj.getLong("delay") * 1000, operation);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

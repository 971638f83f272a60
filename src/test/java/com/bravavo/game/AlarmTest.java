/*
 * Schedules the alarm through GameDispatcher.postMsgFromGame, naming the action class and method,
 * then reads what the shadow AlarmManager holds. The first test fires the alarm's PendingIntent
 * and follows the chain: a notification with id 10000, then its content intent starting
 * GameActivity with a "rewarded" extra. A class name with no such action must leave no alarm.
 */
package com.bravavo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	/**
	 * The delay is 60 seconds, so the alarm is expected at now plus 60000 ms.
	 */
	private static final String INFO = "{\"title\":\"Free coins\",\"body\":\"Come back\",\"delay\":60}";
	private ActivityController<GameActivity> controller;
	private GameActivity activity;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void stop() {
		// Running the rest of the lifecycle makes onDestroy empty the shared plugin manager before
		// the next test.
		controller.pause().stop().destroy();
	}

	private List<ScheduledAlarm> schedule(String cls) {
		GameDispatcher.postMsgFromGame(cls, "setAlarm", INFO);
		// Lets anything the dispatcher posted to the main looper run before the alarms are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	@Test
	public void alarmPostsTheNotificationThatOpensTheGame() throws Exception {
		List<ScheduledAlarm> alarms = schedule("Action_Alarm");
		assertEquals(1, alarms.size());
		// The 1000 ms of slack covers the time between scheduling and this clock read.
		assertEquals(System.currentTimeMillis() + 60000, alarms.get(0).getTriggerAtMs(), 1000);

		alarms.get(0).operation.send();
		// The broadcast reaches AlarmReceiver only once the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(10000);
		assertEquals("Free coins", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Come back", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.icon, n.icon);

		n.contentIntent.send();
		Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.hasExtra("rewarded"));
	}

	@Test
	public void unknownActionClassSchedulesNothing() {
		assertEquals(0, schedule("Action_None").size());
	}
}

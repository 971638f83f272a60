/*
 * Runs GameActivity under Robolectric with a RecordingPlugin in the static plugin manager, then
 * checks what reaches the recorder: each lifecycle call in order, game messages in sdk, func and
 * tag forms, config, and the thread and toast helpers. Messages to the game are read back from the
 * log tag "game". The manager outlives activities, so each test ends by destroying the activity,
 * which empties the manager.
 */
package com.bravavo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.bravavo.game.plugin.AbsGamePlugin;
import com.bravavo.game.plugin.GamePluginMgr;
import com.bravavo.game.plugin.IGamePlugin;
import com.google.android.plus.PlusOneActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private final RecordingPlugin recorder = new RecordingPlugin();
	private ActivityController<GameActivity> controller;
	private GameActivity activity;

	@Before
	public void start() {
		// Added before setup so doCreate reaches it, which also puts it first in the
		// "googleservices" list.
		GameService.getPluginMgr().addPlugin(recorder);
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void startLoadsPluginsAndForwardsLifecycle() {
		GamePluginMgr mgr = GameService.getPluginMgr();
		List<IGamePlugin> plugins = mgr.getPlugins("googleservices");
		assertEquals(2, plugins.size());
		// The recorder, added first, sits at index 0, with PlusOneActivity at 1.
		assertTrue(plugins.get(1) instanceof PlusOneActivity);

		controller.saveInstanceState(new Bundle()).newIntent(new Intent());
		activity.startActivityForResult(new Intent("pick"), 5);
		// Request code 5 is what the recorder logs as "result 5".
		shadowOf(activity).receiveResult(new Intent("pick"), Activity.RESULT_OK, new Intent());
		activity.onBackPressed();
		assertTrue("no plugin handled back, so the default finishes", activity.isFinishing());
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("create", "start", "resume", "save", "intent", "result 5", "back",
				"pause", "stop", "destroy"), recorder.calls.subList(0, 10));
		assertTrue(mgr.getPlugins("googleservices").isEmpty());
		// A fresh activity gives the After step a live one to pause, stop and destroy.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
	}

	@Test
	public void gameMessagesReachPluginsInAllThreeForms() {
		// Drops the lifecycle calls recorded during setup.
		recorder.calls.clear();
		// "sdk" takes precedence over "func" because GameService checks it first, so this message
		// goes by plugin name to the recorder's ping with info "a".
		GameDispatcher.postMsgFromC("googleservices", "{\"sdk\":\"recorder\",\"func\":\"ping\",\"info\":\"a\"}");
		GameDispatcher.postMsgFromC("googleservices", "{\"func\":\"ping\",\"info\":\"b\"}");
		// "google" (PlusOneActivity) is not ready, so the list falls back to "recorder".
		GameDispatcher.postMsgFromC("googleservices", "{\"tag\":3,\"plats\":\"google,recorder\",\"msg\":{\"k\":1}}");
		// Without "plats", optString yields an empty platform list, and the recorder logs the
		// string msg as it stands.
		GameDispatcher.postMsgFromC("googleservices", "{\"tag\":4,\"msg\":\"all\"}");
		// Not JSON, so this message is expected to reach no plugin.
		GameDispatcher.postMsgFromC("googleservices", "not json");
		idle();
		assertEquals(Arrays.asList("ping a", "ping b", "action 3 {\"k\":1}", "action 4 all"),
				recorder.calls);
	}

	@Test
	public void configReachesEveryPlugin() {
		// "appId" and "key" are present but "secret" is not, so only the first key set passes.
		GameDispatcher.configFromGame("{\"appId\":\"1\",\"key\":\"k\"}");
		for (IGamePlugin plugin : GameService.getPluginMgr().getPlugins("googleservices")) {
			assertTrue(((AbsGamePlugin) plugin).checkConfig(new String[] { "appId", "key" }));
			assertFalse(((AbsGamePlugin) plugin).checkConfig(new String[] { "appId", "secret" }));
		}
	}

	@Test
	public void javaMessagesReachTheGame() {
		GameDispatcher.postUIMsgFromJava("19", "{\"ret\":0}");
		idle();
		// The logged line is the message id, a space, then the payload.
		assertEquals("19 {\"ret\":0}", ShadowLog.getLogsForTag("game").get(0).msg);
	}

	@Test
	public void toastAndThreadCallsRun() throws InterruptedException {
		final StringBuilder ran = new StringBuilder();
		GameDispatcher.runOnGLThread(new Runnable() { public void run() { ran.append("gl "); } });
		GameDispatcher.runOnMainThread(new Runnable() { public void run() { ran.append("main"); } });
		// runOnGLThread ran at once, but runOnMainThread waits for the main looper, so only "gl "
		// is there yet.
		assertEquals("gl ", ran.toString());
		GameDispatcher.toast("hello");
		// Polls up to 100 times, 10 ms apart, idling each time, because the toast can appear after
		// the first idle.
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals("gl main", ran.toString());
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}
}

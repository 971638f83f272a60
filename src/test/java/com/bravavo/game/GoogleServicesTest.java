/*
 * Drives the "google" plugin through sdk messages and checks what it shows and reports. plus puts
 * a PlusOneButton in the content view, share needs the Play services package and starts a send
 * intent, and follow shows a WebView with a Close button. Each outcome reaches the game as message
 * 19, which results turns into "19 key ret" strings. The recorder, added last, shows whether a
 * result was handed on past the plugins before it.
 */
package com.bravavo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.google.android.gms.plus.PlusOneButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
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
public class GoogleServicesTest {
	private final RecordingPlugin recorder = new RecordingPlugin();
	private ActivityController<GameActivity> controller;
	private GameActivity activity;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		// last in the list, so it sees only the results that no plugin before it handled
		GameService.getPluginMgr().addPlugin(recorder);
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	private static void call(String func) {
		// Idles the main looper for 100 ms so the plugin's posted UI work has run before the test
		// looks.
		GameDispatcher.postMsgFromC("googleservices", "{\"sdk\":\"google\",\"func\":\"" + func + "\",\"info\":\"\"}");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The 19 messages that reached the game, as "key ret". */
	private static List<String> results() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> got = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
			// Each "game" entry is "19 " followed by JSON, so the first three characters become
			// the prefix and the rest is parsed; a plus success becomes "19 plus 0".
			JSONObject obj = new JSONObject(item.msg.substring(3));
			got.add(item.msg.substring(0, 3) + obj.getString("key") + " " + obj.getInt("ret"));
		}
		return got;
	}

	/**
	 * Walks the views breadth first from the content view and returns the first view of the type,
	 * or null when none is shown.
	 */
	private <T extends View> T find(Class<T> type) {
		List<View> views = new ArrayList<View>();
		views.add(activity.findViewById(android.R.id.content));
		while (!views.isEmpty()) {
			View v = views.remove(0);
			if (type.isInstance(v)) {
				return type.cast(v);
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					views.add(((ViewGroup) v).getChildAt(i));
				}
			}
		}
		return null;
	}

	private Intent resultOfNextStarted(int resultCode) {
		// Feeds the chosen result code back for the intent the plugin started, as if that activity
		// had finished.
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(started, resultCode, new Intent());
		return started;
	}

	@Test
	public void plusOneReportsItsResultAndBackRemovesTheButton() throws Exception {
		call("plus");
		find(PlusOneButton.class).performClick();
		Intent started = resultOfNextStarted(Activity.RESULT_OK);
		assertEquals(PlusOneButton.ACTION_PLUS_ONE, started.getAction());
		assertEquals("[19 plus 0]", results().toString());
		assertTrue("the +1 result is not handed on", recorder.calls.isEmpty());
		activity.onBackPressed();
		assertEquals(null, find(PlusOneButton.class));
		// Back removed the button and was handled by a plugin, so the default did not finish the
		// activity.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void cancelledPlusOneReportsOneFailure() throws Exception {
		call("plus");
		find(PlusOneButton.class).performClick();
		resultOfNextStarted(Activity.RESULT_CANCELED);
		// A cancel reports ret 1 once and also removes the button.
		assertEquals("[19 plus 1]", results().toString());
		assertEquals(null, find(PlusOneButton.class));
	}

	@Test
	public void plusAndShareFromTheGameThreadReachTheUiThread() throws Exception {
		// Sends both messages from a thread other than the main one; after join and an idle, the
		// button and the toast must still appear.
		Thread game = new Thread(new Runnable() {
			public void run() {
				GameService.onReceiverMsgFromGame(activity, "googleservices", "{\"sdk\":\"google\",\"func\":\"plus\",\"info\":\"\"}");
				GameService.onReceiverMsgFromGame(activity, "googleservices", "{\"sdk\":\"google\",\"func\":\"share\",\"info\":\"\"}");
			}
		});
		game.start();
		game.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("the button is shown", find(PlusOneButton.class) != null);
		assertEquals("Please install Google Service", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareNeedsPlayServices() throws Exception {
		call("share");
		assertEquals("Please install Google Service", ShadowToast.getTextOfLatestToast());
		// Without Play services, share shows a toast and starts nothing.
		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		// Installing the package makes the availability check succeed, so the next share starts
		// the send intent.
		shadowOf(activity.getPackageManager()).installPackage(gms);
		call("share");
		assertEquals(Intent.ACTION_SEND, resultOfNextStarted(Activity.RESULT_OK).getAction());
		assertEquals("[19 share 0]", results().toString());
	}

	@Test
	public void followOpensThePageAndCloseReports() throws Exception {
		call("follow");
		assertEquals("http://goo.gl/2E4QJj", shadowOf(find(WebView.class)).getLastLoadedUrl());
		Button close = find(Button.class);
		assertEquals("Close", close.getText().toString());
		// Close removes the WebView and reports follow with ret 0.
		close.performClick();
		assertEquals(null, find(WebView.class));
		assertEquals("[19 follow 0]", results().toString());
	}
}

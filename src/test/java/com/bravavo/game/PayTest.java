/*
 * Sends pay requests to the "pay" target as the game would, tag 0 to buy and tag 1 to verify, and
 * reads the replies from the "game" log. A purchase reply is "16 ", the ret digit, then JSON. A
 * verify reply starts with "17 " when the order holds and "18 " when it does not.
 * StoreBilling.setPaid decides whether the store completes a purchase.
 */
package com.bravavo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.play.billing.StoreBilling;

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

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * Buys "gems" for player p1 on googleplay; the paid test expects this back as 6 coins and
	 * currency 9.0.
	 */
	private static final String REQUEST = "{\"tag\":0,\"plats\":\"googleplay\",\"msg\":"
			+ "{\"channel\":1,\"id\":\"gems\",\"money\":6,\"ex\":\"x\",\"rate\":150,\"playerID\":\"p1\"}}";
	private ActivityController<GameActivity> controller;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
	}

	@After
	public void stop() {
		// setPaid is called on the class, so it is reset here to keep a paid test from leaking
		// into the next one.
		StoreBilling.setPaid(false);
		controller.pause().stop().destroy();
	}

	/** Sends msg to "pay" and returns what reached the game. */
	private static List<String> send(String msg) {
		// Clears the log so only this send's replies are returned.
		ShadowLog.clear();
		GameDispatcher.postMsgFromC("pay", msg);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		List<String> got = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
			got.add(item.msg);
		}
		return got;
	}

	@Test
	public void unpaidPurchaseReportsFailure() throws Exception {
		List<String> got = send(REQUEST);
		assertEquals(1, got.size());
		assertTrue(got.get(0), got.get(0).startsWith("16 1{"));
		// Skips "16 " and the ret digit to reach the JSON.
		JSONObject result = new JSONObject(got.get(0).substring(4));
		assertEquals(1, result.getInt("ret"));
		assertEquals("gems", result.getString("goodsID"));
	}

	@Test
	public void paidPurchaseReportsItsOrderWhichVerifies() throws Exception {
		StoreBilling.setPaid(true);
		List<String> got = send(REQUEST);
		assertTrue(got.get(0), got.get(0).startsWith("16 0{"));
		JSONObject result = new JSONObject(got.get(0).substring(4));
		assertEquals(6, result.getInt("coins"));
		assertEquals(9.0, result.getDouble("currency"), 0.001);
		assertEquals("p1", result.getString("custom_uid"));
		assertEquals("googleplay", result.getString("channel"));
		String orderInfo = result.getString("order_info");
		// The order_info carries the pay token, which is what verification checks against the
		// store.
		assertTrue(orderInfo.contains(result.getString("payToken")));

		// quote keeps the order info a JSON string, so the plugin receives it as text to parse.
		got = send("{\"tag\":1,\"plats\":\"googleplay\",\"msg\":" + JSONObject.quote(orderInfo) + "}");
		assertTrue(got.get(0), got.get(0).startsWith("17 "));
		String forged = orderInfo.replace(result.getString("payToken"), "forged");
		// The same order with another token, so the store has not issued it.
		got = send("{\"tag\":1,\"plats\":\"googleplay\",\"msg\":" + JSONObject.quote(forged) + "}");
		assertTrue(got.get(0), got.get(0).startsWith("18 "));
		got = send("{\"tag\":1,\"plats\":\"googleplay\",\"msg\":\"no order\"}");
		assertTrue(got.get(0), got.get(0).startsWith("18 "));
	}

	@Test
	public void requestWithoutMoneyBuysNothing() {
		StoreBilling.setPaid(true);
		// Without "money" nothing reaches the game, and the next request still reports its own 6
		// coins.
		assertEquals(0, send(REQUEST.replace("\"money\":6,", "")).size());
		List<String> got = send(REQUEST);
		assertTrue("the next purchase pays its own item: " + got, got.get(0).contains("\"coins\":6"));
	}
}

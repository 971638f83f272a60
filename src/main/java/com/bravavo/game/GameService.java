package com.bravavo.game;

import android.app.Activity;

import com.bravavo.game.config.GameConfig;
import com.bravavo.game.plugin.GamePluginMgr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the one plugin manager and routes the game's messages and config to it.
 */
public class GameService {
	/**
	 * One manager for the whole process, shared by every GameActivity.
	 */
	private static GamePluginMgr sPluginMgr = new GamePluginMgr();

	public static GamePluginMgr getPluginMgr() {
		return sPluginMgr;
	}

	/**
	 * strMsg is a JSON object: with "sdk" it goes to postSdkAction, else with "func" to
	 * postActionByFuncName, else {"tag", "plats" (optional), "msg"} goes to postReadyAction.
	 */
	public static void onReceiverMsgFromGame(Activity act, String strMsgID, String strMsg) {
		// Text that is not JSON, or a tagged message without "tag" or "msg", is printed and
		// dropped.
		try {
			JSONObject obj = new JSONObject(strMsg);
			if (obj.has("sdk")) {
				sPluginMgr.postSdkAction(act, strMsg);
			} else if (obj.has("func")) {
				sPluginMgr.postActionByFuncName(act, strMsgID, strMsg);
			} else {
				// A missing "plats" gives "", and an object "msg" is passed on as its JSON text.
				sPluginMgr.postReadyAction(act, strMsgID, obj.getInt("tag"), obj.optString("plats"),
						obj.get("msg").toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void onReceiverConfigMsgFromGame(Activity act, String info) {
		sPluginMgr.setConfig(new GameConfig(info));
	}
}

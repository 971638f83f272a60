package com.bravavo.game.plugin.googleservices;

import android.app.Activity;
import android.os.Bundle;

import com.bravavo.game.GameDispatcher;
import com.bravavo.game.helper.Helper_Json;
import com.bravavo.game.plugin.AbsGamePlugin;

/**
 * Base of the Google services plugins, reached by name through sdk actions. Results go to the
 * game as message 19: "key", "value" and "ret" (0 done, 1 not).
 */
public abstract class GamePlugin_GoogleServices extends AbsGamePlugin {
	@Override
	public String getPluginType() {
		return "googleservices";
	}

	/**
	 * This name is what an "sdk" field or a "plats" list picks it by.
	 */
	@Override
	public String getPluginName() {
		return "google";
	}

	public void onBackcall(String key, String value, boolean bSuccess) {
		Bundle infos = new Bundle();
		infos.putString("key", key);
		infos.putString("value", value);
		// 0 means success, 1 failure.
		infos.putInt("ret", bSuccess ? 0 : 1);
		GameDispatcher.postUIMsgFromJava("19", Helper_Json.toJsonString(infos));
	}

	@Override
	public void doSaveInstanceState(Activity act, Bundle outState) {
	}

	/**
	 * Tagged actions do nothing here.
	 */
	@Override
	public void doAction(Activity act, int actTag, String actMsg) {
	}
}

/*
 * Loads the native "game" library when the class is first used, then ties GameDispatcher and the
 * shared plugin manager to this activity. onCreate adds two plugins by class name before calling
 * doCreate, so both get create, along with any plugin added to the manager earlier. On the way up,
 * super runs before the plugins. On the way down (pause, stop, destroy), the plugins run first.
 * onDestroy empties the manager, so the next instance starts from a fresh list.
 */
package com.bravavo.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bravavo.game.plugin.GamePluginMgr;

/**
 * The launcher activity: loads the game's native library, starts the dispatcher, adds the plugins
 * and forwards every lifecycle call to them.
 */
public class GameActivity extends Activity {
	static {
		System.loadLibrary("game");
	}

	/**
	 * This is the same static manager GameService routes game messages to, so plugins added here
	 * receive those messages.
	 */
	private GamePluginMgr m_pluginMgr = GameService.getPluginMgr();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameDispatcher.init(this);
		m_pluginMgr.addPluginByName("com.google.android.plus.PlusOneActivity");
		m_pluginMgr.addPluginByName("com.bravavo.game.plugin.pay.GamePlugin_Pay_GooglePlay");
		m_pluginMgr.doCreate(this, savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		m_pluginMgr.doStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_pluginMgr.doResume(this, false);
	}

	@Override
	protected void onPause() {
		m_pluginMgr.doPause(this, true);
		super.onPause();
	}

	@Override
	protected void onStop() {
		m_pluginMgr.doStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		m_pluginMgr.doDestroy(this);
		m_pluginMgr.removeAllPlugin();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		m_pluginMgr.doSaveInstanceState(this, outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		m_pluginMgr.doActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Only a false answer from the manager lets the default back handling finish the activity.
		if (!m_pluginMgr.doBackPressed(this)) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		m_pluginMgr.doNewIntent(this, intent);
	}
}

/*
 * Contract between the host activity and each plugin. Plugins are grouped by getPluginType and
 * addressed by getPluginName, and the host forwards activity lifecycle events through the do*
 * methods. Actions arrive either as an integer tag with a message, or as a method name with a
 * payload.
 */
package com.bravavo.game.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bravavo.game.config.IGameConfig;

public interface IGamePlugin {
	public boolean isDebugMode();

	public void setDebugMode(boolean isDebug);

	/**
	 * Type string used by the manager to route actions and build per-type lists.
	 */
	public String getPluginType();

	/**
	 * Name compared against "sdk" values and platform lists; compared exactly in one case and
	 * case-insensitively in the other.
	 */
	public String getPluginName();
	public boolean isReady();
	public void setConfig(IGameConfig cfg);
	public boolean doCreate(Activity act, Bundle savedInstanceState);

	public void doDestroy(Activity act);

	public void doStart(Activity act);

	public void doStop(Activity act);

	public void doResume(Activity act, boolean isBefore);

	public void doPause(Activity act, boolean isBefore);

	public void doSaveInstanceState(Activity act, Bundle outState);

	public void doAction(Activity act, int actTag, String actMsg);
	/**
	 * func names the public String-argument method to invoke, and obj is passed as its string
	 * form.
	 */
	public void doActionByFuncName(Activity act, String func, Object obj);
	/**
	 * Returning true stops the manager from passing this result to later plugins.
	 */
	public boolean doActivityResult(Activity act, int requestCode, int resultCode, Intent data);
	public boolean doBackPressed(Activity act);
	public void doNewIntent(Activity act, Intent intent);
}

/*
 * Appends one label per call to calls, so tests can compare the order of lifecycle, action and
 * ping calls against a plain list. It is always ready and answers false to activity results and
 * back presses, so it never claims either one. ping is the method that the func messages in
 * GameActivityTest name.
 */
package com.bravavo.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bravavo.game.plugin.AbsGamePlugin;

import java.util.ArrayList;
import java.util.List;

/** A ready plugin of type "googleservices", name "recorder", that writes down every call. */
public class RecordingPlugin extends AbsGamePlugin {
	/**
	 * Public and never cleared here; tests clear or slice it themselves.
	 */
	public final List<String> calls = new ArrayList<String>();

	public String getPluginType() { return "googleservices"; }
	public String getPluginName() { return "recorder"; }
	public boolean isReady() { return true; }
	public boolean doCreate(Activity act, Bundle b) { calls.add("create"); return true; }
	public void doDestroy(Activity act) { calls.add("destroy"); }
	public void doStart(Activity act) { calls.add("start"); }
	public void doStop(Activity act) { calls.add("stop"); }
	public void doResume(Activity act, boolean isBefore) { calls.add("resume"); }
	public void doPause(Activity act, boolean isBefore) { calls.add("pause"); }
	public void doSaveInstanceState(Activity act, Bundle b) { calls.add("save"); }
	/**
	 * Logged as "action", the tag, then msg, for example action 3 {"k":1}.
	 */
	public void doAction(Activity act, int tag, String msg) { calls.add("action " + tag + " " + msg); }
	public boolean doActivityResult(Activity act, int req, int res, Intent data) { calls.add("result " + req); return false; }
	public boolean doBackPressed(Activity act) { calls.add("back"); return false; }
	public void doNewIntent(Activity act, Intent intent) { calls.add("intent"); }
	public void ping(String info) { calls.add("ping " + info); }
}

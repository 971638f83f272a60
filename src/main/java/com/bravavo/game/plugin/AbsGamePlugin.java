/*
 * Base behaviour shared by game plugins: it keeps the debug flag, host activity and config, and
 * leaves the lifecycle hooks to subclasses. It also gives a default dispatch by method name
 * through reflection, and default answers for readiness, back press and new intents.
 */
package com.bravavo.game.plugin;

import android.app.Activity;
import android.content.Intent;

import com.bravavo.game.config.IGameConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class AbsGamePlugin implements IGamePlugin {
	protected boolean		m_bIsDebugMode	= false;
	protected Activity	_activity				= null;
	protected IGameConfig	_config					= null;
	@Override
	public void setDebugMode(boolean isDebug) {
		m_bIsDebugMode = isDebug;
	}

	@Override
	public boolean isDebugMode() {
		return m_bIsDebugMode;
	}

	public void setActivity(Activity act) {
		_activity = act;
	}

	@Override
	public void setConfig(IGameConfig cfg) {
		_config = cfg;
	}

	/**
	 * True only when a config has been set and it contains every given key; with no config it is
	 * false.
	 */
	public boolean checkConfig(String[] keys) {
		return _config != null && _config.containsKeys(keys);
	}

	@Override
	public boolean isReady() {
		return false;
	}

	/**
	 * Looks up a public method on the concrete class, inherited ones included, that takes exactly
	 * one String. It invokes that method with actMsg.toString(). A null actMsg invokes nothing,
	 * and lookup or invocation errors are printed rather than thrown.
	 */
	@Override
	public void doActionByFuncName(Activity act, String func, Object actMsg) {
		try {
			Method funcMethod = getClass().getMethod(func, String.class);
			if (funcMethod != null && actMsg != null) {
				funcMethod.invoke(this, actMsg.toString());
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean doBackPressed(Activity act) {
		return false;
	}

	@Override
	public void doNewIntent(Activity act, Intent intent) {
	}
}

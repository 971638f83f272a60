/*
 * Holds an ordered list of plugins and acts as a single plugin toward the host. Lifecycle calls
 * are forwarded to every plugin in insertion order. Actions are routed to plugins by type in
 * postAction, postActionByFuncName and getPlugins. They are routed by name in postSdkAction, and
 * through a priority list of names with a readiness check in postReadyAction. Plugins and the
 * config should be in place before the lifecycle starts, because setConfig only reaches plugins
 * already in the list.
 */
package com.bravavo.game.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bravavo.game.config.IGameConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GamePluginMgr extends AbsGamePlugin {
	private static final String TAG						 = "GamePluginMgr";

	private List<IGamePlugin>		m_pluginList = new ArrayList<IGamePlugin>();
	public String getPluginType() {
		return "GamePluginMgr";
	}

	public String getPluginName() {
		return "";
	}
	
	@Override
	public boolean isReady() {
		return true;
	}

	/**
	 * Sends the action to every plugin whose type equals actTarget exactly; a null actTarget
	 * throws.
	 */
	public void postAction(Activity act, String actTarget, int actTag, String actMsg) {
		for (IGamePlugin plugin : m_pluginList) {
			if (actTarget.equals(plugin.getPluginType())) {
				plugin.doAction(act, actTag, actMsg);
			}
		}
	}

	/**
	 * Expects JSON with "sdk", "func" and "info". A missing key raises JSONException, which is
	 * printed, and nothing is dispatched. Every plugin whose name matches "sdk" exactly gets the
	 * call.
	 */
	public void postSdkAction(Activity act, String actMsg) {
		try {
			JSONObject obj = new JSONObject(actMsg);
			String sdkName = obj.getString("sdk");
			String func = obj.getString("func");
			Object info = obj.get("info");
			if (sdkName != null) {
				for (IGamePlugin plugin : m_pluginList) {
					if (sdkName.equals(plugin.getPluginName())) {
						plugin.doActionByFuncName(act, func, info);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same message shape as postSdkAction minus "sdk", but plugins are matched by type against
	 * actTarget.
	 */
	public void postActionByFuncName(Activity act, String actTarget, String actMsg) {
		try {
			JSONObject obj = new JSONObject(actMsg);
			String func = obj.getString("func");
			Object info = obj.get("info");
			for (IGamePlugin plugin : m_pluginList) {
				if (actTarget.equals(plugin.getPluginType())) {
					plugin.doActionByFuncName(act, func, info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With a null or empty plats string, every plugin of the type gets the action whether ready or
	 * not. Otherwise, for "a,b", only the first plugin named "a" (case-insensitive) is checked. If
	 * it is ready it alone acts. If not, "b" is tried next, so at most one plugin acts.
	 */
	public void postReadyAction(Activity act, String actTarget, int actTag, String actPlats, String actMsg) {
		List<IGamePlugin> _list = getPlugins(actTarget);
		String platInfo = actPlats;
		if (platInfo == null) {
			platInfo = "";
		}
		if ("".equals(platInfo)) {
			for (IGamePlugin plugin : _list) {
				plugin.doAction(act, actTag, actMsg);
			}
		} else {
			// comma-separated platform names, tried in order until one is ready
			String[] plats = platInfo.split(",");
			for (int i = 0; i < plats.length; i++) {
				Log.d(TAG, "postReadyAction: " + plats[i]);
				boolean bDo = false;
				for (IGamePlugin plugin : _list) {
					if (plats[i].equalsIgnoreCase(plugin.getPluginName())) {
						if (plugin.isReady()) {
							Log.d(TAG, "postReadyAction ready pluginName: " + plugin.getPluginName());
							plugin.doAction(act, actTag, actMsg);
							bDo = true;
						}
						else{
							Log.d(TAG, "postReadyAction un ready pluginName: " + plugin.getPluginName());
						}
						break;
					}
				}
				if (bDo) {
					break;
				}
			}
		}
	}

	/**
	 * Returns a new list, so callers can keep it while the manager's list changes.
	 */
	public List<IGamePlugin> getPlugins(String strPluginTag) {
		List<IGamePlugin> _list = new ArrayList<IGamePlugin>();
		for (IGamePlugin plugin : m_pluginList) {
			if (strPluginTag.equals(plugin.getPluginType())) {
				_list.add(plugin);
			}
		}
		return _list;
	}

	public void addPlugin(IGamePlugin plugin) {
		m_pluginList.add(plugin);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void addPluginByName(String pluginName) {
		if (!pluginName.equals("")) {
			try {
				Class pluginClass = Class.forName(pluginName);
				if (pluginClass != null) {
					Object plugin = pluginClass.newInstance();
					if (plugin instanceof IGamePlugin) {
						if (plugin != null) {
							Log.e(TAG, "load plugin name: " + pluginName);
							m_pluginList.add((IGamePlugin) plugin);
						}
					}
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	public void removeAllPlugin() {
		if (m_pluginList != null) {
			Iterator<IGamePlugin> it = m_pluginList.iterator();
			while (it.hasNext()) {
				it.next();
				it.remove();
			}
		}
	}
	@Override
	public void setConfig(IGameConfig cfg) {
		super.setConfig(cfg);
		for (IGamePlugin plugin : m_pluginList) {
			plugin.setConfig(cfg);
		}		
	}

	@Override
	public boolean doCreate(Activity act, Bundle savedInstanceState) {
		for (IGamePlugin plugin : m_pluginList) {
			plugin.doCreate(act, savedInstanceState);
		}
		return true;
	}

	@Override
	public void doDestroy(Activity act) {
		for (IGamePlugin plugin : m_pluginList) {
			plugin.doDestroy(act);
		}
	}

	@Override
	public void doStart(Activity act) {
		for (IGamePlugin plugin : m_pluginList) {
			plugin.doStart(act);
		}
	}

	@Override
	public void doStop(Activity act) {
		for (IGamePlugin plugin : m_pluginList) {
			plugin.doStop(act);
		}
	}

	@Override
	public void doResume(Activity act, boolean isBefore) {
		for (IGamePlugin plugin : m_pluginList) {
			plugin.doResume(act, isBefore);
		}
	}

	@Override
	public void doPause(Activity act, boolean isBefore) {
		for (IGamePlugin plugin : m_pluginList) {
			plugin.doPause(act, isBefore);
		}
	}

	@Override
	public void doSaveInstanceState(Activity act, Bundle outState) {
		for (IGamePlugin plugin : m_pluginList) {
			plugin.doSaveInstanceState(act, outState);
		}
	}
	@Override
	public boolean doActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
		for (IGamePlugin plugin : m_pluginList) {
			if(plugin.doActivityResult(act, requestCode, resultCode, data)){
				break;
			}
		}
		return true;
	}
	@Override
	public boolean doBackPressed(Activity act) {
		boolean bAction = false;
		for (IGamePlugin plugin : m_pluginList) {
			if(plugin != null
				&& plugin.doBackPressed(act)){
				bAction = true;
				break;
			}
		}
		return bAction;
	}
	@Override
	public void doNewIntent(Activity act, Intent intent) {
		for (IGamePlugin plugin : m_pluginList) {
			if(plugin != null){
				plugin.doNewIntent(act, intent);
			}
		}
	}
	@Override
	public void doAction(Activity act, int actTag, String actMsg) {
	}
	@Override
	public void doActionByFuncName(Activity act, String func, Object actMsg) {
	}
}

package com.bravavo.game.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Config over the JSON object the game sends. Info that is not a JSON object is printed and
 * leaves the config empty.
 */
public class GameConfig implements IGameConfig {
	/**
	 * Starts empty so a failed parse leaves a config with no keys, never null.
	 */
	private JSONObject m_jsonConfig = new JSONObject();

	public GameConfig(String info) {
		try {
			m_jsonConfig = new JSONObject(info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean containsKeys(String[] keys) {
		// An empty keys array gives true.
		for (String key : keys) {
			if (!m_jsonConfig.has(key)) {
				return false;
			}
		}
		return true;
	}
}

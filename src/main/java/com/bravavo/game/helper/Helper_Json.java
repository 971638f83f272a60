package com.bravavo.game.helper;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Helper_Json {
	/**
	 * A Bundle as one JSON object, each key with its value.
	 */
	public static String toJsonString(Bundle bundle) {
		JSONObject obj = new JSONObject();
		for (String key : bundle.keySet()) {
			try {
				// A value wrap cannot convert comes back null, and put with null drops the key.
				obj.put(key, JSONObject.wrap(bundle.get(key)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj.toString();
	}
}

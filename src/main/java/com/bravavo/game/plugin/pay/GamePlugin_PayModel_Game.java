/*
 * Purchase request parsed from JSON. It requires "channel", "id", "money" and "ex" in that order,
 * stopping at the first one missing. Fields read before that point stay set.
 */
package com.bravavo.game.plugin.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class GamePlugin_PayModel_Game {
	public int		m_nPayMode;
	public String		m_nID;
	public int		m_nCoins;
	public String		m_strExInfo;

	public float		m_fRate			= 1.0f;
	public int		m_nStatus;
	public String		m_strPlayID		= "";
	public String		m_strPlayAreaID		= "";

	/**
	 * A value of the wrong type throws JSONException instead of returning false. Optional keys are
	 * read only after all required ones are present.
	 */
	public boolean wrapJsonObject(JSONObject jsonObj, String errorInfo)
			throws JSONException {
		boolean bRet = true;
		if (jsonObj.has("channel")) {
			m_nPayMode = jsonObj.getInt("channel");
		} else {
			bRet = false;
		}
		if (bRet) {
			if (jsonObj.has("id")) {
				m_nID = jsonObj.getString("id");
			} else {
				bRet = false;
			}
			if (bRet) {
				if (jsonObj.has("money")) {
					m_nCoins = jsonObj.getInt("money");
				} else {
					bRet = false;
				}
				if (bRet) {
					if (jsonObj.has("ex")) {
						m_strExInfo = jsonObj
								.getString("ex");
					} else {
						bRet = false;
					}
					if (bRet) {
						if (jsonObj.has("rate")) {
							// Rate arrives as a whole-number percentage: 150 gives 1.5f, and
							// without the key the rate stays 1.0f.
							m_fRate = jsonObj.getInt("rate") / 100.0f;
						}
						if (jsonObj.has("playerID")) {
							m_strPlayID = jsonObj.getString("playerID");
						}
						if (jsonObj.has("playerAreaID")) {
							m_strPlayAreaID = jsonObj.getString("playerAreaID");
						}
					}
				}
			}
		}
		return bRet;
	}
}

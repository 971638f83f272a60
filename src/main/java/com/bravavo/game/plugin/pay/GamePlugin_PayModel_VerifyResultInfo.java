package com.bravavo.game.plugin.pay;

import android.os.Bundle;

import com.bravavo.game.helper.Helper_Json;

/**
 * A verification's answer: whether the order holds, and the order info it was asked about.
 */
public class GamePlugin_PayModel_VerifyResultInfo {
	private boolean	m_bValid;
	private String	m_strOrderInfo;

	/**
	 * strOrderInfo is the text that was asked about, passed back as it came.
	 */
	public GamePlugin_PayModel_VerifyResultInfo(boolean bValid, String strOrderInfo) {
		m_bValid = bValid;
		m_strOrderInfo = strOrderInfo;
	}

	public boolean isValid() {
		return m_bValid;
	}

	public String toJsonString() {
		Bundle infos = new Bundle();
		// Same convention as the other results: 0 valid, 1 not.
		infos.putInt("ret", m_bValid ? 0 : 1);
		infos.putString("order_info", m_strOrderInfo);
		return Helper_Json.toJsonString(infos);
	}
}

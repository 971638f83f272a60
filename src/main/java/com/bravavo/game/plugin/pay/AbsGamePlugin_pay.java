/*
 * Base for payment plugins. Tag 0 parses a JSON purchase request into a GamePlugin_PayModel_Game
 * and hands it to payToBuyCoin, and tag 1 forwards a verification message. Outcomes are reported
 * to the UI through GameDispatcher for the front entry of a pending-item queue, which is then
 * removed. A status integer tracks setup, from -1 initially to 1 during setup, then 0 or 2 after
 * init.
 */
package com.bravavo.game.plugin.pay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bravavo.game.GameDispatcher;
import com.bravavo.game.helper.Helper_Json;
import com.bravavo.game.plugin.AbsGamePlugin;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsGamePlugin_pay extends AbsGamePlugin implements
		IAction_Pay {

	@Override
	public String getPluginType() {
		return "pay";
	}
	@Override
	public String getPluginName() {
		return "";
	}
	protected int																					m_nPayPlatStatus	= -1;
	protected boolean																			m_bPaying					= false;
	protected Vector<GamePlugin_PayModel_Game>	m_vPayItemInfos		= new Vector<GamePlugin_PayModel_Game>();

	@Override
	public void doAction(Activity act, int actTag, String actMsg) {
		switch (actTag) {
		case 0: {
			// A request missing a required field is logged and not paid; malformed JSON is
			// printed.
			try {
				JSONObject obj = new JSONObject(actMsg);
				GamePlugin_PayModel_Game item = new GamePlugin_PayModel_Game();
				if (item != null) {
					String errorInfo = "";
					if (item.wrapJsonObject(obj, errorInfo)) {
						payToBuyCoin(act, item);
					} else {
						Log.e("pay", "wrap pay item failure: " + errorInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;
		case 1: {
			verifyPayResultWithInfo(act, actMsg);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the paying flag and drops the front pending item; with an empty queue only the flag
	 * changes.
	 */
	protected void clearInfo() {
		m_bPaying = false;
		if (m_vPayItemInfos.size() > 0) {
			m_vPayItemInfos.removeElementAt(0);
		}
		Log.e("pay", "m_vPayItemInfos.size():" + m_vPayItemInfos.size());
	}

	protected void payResultFailure() {
		m_bPaying = false;
		if (m_vPayItemInfos.size() > 0) {
			doPayResult(1,
					m_vPayItemInfos.get(0),
					null);
		}
	}

	protected void payResultSuccess(GamePlugin_PayModel_Order item) {
		m_bPaying = false;
		if (m_vPayItemInfos.size() > 0) {
			doPayResult(0,
					m_vPayItemInfos.get(0), item);
		}
	}

	/**
	 * The item argument is only read when nRet is 0, which is why the failure path passes null.
	 * The message body is the return code followed directly by JSON, e.g. "0{...}" for success.
	 */
	protected void doPayResult(int nRet,
			GamePlugin_PayModel_Game info, GamePlugin_PayModel_Order item) {
		Bundle infos = new Bundle();
		infos.putInt("ret", nRet);
		infos.putString("goodsID", info.m_nID);
		if (nRet == 0) {
			infos.putInt("coins", info.m_nCoins);
			infos.putString("ex", info.m_strExInfo);
			infos.putString("orderID", item.getOrderId());
			infos.putLong("payTime", item.getPurchaseTime());
			infos.putString("payToken", item.getToken());
			infos.putString("channel", item.getAppStore());
			infos.putFloat("currency", item.getCurrencyAmount());
			infos.putFloat("currencyAmount", item.getPurchaseAmount());
			infos.putString("currencyName",
					item.getPurchaseCurrency());
			infos.putString("custom_uid", item.getUserId());
			infos.putInt("custom_coin", item.getProductCount());
			infos.putString("order_info", item.toString());
		} else {
			nRet = 1;
		}
		GameDispatcher.postUIMsgFromJava("16",
				"" + nRet + Helper_Json.toJsonString(infos));
		clearInfo();
	}

	public void postVerifyResultMsg(
			GamePlugin_PayModel_VerifyResultInfo info) {
		if (info != null) {
			GameDispatcher.postUIMsgFromJava(
					info.isValid() ? "17"
							: "18",
					info.toJsonString());
		}
	}

	/**
	 * Only status 0, reached by a successful init, allows paying.
	 */
	public boolean canPay() {
		boolean bRet = false;
		if (m_nPayPlatStatus == 0) {
			bRet = true;
		} else if (m_nPayPlatStatus == 2) {
		}
		return bRet;
	}

	/**
	 * True for the initial -1 and for 2 after a failed init; false while set up or initialising.
	 */
	public boolean paySystem_canSetup() {
		return m_nPayPlatStatus != 0
				&& m_nPayPlatStatus != 1;
	}

	public void paySystem_setup() {
		if (m_nPayPlatStatus == 1) {
			return;
		}
		m_nPayPlatStatus = 1;
	}

	/**
	 * Init status 0 marks the platform usable and calls doPay. Status 1 records failure as 2 and
	 * reports a failed payment for the front item. Other values leave the status unchanged.
	 */
	public void paySystem_init(int nStatus) {
		m_bPaying = false;
		switch (nStatus) {
		case 0:
			m_nPayPlatStatus = 0;
			doPay();
			break;
		case 1:
			m_nPayPlatStatus = 2;
			payResultFailure();
			break;
		default:
			break;
		}
	}
}

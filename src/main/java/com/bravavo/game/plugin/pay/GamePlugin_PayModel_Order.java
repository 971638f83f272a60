/*
 * Holds one store order as nine fields set once in the constructor. toString writes them under
 * fixed JSON keys and fromString reads the same keys back, so an order's string survives the trip
 * out to the game and back into verification. The token is the field GamePlugin_Pay_GooglePlay
 * checks when verifying.
 */
package com.bravavo.game.plugin.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order the store issued. toString gives it as JSON, and fromString reads that back.
 */
public class GamePlugin_PayModel_Order {
	private String	m_strOrderId;
	private String	m_strToken;
	private long		m_lPurchaseTime;
	private String	m_strAppStore;
	/**
	 * Unit price. GamePlugin_Pay_GooglePlay sets purchaseAmount to this times the product count,
	 * so price 9.0 and count 1 give 9.0.
	 */
	private float		m_fCurrencyAmount;
	private float		m_fPurchaseAmount;
	private String	m_strPurchaseCurrency;
	private String	m_strUserId;
	private int			m_nProductCount;

	public GamePlugin_PayModel_Order(String orderId, String token, long purchaseTime, String appStore,
			float currencyAmount, float purchaseAmount, String purchaseCurrency, String userId,
			int productCount) {
		m_strOrderId = orderId;
		m_strToken = token;
		m_lPurchaseTime = purchaseTime;
		m_strAppStore = appStore;
		m_fCurrencyAmount = currencyAmount;
		m_fPurchaseAmount = purchaseAmount;
		m_strPurchaseCurrency = purchaseCurrency;
		m_strUserId = userId;
		m_nProductCount = productCount;
	}

	/**
	 * The order in info, or null when info is not an order.
	 */
	public static GamePlugin_PayModel_Order fromString(String info) {
		try {
			JSONObject obj = new JSONObject(info);
			// Every key is required: a missing key or a wrong type throws, and the catch returns
			// null instead of a partial order.
			return new GamePlugin_PayModel_Order(obj.getString("orderId"), obj.getString("token"),
					obj.getLong("purchaseTime"), obj.getString("appStore"),
					(float) obj.getDouble("currencyAmount"), (float) obj.getDouble("purchaseAmount"),
					obj.getString("purchaseCurrency"), obj.getString("userId"),
					obj.getInt("productCount"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getOrderId() {
		return m_strOrderId;
	}

	public String getToken() {
		return m_strToken;
	}

	public long getPurchaseTime() {
		return m_lPurchaseTime;
	}

	public String getAppStore() {
		return m_strAppStore;
	}

	public float getCurrencyAmount() {
		return m_fCurrencyAmount;
	}

	public float getPurchaseAmount() {
		return m_fPurchaseAmount;
	}

	public String getPurchaseCurrency() {
		return m_strPurchaseCurrency;
	}

	public String getUserId() {
		return m_strUserId;
	}

	public int getProductCount() {
		return m_nProductCount;
	}

	@Override
	public String toString() {
		JSONObject obj = new JSONObject();
		try {
			// A null string field makes put drop its key, so fromString cannot read such an
			// order's string back.
			obj.put("orderId", m_strOrderId);
			obj.put("token", m_strToken);
			obj.put("purchaseTime", m_lPurchaseTime);
			obj.put("appStore", m_strAppStore);
			// The float widens to double here, so 9.99f is written as 9.989999771118164, and the
			// float cast in fromString turns that back into 9.99f.
			obj.put("currencyAmount", m_fCurrencyAmount);
			obj.put("purchaseAmount", m_fPurchaseAmount);
			obj.put("purchaseCurrency", m_strPurchaseCurrency);
			obj.put("userId", m_strUserId);
			obj.put("productCount", m_nProductCount);
		} catch (JSONException e) {
			// put throws for a non-finite amount, which leaves every key after it out of the
			// returned string.
			e.printStackTrace();
		}
		return obj.toString();
	}
}

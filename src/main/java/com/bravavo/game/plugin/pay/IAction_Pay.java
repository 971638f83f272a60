package com.bravavo.game.plugin.pay;

import android.app.Activity;

/**
 * What the shared pay flow leaves to a store.
 */
public interface IAction_Pay {
	/**
	 * Queues the item and pays it once the store is set up.
	 */
	public void payToBuyCoin(Activity act, GamePlugin_PayModel_Game item);

	/**
	 * info is the "order_info" of a paid result; the answer goes out with postVerifyResultMsg.
	 */
	public void verifyPayResultWithInfo(Activity act, String info);

	/**
	 * Pays the head of the queue unless a payment is already running.
	 */
	public void doPay();
}

/*
 * Queues pay items in the inherited list and pays them one at a time through StoreBilling.
 * doCreate keeps the activity and starts connecting at once. payToBuyCoin pays right away when
 * canPay allows; otherwise it starts another setup when paySystem_canSetup allows, and the item
 * stays queued either way. Each purchase answer becomes an order passed to payResultSuccess, or a
 * payResultFailure when the store returns no purchase.
 */
package com.bravavo.game.plugin.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.play.billing.StoreBilling;

/**
 * Pay plugin on the store's billing. It sets the store up on create and is ready once the store
 * answers.
 */
public class GamePlugin_Pay_GooglePlay extends AbsGamePlugin_pay {
	/**
	 * Null until setupStore runs, and doPay and verifyPayResultWithInfo use it, so doCreate must
	 * have run first.
	 */
	private StoreBilling m_billing = null;

	@Override
	public String getPluginName() {
		return "googleplay";
	}

	@Override
	public boolean isReady() {
		return canPay();
	}

	/**
	 * The store's answer calls paySystem_init: 0 ready (pays what is queued), 1 failed.
	 */
	private void setupStore() {
		paySystem_setup();
		m_billing = new StoreBilling(_activity);
		m_billing.connect(new StoreBilling.ConnectListener() {
			@Override
			public void onConnected(boolean bOk) {
				paySystem_init(bOk ? 0 : 1);
			}
		});
	}

	@Override
	public void payToBuyCoin(Activity act, GamePlugin_PayModel_Game item) {
		m_vPayItemInfos.add(item);
		if (canPay()) {
			doPay();
		} else if (paySystem_canSetup()) {
			setupStore();
		}
	}

	/**
	 * rate turns the game's money into the store's price.
	 */
	@Override
	public void doPay() {
		// Only one purchase runs at a time: while m_bPaying is set, newly queued items wait.
		if (m_bPaying || m_vPayItemInfos.isEmpty()) {
			return;
		}
		m_bPaying = true;
		// The head is read, not removed, so it stays queued while its purchase runs.
		GamePlugin_PayModel_Game item = m_vPayItemInfos.get(0);
		m_billing.purchase(item.m_nID, item.m_nCoins * item.m_fRate, 1, item.m_strPlayID,
				new StoreBilling.PurchaseListener() {
					@Override
					public void onPurchase(StoreBilling.Purchase p) {
						if (p == null) {
							payResultFailure();
						} else {
							// Unit price and total come from the same purchase, so price 9.0 with
							// quantity 1 gives 9.0 and 9.0. The app store is recorded as
							// "googleplay".
							payResultSuccess(new GamePlugin_PayModel_Order(p.orderId, p.token,
									p.purchaseTime, getPluginName(), p.price, p.price * p.quantity,
									p.currency, p.userId, p.quantity));
						}
					}
				});
	}

	@Override
	public void verifyPayResultWithInfo(Activity act, String info) {
		GamePlugin_PayModel_Order order = GamePlugin_PayModel_Order.fromString(info);
		// An unreadable order counts as invalid without asking the store, because && skips
		// isIssued. Otherwise the order holds only if the store issued its token.
		postVerifyResultMsg(new GamePlugin_PayModel_VerifyResultInfo(
				order != null && m_billing.isIssued(order.getToken()), info));
	}

	@Override
	public boolean doCreate(Activity act, Bundle savedInstanceState) {
		_activity = act;
		setupStore();
		return true;
	}

	@Override
	public void doDestroy(Activity act) {
	}

	@Override
	public void doStart(Activity act) {
	}

	@Override
	public void doStop(Activity act) {
	}

	@Override
	public void doResume(Activity act, boolean isBefore) {
	}

	@Override
	public void doPause(Activity act, boolean isBefore) {
	}

	@Override
	public void doSaveInstanceState(Activity act, Bundle outState) {
	}

	@Override
	public boolean doActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
		return false;
	}
}

package com.google.android.play.billing;

import android.content.Context;

import java.util.Currency;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the store's billing. It connects at once; every purchase answers unpaid unless a
 * test's own call to setPaid says otherwise. A paid purchase issues a new order with its own order
 * id, token and time, and only the tokens it issued verify.
 */
public class StoreBilling {
	public interface ConnectListener {
		void onConnected(boolean bOk);
	}

	public interface PurchaseListener {
		/** purchase is null when the purchase was not paid. */
		void onPurchase(Purchase purchase);
	}

	public static class Purchase {
		public final String orderId = "order-" + UUID.randomUUID();
		public final String token = UUID.randomUUID().toString();
		public final long purchaseTime = System.currentTimeMillis();
		public final String productId;
		public final float price;
		public final String currency = Currency.getInstance(Locale.getDefault()).getCurrencyCode();
		public final int quantity;
		public final String userId;

		Purchase(String productId, float price, int quantity, String userId) {
			this.productId = productId;
			this.price = price;
			this.quantity = quantity;
			this.userId = userId;
		}
	}

	private static boolean sPaid = false;
	private static final Set<String> sIssuedTokens = new HashSet<String>();

	/** For tests only: whether the purchases that follow are paid. */
	public static void setPaid(boolean bPaid) {
		sPaid = bPaid;
	}

	public StoreBilling(Context context) {
	}

	public void connect(ConnectListener listener) {
		listener.onConnected(true);
	}

	public void purchase(String productId, float price, int quantity, String userId,
			PurchaseListener listener) {
		if (!sPaid) {
			listener.onPurchase(null);
			return;
		}
		Purchase purchase = new Purchase(productId, price, quantity, userId);
		sIssuedTokens.add(purchase.token);
		listener.onPurchase(purchase);
	}

	public boolean isIssued(String token) {
		return sIssuedTokens.contains(token);
	}
}

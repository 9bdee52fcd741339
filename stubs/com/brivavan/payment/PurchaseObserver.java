/*
 * STAND-IN, not the real thing: the observer side of the plain in-app billing stand-in (see
 * BillingService). Listed in the README.
 */
package com.brivavan.payment;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the answers of the billing service, registered through ResponseHandler.
 */
public abstract class PurchaseObserver {
	protected final Activity mActivity;
	protected final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);
}

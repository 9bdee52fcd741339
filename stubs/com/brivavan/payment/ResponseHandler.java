/*
 * STAND-IN, not the real thing: delivers the answers of the plain in-app billing stand-in (see
 * BillingService) to the registered observer. Listed in the README.
 */
package com.brivavan.payment;

import android.content.Context;

/**
 * Holds the one registered PurchaseObserver and hands it the billing service's answers.
 */
public class ResponseHandler {
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		sPurchaseObserver = null;
	}

	/** Passes on whether billing is supported. */
	public static void checkBillingSupportedResponse(boolean supported) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.onBillingSupported(supported);
		}
	}

	/** Passes on the answer to a purchase request. */
	public static void responseCodeReceived(Context context,
			BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.onRequestPurchaseResponse(request, responseCode);
		}
	}
}

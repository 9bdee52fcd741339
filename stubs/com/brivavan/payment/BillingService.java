/*
 * STAND-IN, not the real thing: a plain stand-in for the Android Market in-app billing service.
 * It answers unpaid: billing is not supported and no purchase is sent, so none succeeds. Only a
 * test's own call changes that (billingSupported, then ResponseHandler.responseCodeReceived).
 * Listed in the README.
 */
package com.brivavan.payment;

import android.content.Context;

/**
 * The billing service the Activity binds to. Requests it sends are answered through
 * ResponseHandler.
 */
public class BillingService {
	/** Whether billing is supported; false unless a test sets it. */
	public static boolean billingSupported;
	/** The last purchase sent, for a test to answer. */
	public static RequestPurchase lastRequest;

	private Context context;

	/** A request to buy one item. */
	public class RequestPurchase {
		public final String mProductId;
		public final String mDeveloperPayload;

		public RequestPurchase(String itemId, String developerPayload) {
			mProductId = itemId;
			mDeveloperPayload = developerPayload;
		}
	}

	/** A request for the items bought before. */
	public class RestoreTransactions {
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Asks whether billing is supported; the answer also goes to the observer.
	 * @return whether it is
	 */
	public boolean checkBillingSupported() {
		ResponseHandler.checkBillingSupportedResponse(billingSupported);
		return billingSupported;
	}

	/**
	 * Sends a purchase of the item.
	 * @return false when it could not be sent
	 */
	public boolean requestPurchase(String productId, String developerPayload) {
		if (!billingSupported) {
			return false;
		}
		lastRequest = new RequestPurchase(productId, developerPayload);
		return true;
	}

	public void unbind() {
		context = null;
	}
}

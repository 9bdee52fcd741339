/*
 * STAND-IN, not the real thing: constants of the Android Market in-app billing service, for the
 * plain billing stand-in in this folder (see BillingService). Listed in the README.
 */
package com.brivavan.payment;

/**
 * Purchase states and response codes of in-app billing.
 */
public class Consts {
	/** State of an item in a purchase state change. */
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED
	}

	/** Answer of the billing service to a request. */
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR
	}
}

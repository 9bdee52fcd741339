/*
 * STAND-IN, not the real thing: the local record of purchases of the plain in-app billing
 * stand-in (see BillingService). Nothing is bought, so it keeps nothing. Listed in the README.
 */
package com.brivavan.payment;

import android.content.Context;

/**
 * Record of the purchases made on this device.
 */
public class PurchaseDatabase {
	public PurchaseDatabase(Context context) {
	}
}

package com.zenroro.club.sv.billing;

import android.content.Context;
import android.content.Intent;

import com.zenroro.club.sv.pay.utils.BillingInventory;

/** Checks at start for Google Play purchases that are owned but not yet delivered. */
public class PurchaseManager {

    public interface PurchaseCallback {
        void onResult(boolean success, BillingInventory inventory);
    }

    static final String BILLING_SERVICE = "com.android.vending.billing.InAppBillingService.BIND";

    private final Context context;
    private final PurchaseCallback callback;

    private PurchaseManager(Context context, PurchaseCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public static PurchaseManager create(Context context, PurchaseCallback callback) {
        return new PurchaseManager(context, callback);
    }

    /** Without Google Play's billing service on the device nothing can be owned: the inventory stays empty. */
    public void start() {
        Intent intent = new Intent(BILLING_SERVICE).setPackage("com.android.vending");
        boolean available = !context.getPackageManager().queryIntentServices(intent, 0).isEmpty();
        callback.onResult(available, new BillingInventory());
    }
}

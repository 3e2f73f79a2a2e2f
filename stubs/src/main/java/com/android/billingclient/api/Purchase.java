// Stand-in for Play Billing's Purchase (not served by the registry). The stand-in store makes no purchases; only a
// test's own call builds one, from the purchase's JSON as the store gives it, to hand to onPurchasesUpdated.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    private final JSONObject purchase;

    /**
     * The signature is dropped; Play Billing keeps it for getSignature().
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        purchase = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() {
        return purchase.optString("orderId");
    }

    public String getPurchaseToken() {
        return purchase.optString("purchaseToken");
    }
}

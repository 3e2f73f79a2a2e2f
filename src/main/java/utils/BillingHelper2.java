/*
 * Runs one subscription purchase through the Play Billing client. purchase connects when needed
 * and asks for the product's details. onProductDetailsResponse launches the purchase flow on the
 * activity that purchase remembered. onPurchasesUpdated records a successful order, reports it to
 * the backend and shows a toast. Failed queries and failed launches are routed into
 * onPurchasesUpdated, so they end in the same toast.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Collections;
import java.util.List;

import activation.ActivationSender;
import callfilter.app.R;

/** The shared Play Billing connection of the support and subscription screens. */
public final class BillingHelper2 implements BillingClientStateListener, PurchasesUpdatedListener, ProductDetailsResponseListener {
    /**
     * Shared holder; nothing here assigns it.
     */
    public static BillingHelper2 instance;

    public final Context context;
    public BillingClient client;
    /**
     * Set by each purchase call and read when the details arrive, so a later call replaces it.
     */
    public Activity purchaseActivity;

    public BillingHelper2(Context context) {
        // Keeping only the application context avoids holding an activity alive.
        this.context = context.getApplicationContext();
    }

    public final int getConnectionState() {
        // Reports DISCONNECTED before connect has built a client.
        return client == null ? BillingClient.ConnectionState.DISCONNECTED : client.getConnectionState();
    }

    public final void connect(Context context) {
        // This object receives purchase results; startConnection is asynchronous and reports back
        // in onBillingSetupFinished.
        client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        client.startConnection(this);
    }

    /** Asks the store for the subscription, then opens its purchase flow. */
    public final void purchase(Activity activity, String productId) {
        if (client == null) {
            connect(activity.getApplicationContext());
        }
        purchaseActivity = activity;
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.SUBS).build();
        // The answer arrives later in onProductDetailsResponse.
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build(), this);
    }

    @Override
    public final void onProductDetailsResponse(BillingResult result, List<ProductDetails> details) {
        // A failed query or an unknown product id ends as a not-done toast through a null purchase
        // list.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details.isEmpty()) {
            onPurchasesUpdated(result, null);
            return;
        }
        ProductDetails product = details.get(0);
        // Only the first product and its first offer are used.
        String offerToken = product.getSubscriptionOfferDetails().get(0).getOfferToken();
        BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product).setOfferToken(offerToken).build();
        BillingResult launch = client.launchBillingFlow(purchaseActivity, BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params)).build());
        // With OK the outcome arrives later through onPurchasesUpdated; any other code is reported
        // now.
        if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            onPurchasesUpdated(launch, null);
        }
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A cancelled flow, an error code, a null list or an empty list all count as not paid.
        boolean paid = result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty();
        if (paid) {
            // recorded and reported as a coin order is (CoinClickListener)
            Purchase purchase = purchases.get(0);
            // apply writes in the background; serverSyncPending marks the order as not yet
            // confirmed, and BackendTest shows boot reporting such an order to activate.php.
            context.getSharedPreferences("Settings", 0).edit().putBoolean("isSubscribed", true)
                    .putString("token", purchase.getPurchaseToken()).putString("order", purchase.getOrderId())
                    .putBoolean("serverSyncPending", true).apply();
            ActivationSender.send(new ActivationSender(context, 11), purchase.getPurchaseToken(), purchase.getOrderId());
        }
        Toast.makeText(context, context.getString(paid ? R.string.billing_purchase_done : R.string.billing_purchase_not_done), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        // Only logs; the client is not rebuilt here.
        Log.d("BillingHelper2", "Billing setup finished: " + result.getResponseCode());
    }

    @Override
    public final void onBillingServiceDisconnected() {
        Log.d("BillingHelper2", "Billing service disconnected");
    }
}

// Stand-in for Play Billing's ProductDetails (not served by the registry): a product with its one offer.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Unlike Play's, each product gets exactly one offer, its token being type:id.
 */
public final class ProductDetails {
    final String productId;
    private final List<SubscriptionOfferDetails> offers;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.offers = Collections.singletonList(new SubscriptionOfferDetails(productType + ":" + productId));
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}

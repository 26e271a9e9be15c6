// Stand-in for Google Play Billing, which no registry here serves: a store that offers nothing
// and delivers no purchase unless a test calls BillingClient.offerForTest.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Holds only product and token; the library's Purchase also reports purchase state.
 */
public class Purchase {
    private final String productId;
    private final String purchaseToken;

    Purchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }
}

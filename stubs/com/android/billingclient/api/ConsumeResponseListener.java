// Stand-in for Google Play Billing, which no registry here serves: a store that offers nothing
// and delivers no purchase unless a test calls BillingClient.offerForTest.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}

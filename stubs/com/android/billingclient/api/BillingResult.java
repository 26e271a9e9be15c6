// Stand-in for Google Play Billing, which no registry here serves: a store that offers nothing
// and delivers no purchase unless a test calls BillingClient.offerForTest.
package com.android.billingclient.api;

/**
 * No debug message here, unlike the library's BillingResult.
 */
public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}

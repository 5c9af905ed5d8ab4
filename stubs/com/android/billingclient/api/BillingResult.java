package com.android.billingclient.api;

/** Stand-in for com.android.billingclient.api.BillingResult (see BillingClient). */
public final class BillingResult {
    private final int responseCode;
    /**
     * Stored but never read; unlike the library, there is no getDebugMessage().
     */
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}

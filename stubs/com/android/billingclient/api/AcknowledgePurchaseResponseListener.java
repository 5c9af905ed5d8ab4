package com.android.billingclient.api;

import androidx.annotation.NonNull;

/** Stand-in for com.android.billingclient.api.AcknowledgePurchaseResponseListener (see BillingClient). */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult);
}

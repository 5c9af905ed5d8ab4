package com.android.billingclient.api;

import androidx.annotation.NonNull;
import java.util.List;

/** Stand-in for com.android.billingclient.api.PurchasesResponseListener (see BillingClient). */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases);
}

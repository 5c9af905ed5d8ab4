package com.android.billingclient.api;

import androidx.annotation.NonNull;
import java.util.List;

/** Stand-in for com.android.billingclient.api.ProductDetailsResponseListener (see BillingClient). */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList);
}

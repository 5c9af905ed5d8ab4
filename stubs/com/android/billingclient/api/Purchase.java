package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for com.android.billingclient.api.Purchase (see BillingClient): made only for a
 * product that a test has put among the owned ones.
 */
public final class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String productId;

    Purchase(String productId) {
        this.productId = productId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return "token:" + productId;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    @Override
    public String toString() {
        return "Purchase{products=" + getProducts() + "}";
    }
}

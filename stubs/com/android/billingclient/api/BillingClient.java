package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api, a billing
 * service not served here). It answers unpaid: it connects, reports no purchases, and every
 * billing flow ends with USER_CANCELED and no purchase. The products it lists come from the
 * listing billing-products.txt beside it (on the class path). Answers reach the listeners on
 * the main thread.
 *
 * Only test code can change the answers: the two package-private fields below have no setter,
 * so a test sets them from a helper of its own in this package.
 */
public class BillingClient {
    /** Test hook: product ids the user owns, answered by queryPurchasesAsync as purchased. */
    static final List<String> ownedProducts = new CopyOnWriteArrayList<>();
    /** Test hook: the response code of the connection (BILLING_UNAVAILABLE: no billing). */
    static int connectionResponseCode = BillingResponseCode.OK;

    public static final class ProductType {
        public static final String SUBS = "subs";
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {}

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        int code = connectionResponseCode;
        ready = code == BillingResponseCode.OK;
        main.post(() -> listener.onBillingSetupFinished(new BillingResult(code, ready ? "" : "Billing is not available")));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /** The listed products of the asked ids and types; unknown ids are left out, as the store does. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        if (ready) {
            List<ProductDetails> listing = listing();
            for (QueryProductDetailsParams.Product asked : params.products) {
                for (ProductDetails product : listing) {
                    if (product.getProductId().equals(asked.productId) && product.getProductType().equals(asked.productType)) found.add(product);
                }
            }
        }
        BillingResult result = result();
        main.post(() -> listener.onProductDetailsResponse(result, found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        if (ready) {
            for (ProductDetails product : listing()) {
                if (product.getProductType().equals(params.productType) && ownedProducts.contains(product.getProductId())) {
                    purchases.add(new Purchase(product.getProductId()));
                }
            }
        }
        BillingResult result = result();
        main.post(() -> listener.onQueryPurchasesResponse(result, purchases));
    }

    /** The flow "opens" (OK) and the user leaves it: onPurchasesUpdated(USER_CANCELED, null). */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result();
        main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private BillingResult result() {
        return ready ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
    }

    /** Lines of billing-products.txt: product id, type (subs or inapp), price text ('#' starts a comment). */
    private static List<ProductDetails> listing() {
        List<ProductDetails> products = new ArrayList<>();
        InputStream in = BillingClient.class.getResourceAsStream("billing-products.txt");
        if (in == null) {
            Log.w("BillingClient", "billing-products.txt is not on the class path: no products");
            return products;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] fields = line.replaceAll("#.*", "").trim().split("\\s+", 3);
                if (fields.length == 3) products.add(new ProductDetails(fields[0], fields[1], fields[2]));
            }
        } catch (java.io.IOException e) {
            Log.w("BillingClient", "billing-products.txt: " + e);
        }
        return products;
    }
}

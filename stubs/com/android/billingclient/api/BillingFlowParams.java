package com.android.billingclient.api;

import java.util.List;

/** Stand-in for com.android.billingclient.api.BillingFlowParams (see BillingClient). */
public final class BillingFlowParams {
    final List<ProductDetailsParams> productDetailsParamsList;
    final SubscriptionUpdateParams subscriptionUpdateParams;

    private BillingFlowParams(List<ProductDetailsParams> list, SubscriptionUpdateParams update) {
        this.productDetailsParamsList = list;
        this.subscriptionUpdateParams = update;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<ProductDetailsParams> list;
        private SubscriptionUpdateParams update;

        private Builder() {}

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            this.list = productDetailsParamsList;
            return this;
        }

        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams subscriptionUpdateParams) {
            this.update = subscriptionUpdateParams;
            return this;
        }

        public BillingFlowParams build() {
            if (list == null || list.isEmpty()) throw new IllegalArgumentException("Details of the products must be provided.");
            return new BillingFlowParams(list, update);
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;
        final String offerToken;

        private ProductDetailsParams(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails productDetails;
            private String offerToken;

            private Builder() {}

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                this.offerToken = offerToken;
                return this;
            }

            /**
             * Builds with whatever was set, even no ProductDetails; the Play Billing library's
             * build() throws when ProductDetails is missing.
             */
            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails, offerToken);
            }
        }
    }

    public static final class SubscriptionUpdateParams {
        final String oldPurchaseToken;
        final int replacementMode;

        private SubscriptionUpdateParams(String oldPurchaseToken, int replacementMode) {
            this.oldPurchaseToken = oldPurchaseToken;
            this.replacementMode = replacementMode;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class ReplacementMode {
            public static final int WITH_TIME_PRORATION = 1;
            public static final int DEFERRED = 6;
        }

        public static final class Builder {
            private String oldPurchaseToken;
            private int replacementMode;

            private Builder() {}

            public Builder setOldPurchaseToken(String purchaseToken) {
                this.oldPurchaseToken = purchaseToken;
                return this;
            }

            public Builder setSubscriptionReplacementMode(int subscriptionReplacementMode) {
                this.replacementMode = subscriptionReplacementMode;
                return this;
            }

            /**
             * Builds even with a null old purchase token; the Play Billing library's build()
             * rejects update parameters that name no old purchase.
             */
            public SubscriptionUpdateParams build() {
                return new SubscriptionUpdateParams(oldPurchaseToken, replacementMode);
            }
        }
    }
}

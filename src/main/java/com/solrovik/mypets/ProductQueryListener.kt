/*
 * Callback that receives the ProductDetails list produced by a billing product query.
 */
package com.solrovik.mypets

import com.android.billingclient.api.ProductDetails

interface ProductQueryListener {
    fun productDetailsQueryResult(products: MutableList<ProductDetails>)

}

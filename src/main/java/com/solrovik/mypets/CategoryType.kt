/*
 * Category record with an optional document ID and an optional name.
 */
package com.solrovik.mypets

data class CategoryType(
    val DocID: String?,
    val Category: String?,
)

/*
 * Holds one cost category name and its total, both nullable.
 */
package com.solrovik.mypets

data class CostsList (
    val costType: String?,
    val costTotal: Double?
)

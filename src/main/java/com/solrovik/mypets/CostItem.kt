/*
 * One cost row from any table: date text, type, details, amount.
 */
package com.solrovik.mypets

data class CostItem (
    val costDate: String,
    val type: String,
    val details: String,
    val cost: Double
    )

/*
 * Carries one feeding record for a pet, with the percentage eaten, the cost and an icon.
 */
package com.solrovik.mypets

data class FeedListQueryResult(val petID: Int, var ID: Int?, val feedDateTime: Long, var foodType: String?, val feedDetails: String?, val foodEaten: Boolean, val percentEaten: Int, val cost: Double?, val iconName: String?)

package com.solrovik.mypets

/**
 * Row of the feed list query; ID, FoodType, Cost and IconName may be null.
 */
data class FeedListQueryResult(val PetID: Int, var ID: Int?, val FeedDateTime: Long, var FoodType: String?, val FeedDetails: String?, val FoodEaten: Boolean, val PercentEaten: Int, val Cost: Double?, val IconName: String?)

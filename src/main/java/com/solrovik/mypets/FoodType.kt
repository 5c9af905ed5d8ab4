package com.solrovik.mypets

/**
 * Row of tblFoodTypes; IconName is null when that column is NULL.
 */
data class FoodType(val FoodType: String, val IconName: String?)

/*
 * Pairs a food type name with an optional icon name.
 */
package com.solrovik.mypets

data class FoodType(val foodType: String, val iconName: String?)

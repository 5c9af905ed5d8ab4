/*
 * Single-method callback that hands its implementer a list of Int values.
 */
package com.solrovik.mypets

interface PetsWithAlertsListener {
    fun petsWithAlerts(petList: List<Int>)
}

/*
 * Holds one health-list entry with every field nullable; only id and treatmentType can be
 * reassigned.
 */
package com.solrovik.mypets

data class HealthListQueryResult(val petID: Int?, var id: Int?, var treatmentType: String?, val medicalDetails: String?, val startDate: String?, val medicalTime: String?, val endDate: String?, val repeat: String?, val reminder: String?, val cost: Double?, val iconName: String?, val name: String?, val repeatDateTime: Long?, val completedDateTime: Long?)

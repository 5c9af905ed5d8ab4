package com.solrovik.mypets

/**
 * Row of the appointment list and details queries; name is the pet's name where it is read.
 */
data class ApptListQueryResult(
    val petID: Int?,
    var ID: Int?,
    val apptDate: String?,
    val apptTime: String?,
    val apptDuration: String?,
    var apptType: String?,
    val apptLocation: String?,
    val apptDetails: String?,
    val reminder: String?,
    val cost: Double?,
    val iconName: String?,
    val name: String?
)

package com.solrovik.mypets

/**
 * All fields are nullable, so a row with any missing column still maps.
 */
data class HealthListQueryResult(val PetID: Int?, var ID: Int?, var TreatmentType: String?, val MedicalDetails: String?, val StartDate: String?, val MedicalTime: String?, val EndDate: String?, val Repeat: String?, val Reminder: String?, val Cost: Double?, val IconName: String?, val Name: String?, val RepeatDateTime: Long?, val CompletedDateTime: Long?)

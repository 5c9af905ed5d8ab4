package com.solrovik.mypets

/**
 * Constant value that denotes that the alert is for an appointment
 */
const val ALERT_APPOINTMENT  = "APPOINTMENTS"

/**
 * Constant value that denotes that the alert is for a medical event
 */
const val ALERT_HEALTH = "MEDICAL"

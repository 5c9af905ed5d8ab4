package com.solrovik.mypets

/**
 * Both methods have empty default bodies, so an implementer overrides only the result it asks for.
 */
interface NotificationDetailsListener {
    // Callback to pass a query result back to the application
    fun apptDetailsLoaded(apptDetails: ApptListQueryResult) {}
    fun healthDetailsLoaded(healthDetails: HealthListQueryResult) {}

}

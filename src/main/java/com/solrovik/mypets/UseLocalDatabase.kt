/*
 * Moves the activity onto the local Room database: it runs checkDB, stops and drops any cloud
 * instance, then opens Room using the check result and reloads the pets.
 */
package com.solrovik.mypets

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.useLocalDatabaseCoroutine(dbConverter:DBConverter, activity:MainActivity) {
    // The async call is awaited at once, so checkDB finishes before the cloud teardown starts.
    val backupLocal = (async { dbConverter.checkDB() }).await()
    Log.d("USELOCAL", "Kill Cloud Listener")
    activity.cloudData?.let { cloud -> cloud.stopListening()
        cloud.cloudDataReceivedListener = null
        activity.cloudData = CloudData.destroyCloudInstance()
    }
    activity.roomDB = AppDatabase.getAppDataBase(activity,backupLocal)
    activity.getPets()
}

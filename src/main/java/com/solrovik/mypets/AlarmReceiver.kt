/*
 * Reacts to the reminder alarm broadcast: for a matching action it posts a notification built from
 * the intent extras, removes past alerts, then schedules the next alarm. The pref_cloud_data
 * preference, default false, picks the cloud store or the local database for both the cleanup and
 * the scheduling step.
 */
package com.solrovik.mypets

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.google.firebase.crashlytics.crashlytics

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.joda.time.DateTime

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("RECEIVER", "AlarmReceiver")
        // Any null argument or a missing action makes the broadcast a no-op, so no next alarm gets
        // scheduled either.
        if (context != null && intent != null && intent.action != null) {
            if (intent.action.equals(context.getString(R.string.action_mypets_reminder), ignoreCase = true)) {
                // Without extras no notification is posted and nothing is deleted, but the next
                // alarm is still set below.
                intent.extras?.let {
                    Notifications(context).postNotification(it)
                    deletePastAlerts(context)
                }
                setNextAlarm(context)
            }
        }
    }
    private fun setNextAlarm(context: Context) {
        if (getPref(context,"pref_cloud_data",false))
            getNextAlertFromCloud(context)
        else
            getNextAlertFromLocalDB(context)
    }

    /**
     * The local branch runs asynchronously on the io scheduler, so it may still be running when
     * setNextAlarm starts; errors are logged by doOnError and then absorbed by the empty subscribe
     * handlers.
     */
    private fun deletePastAlerts(context: Context) {
        // The cloud branch needs a signed-in user; nothing is deleted when there is none.
        if (getPref(context, "pref_cloud_data", false)) {
            // Delete all past alerts from the cloud database.
            val auth = Firebase.auth.currentUser ?: return
            CloudData.getCloudDatabase(context, auth).deletePastAlerts()
        } else {
            //initialise database
            val appDB = AppDatabase.getAppDataBase(context, true)
            // delete all past alerts
            Completable.fromAction { appDB.alertsDao().deletePastAlerts(DateTime().millis) }.doOnError { throwable ->
                val msg = throwable.localizedMessage ?: "Unknown Error"
                Log.d("DELETEPASTALERTS", msg)
                Firebase.crashlytics.log("DELETEPASTALERTS: $msg")
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({}, {})
        }
    }
}

/*
 * Builds and posts a reminder notification from a Bundle of alert extras. Tapping it opens
 * MainActivity with the same extras. Each call first makes sure the channel exists, then derives
 * one key from the alert's ref and type and uses it both as the PendingIntent request code and as
 * the notification ID. Posting is skipped silently without the notification permission.
 */
package com.solrovik.mypets

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

class Notifications(val context: Context){
    /**
     * The same ID is used to create the channel and to build the notification, so the two must
     * match.
     */
    private val mCHANNELID = "MYPETS-NOTIFICATONS"

    fun postNotification(extras: Bundle) {
        // From API 26 a notification only appears if its channel exists, so this runs before every
        // post; creating a channel that already exists does not add a second one.
        createChannel()

        val tapIntent = Intent(context, MainActivity::class.java)
        // The extras are forwarded unchanged so that MainActivity can tell which alert was tapped.
        tapIntent.putExtras(extras)

        // FLAG_IMMUTABLE is added only above SDK 23; both branches keep FLAG_UPDATE_CURRENT.
        val flags = if (Build.VERSION.SDK_INT > 23) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        // The alert type and ref are the request code, so each alert gets its own PendingIntent. A
        // repeat for the same alert replaces its extras.
        val key = Alerts.key(extras.getInt("com.solrovik.mypets.ref"),
            extras.getString("com.solrovik.mypets.type"))
        var tapAction =  PendingIntent.getActivity(context, key, tapIntent, flags)

        val builder = NotificationCompat.Builder(context, mCHANNELID)
            .setSmallIcon(R.drawable.notification_icon)
            .setContentTitle(context.getString(R.string.reminder_title, extras.getString("com.solrovik.mypets.petname")))
            .setContentText(extras.getString("com.solrovik.mypets.eventdesc"))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(tapAction)
            .setAutoCancel(true)

        with(NotificationManagerCompat.from(context)) {
            // Without the notification permission nothing is posted
            if (
                ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Returns from postNotification itself, so nothing is shown and no error is
                // raised.
                return
            }
            // The same type and ref are the notification ID, so posting the same alert again
            // replaces the shown notification.
            notify(key, builder.build())
        }
    }

    private fun createChannel() {
        // Channels exist only from API 26; on older versions the builder's channel ID is ignored
        // and setPriority sets the importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.channel_name)
            val descriptionText = context.getString(R.string.channel_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(mCHANNELID, name, importance)
            mChannel.description = descriptionText

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)

        }
    }
}

/*
 * Builds a low-priority ongoing notification titled with the app's label and showing the profile
 * name, then promotes the service to the foreground with it under a fixed id. destroy leaves the
 * foreground state and removes that notification.
 */
package com.zendelix.accelerator.bg

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat

/**
 * The foreground notification of the running VPN service: shown (and the service made a foreground
 * service) on creation, removed by [destroy].
 */
class ServiceNotification(private val service: Service, profileName: String, channel: String) {
    init {
        val label = service.applicationInfo.loadLabel(service.packageManager).toString()
        // From API 26 a notification must name an existing channel, so the channel is created
        // before building. Below 26 the channel id is ignored.
        if (Build.VERSION.SDK_INT >= 26) {
            val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(NotificationChannel(channel, label, NotificationManager.IMPORTANCE_LOW))
        }
        val notification = NotificationCompat.Builder(service, channel)
                .setSmallIcon(service.applicationInfo.icon)
                .setContentTitle(label)
                .setContentText(profileName)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build()
        // A fixed id means a second instance replaces the first one's notification rather than
        // adding another.
        service.startForeground(NOTIFICATION_ID, notification)
    }

    fun destroy() {
        // true also removes the notification.
        service.stopForeground(true)
    }

    companion object {
        private const val NOTIFICATION_ID = 1
    }
}

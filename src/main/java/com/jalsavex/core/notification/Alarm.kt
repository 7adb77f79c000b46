/*
 * Schedules or cancels a broadcast to a receiver class through AlarmManager with one immutable
 * PendingIntent made at construction, so cancel removes what either schedule method set.
 */
package com.jalsavex.core.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalsavex.core.utils.Res

class Alarm<T: BroadcastReceiver>(
    requestCode: Int,
    target: Class<T>
) {

    private val intent = Intent(Res.context, target).let {
        PendingIntent.getBroadcast(Res.context, requestCode, it, PendingIntent.FLAG_IMMUTABLE)
    }

    private fun manager() = Res.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    fun scheduleWithIcon(scheduledInMillis: Long) {
        val clockInfo = AlarmManager.AlarmClockInfo(scheduledInMillis, intent)
        // The same intent is both the alarm clock's show intent and the broadcast fired at that
        // time.
        manager().setAlarmClock(clockInfo, intent)
    }

    fun schedule(scheduledInMillis: Long, repeatInMillis: Long? = null) {
        manager().run {
            // A null interval fires once.
            if (repeatInMillis != null)
                setRepeating(AlarmManager.RTC_WAKEUP, scheduledInMillis, repeatInMillis, intent)
            else
                set(AlarmManager.RTC_WAKEUP, scheduledInMillis, intent)
        }
    }

    fun cancel() = manager().cancel(intent)

}

/*
 * Tests Alarm scheduling against Robolectric's shadow AlarmManager, as well as the Toast and
 * SnackbarUtils helpers. AlarmReceiver is an empty receiver that serves only as the broadcast
 * target the alarm's PendingIntent must name. One Alarm is scheduled as one-shot, then repeating,
 * then as an alarm clock, each call replacing the previous one, and is finally cancelled.
 */
package com.jalsavex.core.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.TextView
import com.jallanex.jallanex.mainmenu.MainMenuScreen
import com.jallanex.jallanex.status.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {}
}

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    @Test
    fun alarmSchedulesRepeatsShowsAndCancels() {
        val app = RuntimeEnvironment.getApplication()
        val manager = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = Alarm(7, AlarmReceiver::class.java)
        // Looks up the next scheduled alarm's PendingIntent on each call, so it follows every
        // replacement.
        val target = { manager.peekNextScheduledAlarm()!!.operation!!.let { shadowOf(it) } }

        alarm.schedule(1000)
        // RTC_WAKEUP at 1000 with interval 0, a one-shot alarm.
        manager.peekNextScheduledAlarm()!!.let { assertEquals(listOf(AlarmManager.RTC_WAKEUP, 1000L, 0L), listOf(it.type, it.triggerAtTime, it.interval)) }
        assertTrue(target().isBroadcast)
        // Targeting 31+, Android refuses a PendingIntent that states neither mutability (Robolectric does not check).
        assertTrue(target().flags and (PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_MUTABLE) != 0)
        assertEquals(AlarmReceiver::class.java.name, target().savedIntent.component!!.className)

        // The same request code and target replace the earlier alarm.
        alarm.schedule(2000, 60000)
        assertEquals(1, manager.scheduledAlarms.size)
        manager.peekNextScheduledAlarm()!!.let { assertEquals(listOf(2000L, 60000L), listOf(it.triggerAtTime, it.interval)) }

        // scheduleWithIcon sets alarm-clock info with the trigger time and still replaces the
        // earlier alarm.
        alarm.scheduleWithIcon(3000)
        assertEquals(1, manager.scheduledAlarms.size)
        assertEquals(3000L, manager.peekNextScheduledAlarm()!!.alarmClockInfo!!.triggerTime)

        alarm.cancel()
        assertTrue(manager.scheduledAlarms.isEmpty())
    }

    @Test
    fun toastCentersAndSnackbarShowsOnScreen() {
        Toast.center("Saved")
        val toast = ShadowToast.getLatestToast()
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        val half = RuntimeEnvironment.getApplication().resources.displayMetrics.heightPixels / 2
        // The toast sits at the top, offset by half the display height; on a 1920-pixel display
        // that is 960.
        assertEquals(listOf(Gravity.TOP, half), listOf(toast.gravity, toast.yOffset))

        Status.update(Status(true, 0))
        // MainMenuScreen serves as the host activity for the snackbar, with Status stored first.
        val screen = Robolectric.buildActivity(MainMenuScreen::class.java, MainMenuScreen.intent()).setup().get()
        val snackbar = SnackbarUtils.standard(screen, "Hi there")
        // The text is read through Material's own snackbar_text id.
        val text = snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals("Hi there", text.text.toString())
    }
}

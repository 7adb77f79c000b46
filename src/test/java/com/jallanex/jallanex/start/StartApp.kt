package com.jallanex.jallanex.start

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jallanex.jallanex.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The start (README): Robolectric plays the host. It launches SplashActivity with the real App,
 * runs the main looper until the splash starts the next screen, brings that screen up and prints
 * its activity and the texts on it. Not part of the test run (its name is no *Test).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash starts the next screen later on the main looper; each pass advances its clock
        // by 100 ms. This loops forever if nothing is ever started.
        var next = shadowOf(splash).peekNextStartedActivity()
        while (next == null) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // Real time for work that does not run on the looper.
            Thread.sleep(20)
            next = shadowOf(splash).peekNextStartedActivity()
        }
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName(next.component!!.className) as Class<Activity>
        // Started with the splash's intent, so its extras reach the screen.
        val screen = Robolectric.buildActivity(screenClass, next).setup().get()
        println("Screen: " + screen.javaClass.name)
        printTexts(screen.window.decorView)
    }

    private fun printTexts(view: View) {
        // Hidden views are skipped with all their children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  " + view.javaClass.simpleName + ": " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}

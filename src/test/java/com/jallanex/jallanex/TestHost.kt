package com.jallanex.jallanex

import android.app.Activity
import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit

/** The host's part in the tests: media info for the sounds, looper runs and view look-ups. */
object TestHost {
    /** Robolectric's MediaPlayer plays a raw resource only once it knows the media. */
    fun registerSounds(activity: Activity) {
        for (id in intArrayOf(R.raw.correct_answer_sound, R.raw.incorrect_answer_sound)) {
            // Both sounds are registered as 300 ms long and ready with no delay.
            ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + activity.packageName + "/" + id),
                ShadowMediaPlayer.MediaInfo(300, 0))
        }
    }

    /** Runs the main looper (and lets background threads answer) until the condition holds. */
    fun idleUntil(timeoutMillis: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            // A condition that already holds returns at once; otherwise this throws after
            // timeoutMillis.
            check(System.currentTimeMillis() < end) { "condition not met in time" }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // Each round advances the looper by 100 ms, and the sleep gives real threads time to
            // answer.
            Thread.sleep(20)
        }
    }

    fun texts(view: View): List<String> {
        val found = ArrayList<String>()
        // GONE and INVISIBLE subtrees are skipped whole, and empty texts are left out.
        if (view.visibility != View.VISIBLE) return found
        if (view is TextView && view.text.isNotEmpty()) found.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) found.addAll(texts(view.getChildAt(i)))
        return found
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    fun findText(view: View, text: String): TextView? {
        // Visibility is not checked; the first match in depth-first order wins.
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Clicks the visible view that shows the text, then lets the looper run. */
    fun click(activity: Activity, text: String) {
        val view = findText(activity.window.decorView, text) ?: error("no view shows \"$text\"")
        view.performClick()
        // Runs only what the click posted that is due now; delayed tasks stay queued.
        shadowOf(activity.mainLooper).idle()
    }
}

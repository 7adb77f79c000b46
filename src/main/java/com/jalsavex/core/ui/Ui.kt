package com.jalsavex.core.ui

import android.os.Handler
import android.os.Looper

object Ui {
    /**
     * Main looper, so exec works from any thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Runs on the main thread after the delay. A separate overload (not a default value) keeps
     * `Ui.exec { }` working, since a trailing lambda binds to the last parameter.
     */
    @JvmStatic
    fun exec(r: Runnable, delayMillis: Long) {
        // A delay of 0 still posts; r never runs inline.
        handler.postDelayed(r, delayMillis)
    }

    @JvmStatic
    fun exec(r: Runnable) = exec(r, 0)
}

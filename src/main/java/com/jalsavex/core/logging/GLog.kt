package com.jalsavex.core.logging

import android.util.Log

/**
 * Logcat with the calling class name as tag; t is the most verbose level.
 */
object GLog {
    /**
     * Maps to Log.v.
     */
    fun t(cls: Class<*>, message: String) {
        Log.v(cls.name, message)
    }

    fun d(cls: Class<*>, message: String) {
        Log.d(cls.name, message)
    }

    fun i(cls: Class<*>, message: String) {
        Log.i(cls.name, message)
    }

    /**
     * w and e always take a throwable; there is no overload without one.
     */
    fun w(cls: Class<*>, message: String, t: Throwable) {
        Log.w(cls.name, message, t)
    }

    fun e(cls: Class<*>, message: String, t: Throwable) {
        Log.e(cls.name, message, t)
    }
}

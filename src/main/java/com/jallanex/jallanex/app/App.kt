/*
 * Hands this application to the core GApp instance once, when the process starts.
 */
package com.jallanex.jallanex.app

import android.app.Application

import com.jalsavex.core.GApp

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        GApp.INSTANCE.initialize(this)
    }
    companion object {
        private const val API_VERSION = 1
    }
}

/*
 * A base activity with its own LaunchHelper and an IntentBuilder factory that Java can call
 * statically.
 */
package com.jalsavex.core.screen

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import kotlin.reflect.KClass

open class GActivity : AppCompatActivity() {
    val launch = LaunchHelper(this)

    companion object {
        @JvmStatic
        fun intentBuilder(cls: KClass<out Activity>) = IntentBuilder(cls.java)
    }
}

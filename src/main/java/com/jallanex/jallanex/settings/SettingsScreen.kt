/*
 * Hosts SettingsFragment under a toolbar titled "Settings". intent() builds the intent that
 * launches it, and createNewIntentFragment hands out a fresh SettingsFragment when the base
 * activity asks for one.
 */
package com.jallanex.jallanex.settings

import android.content.Intent
import android.os.Bundle
import com.jallanex.jallanex.app.screen.MyActivity
import com.jalsavex.core.screen.GActivity
import com.jalsavex.core.screen.GFragment

class SettingsScreen : MyActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Settings"
        setFragmentWithToolbar(SettingsFragment(), savedInstanceState)
    }

    override fun createNewIntentFragment(): GFragment {
        return SettingsFragment()
    }

    companion object {
        fun intent(): Intent {
            return GActivity.intentBuilder(SettingsScreen::class)
                    .intent
        }
    }
}

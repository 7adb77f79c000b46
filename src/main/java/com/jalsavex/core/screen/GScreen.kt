package com.jalsavex.core.screen

import android.content.Intent
import android.os.Bundle
import androidx.drawerlayout.widget.DrawerLayout
import com.jalsavex.core.R
import com.jalsavex.core.databinding.BareboneViewScreenBinding
import com.jalsavex.core.databinding.ViewScreenBinding

/**
 * A GActivity showing one GFragment (or a plain layout), with or without a toolbar.
 */
open class GScreen : GActivity() {
    var args: Args? = null
        private set

    /** Safe to call more than once. */
    fun onCreateForScreen(savedInstanceState: Bundle?) {
        // Rebuilt from the current intent. onNewIntent calls this again after setIntent.
        args = Args(intent.extras)
    }

    fun setContentWithoutToolbar(layoutId: Int) {
        val binding = BareboneViewScreenBinding.inflate(layoutInflater)
        layoutInflater.inflate(layoutId, binding.screenBody)
        setContentView(binding.root)
    }

    fun setFragmentWithToolbar(fragment: GFragment, savedInstanceState: Bundle?) {
        val binding = ViewScreenBinding.inflate(layoutInflater)
        // The navigation views stay empty, so their drawers must not open.
        binding.screenDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        setContentView(binding.root)
        // The toolbar shows the activity title, whether it is set before or after this.
        setSupportActionBar(binding.screenToolbar)
        // Called after setContentView, so R.id.screen_body exists for showFragment.
        showFragment(fragment)
    }

    fun setFragmentWithoutToolbar(fragment: GFragment, savedInstanceState: Bundle?) {
        // showFragment needs R.id.screen_body in the layout just set.
        setContentView(BareboneViewScreenBinding.inflate(layoutInflater).root)
        showFragment(fragment)
    }

    /** The fragment that replaces the current one when a new intent arrives. */
    open fun createNewIntentFragment(): GFragment = throw UnsupportedOperationException()

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, getIntent and Args would still return the old extras.
        setIntent(intent)
        onCreateForScreen(null)
        // The default createNewIntentFragment throws, so a screen that can receive new intents
        // must override it.
        showFragment(createNewIntentFragment())
    }

    private fun showFragment(fragment: GFragment) {
        // Replaces any fragment restored from a saved state; its view is built once the activity
        // starts.
        supportFragmentManager.beginTransaction().replace(R.id.screen_body, fragment).commitNow()
    }
}

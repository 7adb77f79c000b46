/*
 * Shows a message in a dialog whose single OK button only closes it.
 */
package com.jalsavex.core.screen

import android.app.AlertDialog
import android.content.Context

class LaunchHelper(private val context: Context) {
    fun alert(message: String) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}

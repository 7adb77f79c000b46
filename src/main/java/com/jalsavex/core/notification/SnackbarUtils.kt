/*
 * Builds a short Snackbar on the activity's content view without showing it; callers must call
 * show.
 */
package com.jalsavex.core.notification

import android.view.View
import com.jalsavex.core.screen.GActivity
import com.google.android.material.snackbar.Snackbar

object SnackbarUtils {

    fun standard(activity: GActivity, string: String): Snackbar =
        Snackbar.make(activity.findViewById<View>(android.R.id.content), string, Snackbar.LENGTH_SHORT)

}

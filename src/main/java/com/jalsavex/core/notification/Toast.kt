/*
 * Shows a short toast roughly mid-screen: gravity TOP with a y offset of half the display height.
 */
package com.jalsavex.core.notification

import android.view.Gravity
import com.jalsavex.core.utils.Res

object Toast {

    fun center(string: String) {
        android.widget.Toast.makeText(Res.context, string, android.widget.Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.TOP, 0, Res.resources.displayMetrics.heightPixels / 2)
        }.show()
    }

}

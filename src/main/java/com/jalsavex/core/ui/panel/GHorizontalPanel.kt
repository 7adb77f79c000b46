/*
 * A horizontal fluent panel where append adds a child and returns the panel for chaining.
 */
package com.jalsavex.core.ui.panel

import android.content.Context
import android.view.View
import com.jalsavex.core.ui.layout.GLinearLayout

class GHorizontalPanel(context: Context) : GLinearLayout<GHorizontalPanel>(context) {
    fun append(view: View) = apply { addView(view) }
}

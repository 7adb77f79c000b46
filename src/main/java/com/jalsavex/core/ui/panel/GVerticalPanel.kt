/*
 * A GLinearLayout set to vertical at construction that keeps its fluent members.
 */
package com.jalsavex.core.ui.panel

import android.content.Context
import com.jalsavex.core.ui.layout.GLinearLayout

class GVerticalPanel(context: Context) : GLinearLayout<GVerticalPanel>(context) {
    init {
        orientation = VERTICAL
    }
}

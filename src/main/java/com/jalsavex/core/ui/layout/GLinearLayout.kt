package com.jalsavex.core.ui.layout

import android.content.Context
import android.widget.LinearLayout
import com.jalsavex.core.ui.view.GView

/**
 * A horizontal LinearLayout with fluent members; T is the subclass, which the members return.
 */
open class GLinearLayout<T : GLinearLayout<T>>(context: Context) : LinearLayout(context), GView<T> {
    fun rtl(): T = self { layoutDirection = LAYOUT_DIRECTION_RTL }

    fun gravity(gravity: Int): T = self { setGravity(gravity) }

    /**
     * The cast holds only when T is the subclass itself, as GHorizontalPanel declares.
     */
    @Suppress("UNCHECKED_CAST")
    private fun self(change: () -> Unit): T {
        change()
        return this as T
    }
}

/*
 * A Button with fluent setters that each return the same button, so a button can be styled in one
 * chain. A Spec bundles such calls so they can be reused.
 */
package com.jalsavex.core.ui.view

import android.content.Context
import android.graphics.Typeface
import android.widget.Button

class GButton(context: Context) : Button(context), GView<GButton> {
    /**
     * A reusable style; specs() runs it on a button.
     */
    class Spec(val style: (GButton) -> Unit)

    fun specs(spec: Spec) = apply { spec.style(this) }

    fun text(text: CharSequence?) = apply { setText(text) }

    fun color(color: Int) = apply { setTextColor(color) }

    /**
     * The size is in scaled pixels, as with setTextSize(float).
     */
    fun textSize(size: Float) = apply { setTextSize(size) }

    fun typeface(typeface: Typeface?) = apply { setTypeface(typeface) }
}

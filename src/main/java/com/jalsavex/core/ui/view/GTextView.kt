package com.jalsavex.core.ui.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

class GTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs), GView<GTextView> {
    /**
     * A reusable style; specs() runs it on a label.
     */
    class Spec(val style: (GTextView) -> Unit)

    private var isBold = false

    /**
     * Runs the spec's style on this label, so later calls override it.
     */
    fun specs(spec: Spec) = apply { spec.style(this) }

    fun text(text: CharSequence?) = apply { setText(text) }

    fun color(color: Int) = apply { setTextColor(color) }

    /**
     * Size is in sp.
     */
    fun textSize(size: Float) = apply { setTextSize(size) }

    fun gravity(gravity: Int) = apply { setGravity(gravity) }

    // A typeface set after bold() stays bold (faked when the font has no bold face).
    fun typeface(typeface: Typeface?) = apply { setTypeface(typeface, if (isBold) Typeface.BOLD else Typeface.NORMAL) }

    fun bold() = apply {
        isBold = true
        // With no typeface set yet, the default font's bold face is used.
        setTypeface(typeface, Typeface.BOLD)
    }
}

package com.jalsavex.core.ui.form

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.jalsavex.core.ui.view.GTextView

/**
 * A form row: the label on the left half, the view from createEditView on the right half. The row
 * is built when a FormGroup adds the field, not here, so that a subclass's createEditView may use
 * what the subclass captured or set up.
 */
abstract class FormField(context: Context?, private val label: String, private val labelSpec: GTextView.Spec) :
    LinearLayout(context) {
    abstract fun createEditView(context: Context?): View?

    fun bg(drawable: Drawable): FormField {
        background = drawable
        return this
    }

    internal fun build(labelFontSize: Float?) {
        gravity = Gravity.CENTER_VERTICAL
        val labelView = GTextView(context).specs(labelSpec).text(label)
        if (labelFontSize != null) {
            labelView.textSize(labelFontSize)
        }
        addView(labelView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        val editView = createEditView(context) ?: return
        val editFrame = FrameLayout(context)
        editFrame.addView(editView)
        addView(editFrame, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }
}

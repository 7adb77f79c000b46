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
 * what the subclass captured or set up. The field is no View itself, so that calls in a subclass
 * such as startActivityForResult reach the enclosing fragment rather than the row.
 */
abstract class FormField(context: Context?, private val label: String, private val labelSpec: GTextView.Spec) {
    val row = LinearLayout(context)

    abstract fun createEditView(context: Context?): View?

    fun getContext(): Context = row.context

    fun bg(drawable: Drawable): FormField {
        row.background = drawable
        return this
    }

    /**
     * The label gets the group's font size after its spec, so that size overrides the spec's.
     */
    internal fun build(labelFontSize: Float?) {
        row.gravity = Gravity.CENTER_VERTICAL
        val labelView = GTextView(row.context).specs(labelSpec).text(label)
        if (labelFontSize != null) {
            labelView.textSize(labelFontSize)
        }
        row.addView(labelView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        // Without an edit view, the label is the only weighted child and spans the whole row.
        val editView = createEditView(row.context) ?: return
        val editFrame = FrameLayout(row.context)
        // The frame takes the half-width params, so the edit view keeps its own.
        editFrame.addView(editView)
        row.addView(editFrame, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
    }
}

package com.jalsavex.core.ui.form

import android.content.Context
import android.widget.LinearLayout

/**
 * A vertical list of form rows; add() builds each field with the group's label font size.
 */
class FormGroup(context: Context?) : LinearLayout(context) {
    private var labelSize: Float? = null

    init {
        orientation = VERTICAL
    }

    /**
     * Only fields added later get it, since add builds each row at once.
     */
    fun labelFontSize(size: Float) {
        labelSize = size
    }

    fun add(field: FormField) {
        field.build(labelSize)
        // Adding a field twice throws, as its row already has a parent.
        addView(field.row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}

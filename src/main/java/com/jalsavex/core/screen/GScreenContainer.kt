package com.jalsavex.core.screen

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The vertical panel a GFragment fills in initContent.
 */
class GScreenContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Set after LinearLayout reads XML attributes, so the panel is always vertical.
     */
    init {
        orientation = VERTICAL
    }
}

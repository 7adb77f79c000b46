/*
 * An ImageView with fluent setters. adjustBounds lets the view resize to keep the drawable's
 * aspect ratio.
 */
package com.jalsavex.core.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView

class GImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs), GView<GImageView> {
    fun source(drawable: Drawable) = apply { setImageDrawable(drawable) }

    fun adjustBounds() = apply { adjustViewBounds = true }
}

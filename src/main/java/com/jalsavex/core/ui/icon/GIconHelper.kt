package com.jalsavex.core.ui.icon

import com.jalsavex.core.utils.Res
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.IIcon

/**
 * Makes a new drawable of the icon on each call, so callers may size or colour it freely.
 */
class GIconHelper(private val icon: IIcon) {
    /**
     * Reads Res.context, so call it only after that is set.
     */
    fun drawable() = IconicsDrawable(Res.context, icon)
}

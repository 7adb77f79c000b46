/*
 * Anything that can hand out an Iconics drawable for itself.
 */
package com.jalsavex.core.ui.icon

import com.mikepenz.iconics.IconicsDrawable

interface GIcon {
    fun drawable(): IconicsDrawable
}

package com.jallanex.jallanex.app.view

import com.jalsavex.core.ui.icon.GIcon
import com.jalsavex.core.ui.icon.GIconHelper
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial

/**
 * Icon set used through GIcon. Each constant wraps an Iconics Google Material icon in its own
 * GIconHelper, and drawable() returns whatever that helper builds.
 */
enum class CrIcon(delegate: IIcon) : GIcon {
    icon_star(GoogleMaterial.Icon.gmd_star);

    private val helper = GIconHelper(delegate)

    override fun drawable(): IconicsDrawable {
        return helper.drawable()
    }
}

/*
 * Shared PRIMARY GButton spec: accent background, white 16f bold sans-serif text, sized 160 by 40.
 * Callers can override any of these after applying it.
 */
package com.jallanex.jallanex.app.view

import android.graphics.Color
import com.jallanex.jallanex.R
import com.jalsavex.core.ui.view.GButton
import com.jalsavex.core.utils.Res

object CrButtonSpec {
    @JvmField
    val PRIMARY = GButton.Spec {
        it.bgColor(Res.color(R.color.colorAccent))
            .color(Color.WHITE)
            .textSize(16f)
            .typeface(CrTypeface.ROBOTO_BOLD)
            .width(160)
            .height(40)
    }
}

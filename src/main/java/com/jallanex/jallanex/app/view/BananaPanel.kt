/*
 * Builds a strip shown only during a free trial. When the shared Status reports isFreeTrial, the
 * panel styles itself and adds an upgrade button that starts UpgradeScreen, followed by a centered
 * white trial notice. Otherwise it stays empty, with no children and no styling.
 */
package com.jallanex.jallanex.app.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import com.jallanex.jallanex.R
import com.jallanex.jallanex.status.Status
import com.jallanex.jallanex.trial.UpgradeScreen
import com.jalsavex.core.ui.layout.GLinearLayout
import com.jalsavex.core.ui.view.GButton
import com.jalsavex.core.ui.view.GTextView
import com.jalsavex.core.utils.Res

class BananaPanel(context: Context) : GLinearLayout<BananaPanel>(context) {
    init {
        val sts = Status.instance()
        // The trial check runs once, at construction, so a panel built before the status changes
        // keeps the content it was built with.
        if (sts.isFreeTrial) {
            this
                .rtl()
                    .bgColor(Res.color(R.color.bananaPanel))
                    .width(ViewGroup.LayoutParams.MATCH_PARENT)
                    .padding(null, 4, 20, 4)

            // The PRIMARY spec is applied first, so the bgColor call after it replaces the spec's
            // accent background with green.
            addView(GButton(context)
                    .specs(CrButtonSpec.PRIMARY)
                    .text("Upgrade now")
                    .bgColor(Res.color(R.color.greenButton))
                    .onClick { context.startActivity(UpgradeScreen.intent()) })

            // Added after the button, so it comes after it in the layout.
            addView(GTextView(context)
                    .text("Limited access free trial")
                    .width(ViewGroup.LayoutParams.MATCH_PARENT)
                    .gravity(Gravity.CENTER)
                    .color(Color.WHITE))
        }
    }
}

/*
 * Builds the upgrade pitch page that UpgradeScreen shows. The page has a title, a description, six
 * benefit rows and a green purchase button, in that order. They are stacked into the
 * content_layout of an inflated fragment_common layout. That layout is then attached to the screen
 * container. The button hands control back to the hosting UpgradeScreen, which picks the store and
 * starts the purchase.
 */
package com.jallanex.jallanex.trial

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.jallanex.jallanex.R
import com.jallanex.jallanex.app.view.CrButtonSpec
import com.jallanex.jallanex.app.view.CrIcon
import com.jallanex.jallanex.app.view.CrLabelSpec
import com.jalsavex.core.screen.GActivity
import com.jalsavex.core.screen.GFragment
import com.jalsavex.core.screen.GScreenContainer
import com.jalsavex.core.ui.panel.GHorizontalPanel
import com.jalsavex.core.ui.panel.GVerticalPanel
import com.jalsavex.core.ui.view.GButton
import com.jalsavex.core.ui.view.GImageView
import com.jalsavex.core.ui.view.GTextView
import com.jalsavex.core.utils.Res
import com.mikepenz.iconics.IconicsSize

class UpgradeFragment : GFragment() {

    /**
     * Builds one benefit row: a 30dp star icon with 10 of right margin, then the label. The 10 top
     * margin on the row spaces consecutive rows apart, so six rows add 60 of vertical gap.
     */
    private fun createBenefitPanel(ctx: Context, label: String): GHorizontalPanel {
        val spacing = 10
        val panel = GHorizontalPanel(ctx)
                .margin(top = spacing)
                .gravity(Gravity.CENTER_VERTICAL)
        panel.addView(
                GImageView(ctx)
                        .margin(left = 0, right = spacing)
                        .source(CrIcon.icon_star.drawable().size(IconicsSize.dp(30)))
        )
        panel.addView(
                GTextView(ctx)
                        .specs(CrLabelSpec.POINT)
                        .text(label)
        )
        return panel
    }

    override fun initContent(activity: GActivity, container: GScreenContainer) {
        // The base setup runs before any views are built, so the container is ready when content
        // is added at the end.
        super.initContent(activity, container)
        // Inflating with a null parent leaves the root's layout params unresolved until the view
        // is added to the container below.
        val content = LayoutInflater.from(context).inflate(R.layout.fragment_common, null) as ViewGroup
        // The inflated layout must hold a LinearLayout with id content_layout, or every addView
        // call below fails.
        val contentLayout = content.findViewById<LinearLayout>(R.id.content_layout)

        // TITLE
        contentLayout.addView(
                GTextView(activity)
                        .specs(CrLabelSpec.H3)
                        .text("Upgrade now to get full unlimited access")
        )

        // DESCRIPTION
        contentLayout.addView(
                GTextView(activity)
                        .specs(CrLabelSpec.P)
                        .margin(top=10)
                        .text("CLS Review is designed to solidify important concepts and terminology required to pass the ASCP exam. The app will help you develop a deeper understanding of all areas of the clinical laboratory. Each question has a detailed explanation in easy to understand language geared to help students master difficult concepts.")
        )

        // BENEFITS
        contentLayout.addView(createBenefitPanel(activity, "Practice on the go"))
        // Rows appear in call order, so reordering these lines reorders the list on screen.
        contentLayout.addView(createBenefitPanel(activity, "800+ targeted questions to help you pass the ASCP exam"))
        contentLayout.addView(createBenefitPanel(activity, "Reinforce important concepts"))
        contentLayout.addView(createBenefitPanel(activity, "Detailed explanations"))
        contentLayout.addView(createBenefitPanel(activity, "Become a lab master"))
        contentLayout.addView(createBenefitPanel(activity, "100% satisfaction guaranteed"))

        // ButtonPanel
        val buttonPanel = GVerticalPanel(activity)
            .margin(top=15)
            .width(ViewGroup.LayoutParams.MATCH_PARENT)
            .gravity(Gravity.CENTER)
        buttonPanel.addView(GButton(activity)
                .specs(CrButtonSpec.PRIMARY)
                .bgColor(Res.color(R.color.greenButton))
                .text("ADD TO CART")
                .onClick { (getGActivity() as UpgradeScreen).onUpgradeButtonClicked() }
            )
        contentLayout.addView(buttonPanel)

        // The page is attached only after all children are added, so it appears fully built.
        container.addView(content)
    }
}

/*
 * Named GTextView specs, one per text role, each setting color, size and a CrTypeface.
 */
package com.jallanex.jallanex.app.view

import android.graphics.Color
import com.jalsavex.core.ui.view.GTextView

object CrLabelSpec {
    /**
     * H3 and LABEL share ERA_DEMI and differ only in size, 24f against 20f.
     */
    val H3 = GTextView.Spec {
        it.color(Color.BLACK)
            .textSize(24f)
            .typeface(CrTypeface.ERA_DEMI)
    }

    val P = GTextView.Spec {
        it.color(Color.BLACK)
            .textSize(16f)
            .typeface(CrTypeface.ROBOTO)
    }

    /**
     * Same black 20f as LABEL, but in bold sans-serif instead of ERA_DEMI.
     */
    val POINT = GTextView.Spec {
        it.color(Color.BLACK)
            .textSize(20f)
            .typeface(CrTypeface.ROBOTO_BOLD)
    }

    val LABEL = GTextView.Spec {
        it.color(Color.BLACK)
            .textSize(20f)
            .typeface(CrTypeface.ERA_DEMI)
    }

    /**
     * Same as P apart from the blue color.
     */
    val LINK = GTextView.Spec {
        it.color(Color.BLUE)
            .textSize(16f)
            .typeface(CrTypeface.ROBOTO)
    }
}

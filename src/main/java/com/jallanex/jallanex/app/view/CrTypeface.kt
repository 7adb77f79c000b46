/*
 * Typefaces shared by the specs. ERA_DEMI is loaded through Res.font from a named font file when
 * this object initializes.
 */
package com.jallanex.jallanex.app.view

import android.graphics.Typeface
import com.jalsavex.core.utils.Res

object CrTypeface {
    val ERA_DEMI: Typeface = Res.font("Eras_Demi_ITC.ttf")

    val ROBOTO: Typeface = Typeface.create("sans-serif", Typeface.NORMAL)

    val ROBOTO_BOLD: Typeface = Typeface.create("sans-serif", Typeface.BOLD)
}

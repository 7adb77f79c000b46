/*
 * A RelativeLayout that gains GView's fluent size, margin and padding members.
 */
package com.jalsavex.core.ui.panel

import android.content.Context
import android.widget.RelativeLayout
import com.jalsavex.core.ui.view.GView

class GRelativePanel(context: Context) : RelativeLayout(context), GView<GRelativePanel>

package com.jalsavex.core.ui.view

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

/**
 * Fluent members shared by the G* views, each returning the view's own type T. Sizes, margins and
 * paddings above 0 are dp, MATCH_PARENT and WRAP_CONTENT pass through, and a null margin or
 * padding leaves that side as it is.
 */
interface GView<T : View> {
    /**
     * Values of 0 and below pass unscaled, keeping MATCH_PARENT (-1) and WRAP_CONTENT (-2).
     */
    fun width(size: Int): T = params { width = px(size, 0) }

    fun height(size: Int): T = params { height = px(size, 0) }

    fun margin(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null): T = params {
        setMargins(px(left, leftMargin), px(top, topMargin), px(right, rightMargin), px(bottom, bottomMargin))
    }

    fun padding(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null): T = self {
        setPadding(px(left, paddingLeft), px(top, paddingTop), px(right, paddingRight), px(bottom, paddingBottom))
    }

    fun bgColor(color: Int): T = self { setBackgroundColor(color) }

    fun bg(drawable: Drawable): T = self { background = drawable }

    /**
     * Only LinearLayout params take a weight; other params, such as after relative(), fail the
     * cast.
     */
    fun weight(weight: Float): T = params { (this as LinearLayout.LayoutParams).weight = weight }

    fun onClick(listener: View.OnClickListener): T = self { setOnClickListener(listener) }

    /**
     * Switches to RelativeLayout params, keeping size and margins, and lets the block add rules.
     */
    fun relative(rules: (Relative) -> Unit): T = self {
        // The copy keeps width, height and margins; params that are already relative are reused,
        // so rules add up.
        val params = layoutParams as? RelativeLayout.LayoutParams ?: RelativeLayout.LayoutParams(margins())
        rules(Relative(params))
        layoutParams = params
    }

    class Relative(private val params: RelativeLayout.LayoutParams) {
        fun alignRight() = params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
    }

    @Suppress("UNCHECKED_CAST")
    private fun self(change: T.() -> Unit): T = (this as T).apply(change)

    private fun params(change: ViewGroup.MarginLayoutParams.() -> Unit): T = self {
        // Assigned back rather than only changed, so the view requests a new layout.
        layoutParams = margins().apply(change)
    }

    // A view without params gets LinearLayout ones, so margins and weight work once it is added.
    private fun margins(): ViewGroup.MarginLayoutParams =
        (this as View).layoutParams as? ViewGroup.MarginLayoutParams
            ?: LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    private fun px(dp: Int?, old: Int): Int = when {
        dp == null -> old
        // Rounded to nearest: 10 dp at density 2.625 is 26.25 px, and adding 0.5 then truncating
        // gives 26.
        dp > 0 -> (dp * (this as View).resources.displayMetrics.density + 0.5f).toInt()
        else -> dp
    }
}

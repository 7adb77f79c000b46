package com.jalsavex.core.ui.select

import android.content.Context
import android.widget.CompoundButton
import com.gani.lib.select.ItemSelectScreenHelper
import com.jalsavex.core.ui.list.DtoBindingHolder

/**
 * A row whose select button shows whether the helper has the item selected; a tap on the button
 * or the row toggles the item in the helper.
 */
abstract class DtoItemSelectHolder<T>(context: Context, private val helper: ItemSelectScreenHelper<T>, selectable: Boolean) :
    DtoBindingHolder<T>(context, selectable) {
    abstract fun getSelectButton(): CompoundButton

    override fun update(item: T) {
        val button = getSelectButton()
        button.isChecked = helper.isSelected(item)
        // Set again on each bind for the row's current item; checked follows toggle's result.
        button.setOnClickListener { button.isChecked = helper.toggle(item) }
        // A row tap goes through the button, so either tap toggles the item once.
        layout.setOnClickListener { button.performClick() }
    }
}

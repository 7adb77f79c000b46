package com.gani.lib.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jalsavex.core.utils.Res

/**
 * The selection of a select screen. It starts from the list intent() put in the screen's intent,
 * or from the saved state when the screen is recreated; initResult() returns it as the screen's
 * result.
 */
class ItemSelectScreenHelper<T>(private val activity: Activity, savedInstanceState: Bundle?, private val multiSelect: Boolean) {
    /**
     * Saved state comes first, so a recreated screen keeps the changes made since launch. With
     * neither source present, the selection starts empty.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private val selected = (savedInstanceState?.getSerializable(SELECTED)
        ?: activity.intent.getSerializableExtra(SELECTED)) as ArrayList<T>? ?: ArrayList()

    fun isSelected(item: T) = selected.contains(item)

    /**
     * Returns whether the item is selected afterwards.
     */
    fun toggle(item: T): Boolean {
        // Tapping a selected item unselects it, also in single-select mode, which can leave
        // nothing selected.
        if (selected.remove(item)) {
            return false
        }
        // In single-select mode, a new pick replaces the old one.
        if (!multiSelect) {
            selected.clear()
        }
        return selected.add(item)
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(SELECTED, selected)
    }

    fun initResult() {
        // The whole current list is returned, even when it is empty.
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(FragmentItemSelect.RETURN_ITEMS, selected))
    }

    companion object {
        private const val SELECTED = "selectedItems"

        fun <T> intent(screen: Class<out Activity>, selected: List<T>): Intent {
            // Copied into an ArrayList so the extra is Serializable. Res.context must already be
            // set by GApp.initialize.
            return Intent(Res.context, screen).putExtra(SELECTED, ArrayList(selected))
        }
    }
}

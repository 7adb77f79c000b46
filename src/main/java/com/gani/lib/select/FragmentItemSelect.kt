package com.gani.lib.select

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalsavex.core.screen.GActivity
import com.jalsavex.core.screen.GFragment
import com.jalsavex.core.screen.GScreenContainer

/**
 * Fills the screen container with a list and hands it to initList. A select screen returns its
 * items under RETURN_ITEMS (see ItemSelectScreenHelper.initResult).
 */
abstract class FragmentItemSelect<T> : GFragment() {
    override fun initContent(activity: GActivity, container: GScreenContainer) {
        val listView = RecyclerView(activity)
        // The layout manager is set before initList, so a subclass only has to attach an adapter.
        listView.layoutManager = LinearLayoutManager(activity)
        container.addView(listView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // initList runs on every onCreateView, so a recreated view gets a new list that must be
        // set up again.
        initList(listView)
    }

    abstract fun initList(listView: RecyclerView)

    companion object {
        const val RETURN_ITEMS = "returnItems"
    }
}

package com.jalsavex.core.ui.list

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * An item row: add its views to container, show an item in update(item). The container is the
 * root layout itself.
 */
abstract class DtoBindingHolder<T>(context: Context, selectable: Boolean) :
    RecyclerView.ViewHolder(rowLayout(context, selectable)) {
    val layout: ViewGroup get() = itemView as ViewGroup
    /**
     * Same view as layout.
     */
    val container: ViewGroup get() = layout

    /**
     * Runs on each bind, so a reused row must reset all it shows.
     */
    abstract fun update(item: T)
}

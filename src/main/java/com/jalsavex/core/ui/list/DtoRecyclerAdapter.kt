package com.jalsavex.core.ui.list

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Lists items, with a header row before them and a footer row after them when
 * onCreateHeaderHolder / onCreateFooterHolder give a holder. Positions are adapter positions, so
 * with a header the first item is at 1.
 */
abstract class DtoRecyclerAdapter<T, H : RecyclerView.ViewHolder>(private val items: List<T>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Made when attached, to learn whether the rows exist, then handed out on their first use.
    private var header: RecyclerView.ViewHolder? = null
    private var footer: RecyclerView.ViewHolder? = null
    /**
     * Fixed at attach: before attaching, counts and positions leave out the header and footer.
     */
    private var hasHeader = false
    private var hasFooter = false

    open fun onCreateHeaderHolder(parent: ViewGroup): RecyclerView.ViewHolder? = null

    open fun onCreateFooterHolder(parent: ViewGroup): RecyclerView.ViewHolder? = null

    abstract fun onCreateItemHolder(parent: ViewGroup, viewType: Int): H

    /**
     * With a header, position 1 gives items[0]; header and footer positions are not items.
     */
    fun getItem(position: Int): T = items[if (hasHeader) position - 1 else position]

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        header = onCreateHeaderHolder(recyclerView)
        footer = onCreateFooterHolder(recyclerView)
        hasHeader = header != null
        hasFooter = footer != null
    }

    /**
     * Three items with a header and a footer give 5, with the footer at position 4.
     */
    override fun getItemCount() = items.size + (if (hasHeader) 1 else 0) + (if (hasFooter) 1 else 0)

    override fun getItemViewType(position: Int) = when {
        hasHeader && position == 0 -> HEADER
        // With no items but both rows, position 0 is the header and position 1 the footer.
        hasFooter && position == itemCount - 1 -> FOOTER
        else -> ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        // Hands out the attach-time holder once, then makes new ones; a hook that returned a
        // holder must keep returning one.
        HEADER -> header?.also { header = null } ?: onCreateHeaderHolder(parent)!!
        FOOTER -> footer?.also { footer = null } ?: onCreateFooterHolder(parent)!!
        else -> onCreateItemHolder(parent, viewType)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GenericBindingHolder -> holder.update()
            is DtoBindingHolder<*> -> (holder as DtoBindingHolder<T>).update(getItem(position))
        }
    }

    /**
     * A header or footer row: add its views to layout, refresh them in update().
     */
    abstract class GenericBindingHolder(val context: Context, selectable: Boolean) :
        RecyclerView.ViewHolder(rowLayout(context, selectable)) {
        val layout: ViewGroup get() = itemView as ViewGroup

        abstract fun update()
    }

    /**
     * Items always get type 0, so onCreateItemHolder always sees 0.
     */
    private companion object {
        const val ITEM = 0
        const val HEADER = 1
        const val FOOTER = 2
    }
}

/**
 * A holder's root: a full-width vertical LinearLayout, with the list's touch feedback when
 * selectable.
 */
internal fun rowLayout(context: Context, selectable: Boolean) = LinearLayout(context).apply {
    orientation = LinearLayout.VERTICAL
    layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    if (selectable) {
        val attrs = context.obtainStyledAttributes(intArrayOf(android.R.attr.selectableItemBackground))
        background = attrs.getDrawable(0)
        // The TypedArray is pooled, so it is recycled once the drawable is read.
        attrs.recycle()
    }
}

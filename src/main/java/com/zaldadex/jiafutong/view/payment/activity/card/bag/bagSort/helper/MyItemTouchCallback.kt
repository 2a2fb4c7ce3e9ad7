/*
 * Lets a RecyclerView reorder card rows by vertical drag. The drag is started from outside. onMove
 * swaps the two entries in the adapter's backing list and tells the adapter the row moved, and
 * swiping is switched off.
 */
package com.zaldadex.jiafutong.view.payment.activity.card.bag.bagSort.helper

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.zaldadex.jiafutong.view.payment.adapter.CardBagSortAdapter
import java.util.Collections

/**
 * Drags rows up and down (started by the screen's long-press listener) and moves the card in the
 * adapter's list with them.
 */
class MyItemTouchCallback(private val adapter: CardBagSortAdapter?) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    /**
     * Returning false means a drag begins only when startDrag is called explicitly.
     */
    override fun isLongPressDragEnabled() = false

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        // With a null adapter this returns false and the row stays put. Otherwise the two list
        // entries trade places before notifyItemMoved, so the data and the views stay in step.
        Collections.swap(adapter?.data ?: return false, from, to)
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}

/*
 * Feeds every touch the RecyclerView sees into a GestureDetector. On a long press over a row, it
 * hands that row's view holder to the subclass's startDrag. It never consumes a touch, so
 * scrolling and clicks still reach the list.
 */
package com.zaldadex.jiafutong.view.payment.activity.card.bag.bagSort.helper

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls startDrag with the row under a long press.
 */
abstract class OnRecyclerItemClickListener(private val recyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {

    private val gestureDetector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            // A long press over empty space between or below rows finds no child and does nothing.
            val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return
            startDrag(recyclerView.getChildViewHolder(child))
        }
    })

    abstract fun startDrag(vh: RecyclerView.ViewHolder)

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(e)
        // Returning false leaves the event with the RecyclerView and its children; the detector
        // only watches.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        gestureDetector.onTouchEvent(e)
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}

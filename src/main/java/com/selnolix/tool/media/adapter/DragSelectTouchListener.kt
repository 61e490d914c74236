package com.selnolix.tool.media.adapter

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * 拖动多选
 *
 * Once [active] is set (by a tap on an item), moving the finger over the grid selects every item
 * between [startIndex] and the item under the finger, and deselects the items that leave that
 * range when the finger moves back. Lifting the finger ends the drag.
 */
class DragSelectTouchListener : RecyclerView.OnItemTouchListener {

    /**
     * 选择范围变化回调
     */
    interface SelectListener {
        /**
         * Items start..end (inclusive) become selected or not; forward is true when the range
         * changed at its end, false when it changed at its start.
         */
        fun onSelect(start: Int, end: Int, isSelected: Boolean, forward: Boolean)
    }

    private var selectListener: SelectListener? = null

    /** 是否正在拖动选择 */
    var active = false

    /** 拖动开始的item下标 */
    var startIndex = RecyclerView.NO_POSITION

    /** 手指当前所在的item下标 */
    var currentIndex = RecyclerView.NO_POSITION

    /** 上次通知时选择范围的起点 */
    var anchorIndex = RecyclerView.NO_POSITION

    /** 上次通知时选择范围的终点 */
    var lastIndex = RecyclerView.NO_POSITION

    fun setSelectListener(listener: SelectListener) {
        selectListener = listener
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Only a drag started by a tap is taken over; otherwise the grid scrolls as usual.
        return active && rv.adapter != null && rv.adapter!!.itemCount > 0
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        if (!active) return
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val child = rv.findChildViewUnder(e.x, e.y) ?: return
                val position = rv.getChildAdapterPosition(child)
                if (position != RecyclerView.NO_POSITION && position != currentIndex) {
                    currentIndex = position
                    notifySelectRangeChange()
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_UP -> reset()
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    private fun notifySelectRangeChange() {
        val listener = selectListener ?: return
        if (startIndex == RecyclerView.NO_POSITION || currentIndex == RecyclerView.NO_POSITION) return
        val newStart = minOf(startIndex, currentIndex)
        val newEnd = maxOf(startIndex, currentIndex)
        if (anchorIndex == RecyclerView.NO_POSITION || lastIndex == RecyclerView.NO_POSITION) {
            listener.onSelect(newStart, newEnd, true, true)
        } else {
            // The range's start moved: items it left are deselected, items it reached selected.
            if (newStart > anchorIndex) {
                listener.onSelect(anchorIndex, newStart - 1, false, false)
            } else if (newStart < anchorIndex) {
                listener.onSelect(newStart, anchorIndex - 1, true, false)
            }
            // The same for its end.
            if (newEnd > lastIndex) {
                listener.onSelect(lastIndex + 1, newEnd, true, true)
            } else if (newEnd < lastIndex) {
                listener.onSelect(newEnd + 1, lastIndex, false, true)
            }
        }
        anchorIndex = newStart
        lastIndex = newEnd
    }

    private fun reset() {
        active = false
        startIndex = RecyclerView.NO_POSITION
        currentIndex = RecyclerView.NO_POSITION
        anchorIndex = RecyclerView.NO_POSITION
        lastIndex = RecyclerView.NO_POSITION
    }
}

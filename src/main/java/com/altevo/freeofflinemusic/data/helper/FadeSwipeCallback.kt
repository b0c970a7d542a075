/*
 * ItemTouchHelper callback for the song list. A horizontal swipe fades the row as it moves and
 * then reports its position. Vertical drags report each move. The row at the current song's
 * position cannot be moved. Every event is forwarded to the SwipeContract owner, which updates the
 * data.
 */
package com.altevo.freeofflinemusic.data.helper

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.altevo.freeofflinemusic.helper.AppPreferences

class FadeSwipeCallback(private val contract: SwipeContract) : ItemTouchHelper.Callback() {
    interface SwipeContract {
        fun onSwiped(position: Int)
        fun onItemMoved(fromPosition: Int, toPosition: Int)
        fun onDragStarted()
        fun onDragFinished()
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // adapterPosition can be NO_POSITION if the adapter changed during the swipe.
        contract.onSwiped(viewHolder.adapterPosition)
    }

    /**
     * Runs after any gesture ends, swipes included, so onDragFinished also fires after a swipe.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        contract.onDragFinished()
    }

    override fun getMovementFlags(recyclerView: RecyclerView,
                                  viewHolder: RecyclerView.ViewHolder): Int {
        // Compares the stored current song index with the row's layout position. A match returns 0
        // flags, which blocks drag and swipe, and calls onDragStarted.
        if (AppPreferences.getInstance(recyclerView.context)!!.getCurrentSong() ==
                viewHolder.layoutPosition) {
            contract.onDragStarted()
            return 0
        }
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView,
                             viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int,
                             isCurrentlyActive: Boolean) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls from 1 to 0 across the list width. For example, dX of -270 on a
            // 1080-pixel list gives 0.75.
            val alpha = 1 - Math.abs(dX) / recyclerView.width
            viewHolder.itemView.alpha = alpha
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder): Boolean {
        contract.onItemMoved(viewHolder.adapterPosition, target.adapterPosition)
        // Returning true tells ItemTouchHelper the move was accepted, so it keeps the drag going.
        return true
    }

    /**
     * Long-press drag is off, so a drag starts only when the owner calls startDrag.
     */
    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

}

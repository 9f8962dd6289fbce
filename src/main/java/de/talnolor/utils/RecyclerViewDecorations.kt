/*
 * Spaces grid cells: each column after the first gets a horizontal gap on its leading side, and
 * each row after the first gets a gap on top.
 */
package de.talnolor.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

object RecyclerViewDecorations {
    /** Spaces between the cells of a grid of [columns] columns (mirrored right to left). */
    class GridSpacesItemDecoration(private val columns: Int, private val horizontal: Int, private val vertical: Int, private val rtl: Boolean) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // With 3 columns, position 4 is in column 1 and gets the horizontal gap, while
            // position 3 starts the second row without one.
            val column = position % columns
            val start = if (column == 0) 0 else horizontal
            if (rtl) outRect.right = start else outRect.left = start
            outRect.top = if (position >= columns) vertical else 0
        }
    }
}

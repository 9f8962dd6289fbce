/*
 * Backs the range picker grid: it binds each label to a cell and turns taps into a start-and-end
 * selection. currentItems keeps the tapped positions, start first, and drives the painting;
 * internalSelection holds every index covered and is exposed as a copy through currentSelection.
 * itemClicked picks among selectItem, switchSelection, handleRangeBackground and removeAll.
 * Painting walks the parent's child views by index, so a child's index is treated as its adapter
 * position.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors

internal class EosUiRangeSelectionAdapter(private val context: Context, private val values: List<CharSequence>, private val preSelectPosition1:Int?, private val preSelectPosition2:Int?) : BaseAdapter() {
    /**
     * Holds the start and then the end; a tap below a lone start replaces it, so index 0 never
     * exceeds index 1.
     */
    private var currentItems: MutableList<Int> = mutableListOf()

    private val internalSelection = mutableListOf<Int>() // update upon every range change
    val currentSelection: List<Int>
        get() = internalSelection.toList() // immutable, meant for outside world

    /**
     * When false, taps are ignored; the picker sets it from setEnabled.
     */
    var isEnabled = true

    /**
     * These flags make each pre-selection fire once, even though getView runs again for the same
     * position.
     */
    private var isPos1PreSelected = false
    private var isPos2PreSelected = false

    private fun itemClicked(position: Int, holder: RangeHolder, parent: ViewGroup) {

        if (isEnabled) {
            // Example: empty, tap 2 selects start 2; tap 5 makes [2, 5] and paints 2..5; tap 1
            // instead moves the start to 1; tapping 2 again does nothing; any tap on a full range
            // clears it and starts anew there.
            if (currentItems.isEmpty()) {
                selectItem(position, holder)
            } else if (currentItems.size == 1) {
                if (position < currentItems[0]) {
                    switchSelection(currentItems[0], position, parent)
                } else if (position != currentItems[0]) {
                    selectItem(position, holder)
                    handleRangeBackground(parent)
                }
            } else if (currentItems.size > 1) {
                removeAll(parent)
                selectItem(position, holder)
            }
        }
    }

    private fun handleRangeBackground(parent: ViewGroup) {

        // Needs two entries in currentItems. For [2, 5], children 2 and 5 get the start and end
        // drawables, 3 and 4 a flat colour, and internalSelection becomes 2, 3, 4, 5.
        internalSelection.clear()

        for ((indexInner, child) in parent.children.withIndex()) {
            if (indexInner in currentItems[0]..currentItems[1]) {
                internalSelection.add(indexInner)
                when (indexInner) {
                    currentItems[0] -> {
                        child.background = ContextCompat.getDrawable(context, R.drawable.eos_ui_range_selection_background_start)
                    }
                    currentItems[1] -> {
                        child.background = ContextCompat.getDrawable(context, R.drawable.eos_ui_range_selection_background_end)
                    }
                    else -> {
                        child.setBackgroundColor(MaterialColors.getColor(context, R.attr.eosUiColorPrimary100, javaClass.simpleName))
                    }
                }
            }
        }
    }

    private fun removeItem(position: Int, holder: EosUiRangeSelectionAdapter.RangeHolder) {

        // Removes the value equal to position, not the element at that index.
        currentItems.remove(position)
        handleFontColor(false, holder.text)
        holder.text.background = ContextCompat.getDrawable(context, R.drawable.eos_ui_range_selection)
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        holder.itemView.background = null
    }

    private fun removeAll(parent: ViewGroup) {

        // Resets every child cell to its unselected look and drops each child index from
        // currentItems, leaving no selection for the tap that follows.
        for ((index, child) in parent.children.withIndex()) {
            child.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            child.background = null
            val normalBackground = ContextCompat.getDrawable(context, R.drawable.eos_ui_range_selection)
            RangeHolder(child).text.background = normalBackground
            handleFontColor(false, RangeHolder(child).text)
            currentItems.remove(index)
        }
    }

    private fun selectItem(position: Int, holder: EosUiRangeSelectionAdapter.RangeHolder) {

        // The selection is reset to just this position; only handleRangeBackground fills in a
        // range.
        currentItems.add(position)

        internalSelection.clear()
        internalSelection.add(position)

        handleFontColor(true, holder.text)

        // The non-null assertion throws if the drawable cannot be loaded.
        val enabledBackground = ContextCompat.getDrawable(context, R.drawable.eos_ui_range_selection_enabled)!!
        enabledBackground.setTint(MaterialColors.getColor(context, R.attr.colorPrimary, javaClass.simpleName))
        holder.text.background = enabledBackground
    }

    private fun switchSelection(previousPosition: Int, newPosition: Int, parent: ViewGroup) {

        val previousChild = parent.getChildAt(previousPosition)
        removeItem(previousPosition, RangeHolder(previousChild))

        val newChild = parent.getChildAt(newPosition)
        selectItem(newPosition, RangeHolder(newChild))
    }


    override fun getItem(position: Int): Any = values[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = values.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: RangeHolder
        val view: View

        if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            view = inflater.inflate(R.layout.eos_ui_range_selection, parent, false)
            holder = RangeHolder(view)
            holder.text = view.findViewById(R.id.eos_ui_range_selection_cell_text_foreground)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as RangeHolder
        }

        holder.text.text = values[position]

        // The listener captures this position and parent, so a recycled view gets a fresh listener
        // bound to its new position.
        view.setOnClickListener { itemClicked(position, holder, parent) }

        if (preSelectPosition1 != null || preSelectPosition2 != null) {

            if (!isPos1PreSelected && preSelectPosition1 != null) {
                if (position == preSelectPosition1) {
                    // works as start-item only so it is always start range so only pre select "start" item
                    view.callOnClick()
                    isPos1PreSelected = true
                }
            }

            // Runs a real click, so with the start already pre-selected below this position the
            // range is painted; the end drawable is also set here directly because painting only
            // reaches views already among the parent's children.
            if (!isPos2PreSelected && preSelectPosition2 != null) {
                if (position == preSelectPosition2) {
                    view.callOnClick()
                    view.background = ContextCompat.getDrawable(context, R.drawable.eos_ui_range_selection_background_end)
                    isPos2PreSelected = true
                }
            }
        }

        return view
    }

    private fun handleFontColor(selected: Boolean, textView: TextView?) {
        val csl = MaterialColors.getColorStateListOrNull(context, if (selected) R.attr.eosUiColorWhite else R.attr.eosUiColorFontPrimary)
        textView?.setTextColor(csl)
    }

    /**
     * Wraps a cell view only to reach its text; the RecyclerView base class supplies itemView.
     */
    inner class RangeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text: TextView = itemView.findViewById(R.id.eos_ui_range_selection_cell_text_foreground)
    }
}

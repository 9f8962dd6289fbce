/*
 * Turns the overview's sort options into child views of a layout: one button per option, or a
 * single spinner listing them all. Both setViewModel methods read viewModel.sorting.options once,
 * when they are called.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import talnolor.ConnectionOverviewViewModel

/** The sort options of the overview as buttons. */
class ConnectionSortButtonsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    fun setViewModel(viewModel: ConnectionOverviewViewModel, owner: LifecycleOwner) {
        // Clearing first means a second call replaces the buttons instead of adding another set.
        removeAllViews()
        viewModel.sorting.options.forEach { option -> addView(android.widget.Button(context).apply { text = option }) }
    }
}

/** The sort options of the overview in a menu. */
class ConnectionSortDropdownLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    fun setViewModel(viewModel: ConnectionOverviewViewModel, owner: LifecycleOwner) {
        // The spinner is cleared the same way, so a repeated call leaves only one.
        removeAllViews()
        addView(android.widget.Spinner(context).apply {
            adapter = android.widget.ArrayAdapter(context, android.R.layout.simple_spinner_item, viewModel.sorting.options)
        })
    }
}

package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import de.talnolor.android.R
import de.talnolor.data.StopSequence

/** The header over a journey's stops: from its first stop to its last. */
class StopSequenceHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun setData(stops: StopSequence?) {
        text = stops?.takeIf { it.isNotEmpty() }?.let { context.getString(R.string.haf_overview_header, it.first().location.name, it.last().location.name) }
    }
}

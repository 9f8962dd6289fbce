package de.talnolor.ui.history.listener

import android.content.Context
import androidx.fragment.app.FragmentManager
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import talnolor.HomeScreen
import talnolor.ScreenNavigator

/**
 * A tapped place of a history list: as [SmartLocationClickListener] does it ([source] tells the
 * list it comes from).
 */
class HistoryItemListener(
    private val context: Context,
    private val navigation: ScreenNavigator,
    private val screen: HomeScreen?,
    private val fragmentManager: FragmentManager,
    private val source: Int,
) {
    fun onClick(item: HistoryItem<SmartLocation>) =
        SmartLocationClickListener(context, fragmentManager, screen ?: (context as androidx.lifecycle.LifecycleOwner), navigation)
            .onSmartLocationClick(null, item.data)
}

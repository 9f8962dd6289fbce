package de.talnolor.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.android.R
import talnolor.Event
import talnolor.EventGroup

/**
 * The icons of events and their groups: a group's own icon when it names one, else the general one.
 */
class EventResourceProvider(private val context: Context) {

    fun getFilterIconResId(group: EventGroup): Int =
        group.icon?.let { GraphicUtils.getDrawableResByName(context, it) }?.takeIf { it != 0 } ?: R.drawable.haf_filter_event_other

    /** The icon of the event's first group that is known. */
    fun getIconResId(event: Event): Int =
        groups.value.orEmpty().firstOrNull { it.id in event.groupIds }?.let { getFilterIconResId(it) } ?: R.drawable.haf_filter_event_other

    fun getIcon(event: Event): Drawable? = ContextCompat.getDrawable(context, getIconResId(event))

    /** The event groups the events loaded last belong to. */
    val groups: LiveData<List<EventGroup>>
        get() = knownGroups

    companion object {
        internal val knownGroups = MutableLiveData<List<EventGroup>>()
    }
}

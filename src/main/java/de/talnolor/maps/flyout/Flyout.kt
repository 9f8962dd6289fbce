package de.talnolor.maps.flyout

import android.view.View
import de.talnolor.utils.ViewUtils

/** A panel of a map's flyout. */
typealias FlyoutPanel = FlyoutViewProvider

/** The flyout of a map screen: the panel it shows, open while one shows. */
class Flyout(private val view: View) {
    enum class State { CLOSED, OPEN }

    var content: FlyoutPanel? = null

    /** Raises the flyout over views beside it. */
    var translationZ by view::translationZ

    fun currentState(): State = if (content != null && ViewUtils.isVisible(view)) State.OPEN else State.CLOSED

    fun currentContent(): FlyoutPanel? = content
}

package talnolor

import android.view.ViewGroup

/** The containers above and below the screens that quick tools are shown in. */
object QuickToolsContainers {
    var top: ViewGroup? = null
    var bottom: ViewGroup? = null

    @JvmStatic
    fun setContainers(top: ViewGroup?, bottom: ViewGroup?) {
        this.top = top
        this.bottom = bottom
    }
}

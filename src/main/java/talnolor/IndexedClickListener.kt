package talnolor

import android.view.View

/** A click that runs its target's action of the given index: 2 accepts a choice screen. */
class IndexedClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        if (index == 2) (target as PushFlagsFragment).accept()
    }
}

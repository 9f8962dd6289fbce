/*
 * Holds a list of views and, when run, passes them with the constant 4 to gv2.c.
 */
package talnolor

import android.view.View
import java.util.ArrayList

class TransitionRunnable : Runnable {

    private val transitioningViews: ArrayList<View>

    constructor(transitioningViews: ArrayList<View>) : super() {
        this.transitioningViews = transitioningViews
    }

    override fun run() {
        gv2.c(4, transitioningViews)
    }

}

/*
 * Reads the current LocalPinnable inside an observed read so changes call onReadsChanged again.
 * When needsRefresh is set, it releases the held pin and pins the new element; o1 releases and
 * clears it.
 */
package talnolor

import androidx.compose.ui.e

class ObservedElementNode : e.c(), LocalConsumerNode, ObserverNode {

    var elementHandle: Pinnable.Handle? = null
    var needsRefresh = false

    override fun onReadsChanged() {
        var element: Pinnable? = null
        ObserverNodes.observeReads(this) {
            element = currentValueOf<Pinnable?>(LocalPinnable)
        }

        if (needsRefresh) {
            elementHandle?.release()
            elementHandle = element?.pin()
        }
    }


    override fun o1() {
        elementHandle?.release()
        elementHandle = null
    }

}

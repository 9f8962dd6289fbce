/*
 * Forwards each map result to the owner's listener, discarding the map contents.
 */
package talnolor

class MapCallback(val owner: ResultRequester) : ResultCallback<Map<*, *>> {

    override fun onResult(result: Map<*, *>) {
        owner.listener.onResult()
    }
}

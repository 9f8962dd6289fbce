/*
 * Relays input-connection callbacks to a shared InputState. Key events go to the state's current
 * connection, edit commands and IME actions go to the state's callbacks, and removal drops a
 * matching entry from the state's reference list.
 */
package haf

import android.view.KeyEvent

class InputStateListener(
    private val state: InputState
) : InputConnectionListener {

    override fun sendKeyEvent(event: KeyEvent) {
        state.inputConnection.value.sendKeyEvent(event)
    }

    override fun sendEditCommands(editCommands: ArrayList<EditCommand>) {
        state.onEditCommands.invoke(editCommands)
    }

    override fun performImeAction(action: Int) {
        state.onImeAction.invoke(ImeAction(action))
    }

    override fun removeInputConnection(ic: InputConnectionRef) {
        // Compares each ref's referent to ic with equality and removes only the first match; with
        // no match the list stays unchanged.
        state.inputConnectionRefs.indexOfFirst { it.get() == ic }.let {
            if (it != -1) {
                state.inputConnectionRefs.removeAt(it)
            }
        }
    }
}

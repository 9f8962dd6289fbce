/*
 * Runs one of two deferred jobs: it flushes an InputState's queued keyboard commands into its
 * controller, or it posts a LiveValueSource's current value to its LiveData.
 */
package talnolor

// kind 0 processes the queued input commands, any other kind publishes the current value
class DispatchRunnable(val kind: Int, val target: Any) : Runnable {
  override fun run() {
    when (kind) {
      0 -> {
        val state = target as InputState
        state.pendingDispatch = null
        val controller = state.controller
        val queue = state.queue
        if (state.view.isFocused) {
          var ime: Boolean? = null
          var trackingEnded: Boolean? = null
          // Folds the queue in order. The last TakeReadingRole or EndTracking sets ime, and
          // Show/HideKeyboard change trackingEnded unless the latest of those was EndTracking. For
          // example, [TakeReadingRole, HideKeyboard] restarts input and then hides the keyboard.
          for (i in 0 until queue.size) {
            val action = queue.content[i] as InputState.Action
            when (action) {
              InputState.Action.TakeReadingRole -> { ime = true; trackingEnded = true }
              InputState.Action.EndTracking -> { ime = false; trackingEnded = false }
              InputState.Action.HideKeyboard, InputState.Action.ShowKeyboard -> if (ime != false) {
                trackingEnded = action == InputState.Action.ShowKeyboard
              }
            }
          }
          queue.clear()
          // Restart comes before showing when input is taken, but after hiding when tracking ends.
          if (ime == true) controller.restartInput()
          when (trackingEnded) {
            true -> controller.showSoftInput()
            false -> controller.hideSoftInput()
            else -> { }
          }
          if (ime == false) {
            controller.restartInput()
          }
        } else queue.clear()
      }
      else -> { val main = target as LiveValueSource; main.liveData.postValue(main.currentValue()) }
    }
  }
}

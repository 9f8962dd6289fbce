/*
 * Runnable that does one of two deferred jobs chosen by taskType, with payload cast to the
 * matching object. Type 0 keeps a flyout's content refreshing on a timer while the flyout is open.
 * Any other type starts a connection reminder from a connection details screen.
 */
package talnolor

import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.maps.flyout.Flyout
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.UiUtils

class DelayedTask public constructor(val taskType: Int, val payload: Any) : Runnable {

    override fun run() {
      if (taskType == 0) {
        val flyout = payload as Flyout
        val state = flyout.getState()
        if (state.compareTo(Flyout.State.CLOSED) > 0) {
          // A fresh task is posted before refreshing, so the loop repeats every REFRESH_INTERVAL
          // until the state is no longer past CLOSED.
          flyout.updateHandler.postDelayed(DelayedTask(0, flyout), Flyout.REFRESH_INTERVAL)
          val content = flyout.getContent()
          if (content != null) {
            content.refresh()
          }
        }
      }
      else {
          val detScreen = payload as ConnectionDetailsScreen
          val currentConnection = detScreen.connection
          if (currentConnection != null && !ConnectionDetailsScreen.isExpired(currentConnection)) {
            // Connections with only individual transport cannot be subscribed, so a dialog
            // explains this instead of opening the reminder screen.
            if (ConnectionDetailsScreen.isIndividualTransportOnly(currentConnection)) {
              val dialogBuilder = AlertDialog.Builder(detScreen.requireContext())
              dialogBuilder.setTitle(R.string.haf_pushdialog_set_reminder)
              dialogBuilder.setMessage(R.string.haf_connection_subscription_disabled)
              dialogBuilder.setPositiveButton(R.string.haf_ok, OkButtonListener())
              dialogBuilder.show()
            } else {
              val fragmentActivity = detScreen.requireActivity()
              val context = detScreen.requireContext()
              val reminderRequest =
                PushRequestFactory.create(context, currentConnection, detScreen.requestParams, PushRequestFactory.AlertType.CONNECTION_REMINDER)

              val reminderScreen = ItemPresenter.create(fragmentActivity, reminderRequest, true)
              NavigationHelper.from(detScreen).push(reminderScreen, 7)
            }
          } else {
            // A missing or expired connection only gets a toast.
            UiUtils.showToast(
              detScreen.requireContext(),
              R.string.haf_navigation_reminder_expiration_message
            )
          }
        }
    }
  }

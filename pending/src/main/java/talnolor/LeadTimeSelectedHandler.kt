/*
 * Callback for a lead-time choice. The argument is an index into the owner's leadTimeMinutes
 * array, and the minutes it picks are stored on the current subscription, if there is one, before
 * the button summary is refreshed.
 */
package talnolor

import de.talnolor.data.Subscription
import de.talnolor.ui.view.ComplexButton
import kotlin.jvm.internal.Lambda

class LeadTimeSelectedHandler public constructor(val owner: PushSubscribeScreen, val button: ComplexButton) :
  Lambda<UnitValue>(1), UnaryFunction<Int, UnitValue> {

  override fun invoke(leadTime: Int): UnitValue {
    val actualIndexOfLeadTime = leadTime.toInt()
    val binding = owner.getBinding()

    var pushSubscription: Subscription? = binding.subscription
    // An index outside the array throws.
    pushSubscription?.setNotifyLeadTime((owner.leadTimeMinutes.value as IntArray)[actualIndexOfLeadTime])

    PushSubscribeScreen.updateLeadTimeSummary(owner, button)
    return UnitValue.INSTANCE
  }
}

/*
 * Marks work that requires a not-low battery as constrained whenever the tracked battery value is
 * false.
 */
package talnolor

import androidx.work.impl.model.WorkSpec

class BatteryNotLowConstraint(tracker: ConstraintTracker) :
    ConstraintController<Boolean>(tracker) {

    override fun hasConstraint(workSpec: WorkSpec) = workSpec.constraints.requiresBatteryNotLow()

    override fun isConstrained(value: Boolean) = !value
}

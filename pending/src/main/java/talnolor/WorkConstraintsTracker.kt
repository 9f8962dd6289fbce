/*
 * Combines seven constraint controllers (storage, charging, battery and four network checks) into
 * one answer on whether a WorkSpec may run, and relays controller events to an optional callback.
 * Four of the controllers share the single network state tracker. replaceWorkSpecs detaches this
 * listener from every controller, replaces their specs, then re-attaches it. reset clears matched
 * specs and unregisters those controllers from their trackers. Every public method and listener
 * callback runs under one lock.
 */
package talnolor

import androidx.work.impl.model.WorkSpec

class WorkConstraintsTracker(
    trackers: TrackerSet,
    private val callback: WorkConstraintsCallback?
) : ConstraintController.Listener {
    /**
     * The order matters for logging: isWorkSpecUnconstrained stops at the first constraining
     * controller, so low storage is reported ahead of a network condition.
     */
    private val constraintControllers: Array<ConstraintController<*>> = run {
        val batteryChargingTracker: ConstraintTracker<Boolean> =
            trackers.batteryChargingTracker
        val storageNotLowTracker: ConstraintTracker<Boolean> =
            trackers.storageNotLowTracker
        val networkStateTracker: ConstraintTracker<NetworkState> =
            trackers.networkStateTracker
        val batteryNotLowTracker: ConstraintTracker<Boolean> =
            trackers.batteryNotLowTracker
        arrayOf(
            StorageNotLowController(
                storageNotLowTracker
            ),
            BatteryChargingController(
                batteryChargingTracker
            ),
            BatteryNotLowConstraint(
                batteryNotLowTracker
            ),
            NetworkConnectedController(
                networkStateTracker
            ),
            NetworkMeteredController(
                networkStateTracker
            ),
            NetworkNotRoamingController(
                networkStateTracker
            ),
            NetworkUnmeteredController(networkStateTracker)
        )
    }
    /**
     * Private monitor for all tracker state; the callback is invoked while it is held.
     */
    private val lock: Any = Any()

    override fun onWorkSpecsConstrained(workSpecs: ArrayList<WorkSpec>) {
        synchronized(lock) {
            // Keeps only specs that no controller currently constrains. For specs A and B, where
            // B's id is tracked by a constraining controller, only A is passed on.
            // isWorkSpecUnconstrained re-enters the same lock, which is allowed because JVM
            // monitors are reentrant.
            val constrainedSpecs: MutableList<WorkSpec> = ArrayList<WorkSpec>()
            for (spec: WorkSpec in workSpecs) {
                if (isWorkSpecUnconstrained(spec.id)) {
                    constrainedSpecs.add(spec)
                }
            }
            for (spec: WorkSpec in constrainedSpecs) {
                Logger2.get(
                ).debug(
                    LOG_TAG, "Constraints met for $spec"
                )
            }
            // With a null callback the result is dropped, but the filtering and logging still run.
            callback?.onWorkSpecsConstrained(constrainedSpecs)
        }
    }

    override fun onWorkSpecsUnconstrained(workSpecs: ArrayList<WorkSpec>) {
        // Forwarded as received, without re-checking the other controllers.
        synchronized(lock) { callback?.onWorkSpecsUnconstrained(workSpecs) }
    }

    /**
     * Returns `true` if the [WorkSpec] ID is not currently constrained.
     */
    fun isWorkSpecUnconstrained(workSpecId: String): Boolean {
        synchronized(lock) {
            // unconstrained holds the first controller that constrains the spec, or null when none
            // does.
            var unconstrained: ConstraintController<*>? = null
            for (controller: ConstraintController<*> in constraintControllers) {
                @Suppress("UNCHECKED_CAST")
                val typedController = controller as ConstraintController<Any?>
                // A controller constrains the spec if its current value is constraining and it tracks the spec
                val currentValue = typedController.currentValue
                // A null currentValue counts as not constraining.
                if (currentValue != null && typedController.isConstrained(currentValue) &&
                    typedController.workSpecIds.contains(workSpecId)
                ) {
                    unconstrained = controller
                    break
                }
            }
            if (unconstrained != null) {
                Logger2.get(
                ).debug(
                    LOG_TAG,
                    "Work $workSpecId constrained by ${unconstrained.javaClass.simpleName}"
                )
            }
            // An id that no controller tracks always yields true.
            return unconstrained == null
        }
    }

    /**
     * Replaces all the [WorkSpec]s being tracked by the constraint controllers.
     *
     * @param workSpecs [WorkSpec] which need to be tracked.
     */
    fun replaceWorkSpecs(workSpecs: Iterable<WorkSpec>) {
        synchronized(lock) {
            // Stop current listener
            for (controller: ConstraintController<*> in constraintControllers) {
                // Phase one: each controller that has a listener loses it and is notified via
                // onListenerChanged(null, currentValue) before its specs change.
                if (controller.listener != null) {
                    controller.listener = null
                    @Suppress("UNCHECKED_CAST")
                    (controller as ConstraintController<Any?>).onListenerChanged(null, controller.currentValue)
                }
            }

            // Replace
            for (controller: ConstraintController<*> in constraintControllers) {
                controller.replaceWorkSpecs(workSpecs)
            }

            // Start new listener
            for (controller: ConstraintController<*> in constraintControllers) {
                // After phase one every listener is null, so each controller is attached and
                // notified with its current value.
                if (controller.listener !== this) {
                    controller.listener = this
                    @Suppress("UNCHECKED_CAST")
                    (controller as ConstraintController<Any?>).onListenerChanged(this, controller.currentValue)
                }
            }
        }
    }

    /**
     * Resets the [WorkSpec] constraints being tracked by [WorkConstraintsTracker].
     */
    fun reset() {
        synchronized(lock) {
            for (controller: ConstraintController<*> in constraintControllers) {
                // Only controllers with matched specs are touched: their list is cleared in place
                // and they are removed from their tracker. A controller with no matches stays
                // registered.
                val matchingWorkSpecs: ArrayList<WorkSpec> = controller.matchingWorkSpecs
                if (!matchingWorkSpecs.isEmpty()) {
                    matchingWorkSpecs.clear()
                    @Suppress("UNCHECKED_CAST")
                    (controller as ConstraintController<Any?>).tracker.removeListener(controller)
                }
            }
        }
    }
}

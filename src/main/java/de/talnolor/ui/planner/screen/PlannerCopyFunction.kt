package de.talnolor.ui.planner.screen

import talnolor.TripRequest
import talnolor.UnaryFunction
import kotlin.jvm.internal.Lambda

/**
 * Creates a copy of the given [TripRequest].
 */
object PlannerCopyFunction : Lambda<TripRequest>(1), UnaryFunction<TripRequest, TripRequest> {
    /**
     * Returns a new TripRequest via its copy constructor; the argument itself is not modified.
     */
    override fun invoke(request: TripRequest): TripRequest {
        return TripRequest(request)
    }
}

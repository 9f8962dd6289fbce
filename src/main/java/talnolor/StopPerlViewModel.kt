/*
 * Drives the perl graphic for one stop, whose mode comes from the stop's position in a connection
 * section or stop list. Construction binds selected to a line colour, and reset restores the size
 * and zeroes the colour values. applyPrimary and applySecondary move the colour and style sources
 * from a given PerlState to the neighbouring state, unless that neighbour is also a stop model.
 * Subclasses decide whether the stop counts as cancelled.
 */
package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import de.talnolor.data.ConnectionSection
import de.talnolor.data.JourneySection
import de.talnolor.data.ServiceStatus
import de.talnolor.data.Stop
import de.talnolor.data.StopSequence
import de.talnolor.ui.view.perl.PerlState
import de.talnolor.ui.view.perl.PerlView

// mode: 1 = first stop, 2 = last stop, 6 = intermediate stop
abstract class StopPerlViewModel(
    val stop: Stop,
    val isDeparture: Boolean,
    val formatter: StopFormatter,
    override val mode: Int
) : PerlViewModel() {

    init {
        // Modes 0 and 1 follow the secondary line colour, all others the primary one
        selected.switchSource(null, if (mode == 1 || mode == 0) secondaryLineColor else primaryLineColor, 0)
    }

    companion object {
        /**
         * Detaches oldSource and attaches newSource, skipping whichever is null. A null from newSource posts default
         * instead. postValue hands the value over asynchronously, so it is not yet visible when
         * this returns.
         */
        @JvmStatic
        fun <T> MediatorLiveData<T>.switchSource(
            oldSource: LiveData<T>?,
            newSource: LiveData<T>?,
            default: T
        ) {
            oldSource?.also { removeSource(it) }
            // newSource must not already be attached, since MediatorLiveData rejects a source
            // added again with a different observer; passing it as oldSource first detaches it.
            newSource?.also { addSource(it) { actual -> postValue(actual ?: default) } }
        }
    }

    override fun reset() {
        // Only intermediate stops, mode 6, are drawn small; first and last stops are big.
        applySize(if (mode == 6) PerlView.Size.SMALL else PerlView.Size.BIG)
        // These writes use setValue, so reset must run on the main thread, and sources that are
        // still attached can overwrite the zeros later.
        secondaryColor.value = 0
        selected.value = 0
        primaryColor.value = 0
    }

    override fun applyPrimary(state: PerlState?) {
        // A neighbour that is itself a stop model yields null, so the old source is only detached
        // and the colour and style keep their last values.
        val primary =
            primaryState?.takeUnless { it is StopPerlViewModel }
        primaryColor.switchSource(state?.primaryLineColor, primary?.primaryLineColor, 0)
        primaryStyle.switchSource(state?.primaryLineStyle, primary?.primaryLineStyle, LineStyle.NONE)
    }

    override fun applySecondary(state: PerlState?) {
        val secondary =
            secondaryState?.takeUnless { it is StopPerlViewModel }
        secondaryColor.switchSource(state?.secondaryLineColor, secondary?.secondaryLineColor, 0)
        secondaryStyle.switchSource(state?.secondaryLineStyle, secondary?.secondaryLineStyle, LineStyle.NONE)
    }

    abstract val isCancelled: Boolean

    open class SectionStopPerlState(
        val conSection: ConnectionSection,
        stop: Stop,
        isDeparture: Boolean,
        formatter: StopFormatter
    ) : StopPerlViewModel(
        stop,
        isDeparture,
        formatter,
        when (stop) {
            /**
             * A stop equal to both departure and arrival gets mode 1, because the first matching
             * branch wins.
             */
            conSection.getDeparture() -> 1
            conSection.getArrival() -> 2
            else -> 6
        }
    ) {

        // Only a JourneySection whose journey has problemState CANCEL counts; every other section
        // kind is never cancelled.
        final override val isCancelled: Boolean
            get() = (conSection as? JourneySection)?.journey?.problemState == ServiceStatus.CANCEL

        constructor(
            conSection: ConnectionSection,
            isDepartureStop: Boolean,
            isDeparture: Boolean,
            formatter: StopFormatter
        ) : this(
            conSection,
            if (isDepartureStop) conSection.getDeparture() else conSection.getArrival(),
            isDeparture,
            formatter
        )
    }

    /**
     * isDeparture is always false here, and a sequence whose first and last stops are equal gives
     * mode 1.
     */
    class StopListPerlState(stops: StopSequence, stop: Stop, formatter: StopFormatter) :
        StopPerlViewModel(
            stop,
            false,
            formatter,
            when (stop) {
                stops.first() -> 1
                stops.last() -> 2
                else -> 6
            }
        ) {
        override val isCancelled: Boolean
            get() = false
    }
}

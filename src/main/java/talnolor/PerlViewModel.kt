package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.ui.view.perl.PerlState
import de.talnolor.ui.view.perl.PerlView

/**
 * What a perl (the dot of a stop on a stop line) shows: its colour ([selected]), size, and the
 * line above and below it, which follow the states before ([primaryState]) and after
 * ([secondaryState]) it.
 */
abstract class PerlViewModel : PerlState {
    /** The perl's place on its line (subclasses tell first, last and stops between apart). */
    abstract val mode: Int

    val primaryColor = MediatorLiveData<Int>()
    val secondaryColor = MediatorLiveData<Int>()
    val primaryStyle = MediatorLiveData<LineStyle>()
    val secondaryStyle = MediatorLiveData<LineStyle>()
    val selected = MediatorLiveData<Int>()
    val size = MutableLiveData(PerlView.Size.BIG)

    override val primaryLineColor: LiveData<Int> get() = primaryColor
    override val primaryLineStyle: LiveData<LineStyle> get() = primaryStyle
    override val secondaryLineColor: LiveData<Int> get() = secondaryColor
    override val secondaryLineStyle: LiveData<LineStyle> get() = secondaryStyle

    var primaryState: PerlState? = null
        set(value) {
            val old = field
            field = value
            applyPrimary(old)
        }

    var secondaryState: PerlState? = null
        set(value) {
            val old = field
            field = value
            applySecondary(old)
        }

    fun applySize(size: PerlView.Size) {
        this.size.value = size
    }

    abstract fun reset()

    /** Stops following [state] for the line above and follows [primaryState] instead. */
    abstract fun applyPrimary(state: PerlState?)

    /** Stops following [state] for the line below and follows [secondaryState] instead. */
    abstract fun applySecondary(state: PerlState?)
}

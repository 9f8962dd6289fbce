package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import de.talnolor.slidinguppanel.SlidingUpPanelLayout

/**
 * A card of the guided trip's pager: shows the data of the running trip's card at its index
 * (argument "de.talnolor.arguments.CARD_INDEX") in its layout.
 */
abstract class SwipeCardFragment<T : Any> : Fragment() {
    abstract fun getDataClass(): Class<T>

    abstract fun getLayoutResource(): Int

    /** The sliding panel the card sits in, when the screen has one. */
    val slidingUpPanel: SlidingUpPanelLayout?
        get() = generateSequence(view?.parent) { it.parent }.filterIsInstance<SlidingUpPanelLayout>().firstOrNull()

    /** Binds the card's views; subclasses call this one first. */
    open fun bindCardContent(cardContent: View) {}

    /** The data of the card, while the running trip has a card of this kind at its index. */
    fun getCardData(): LiveData<T?> {
        val index = requireArguments().getInt(ARG_CARD_INDEX)
        val card = (activity as? TalnolorBaseActivity)?.navigationManager?.cards?.getOrNull(index) ?: return MutableLiveData()
        return card.cardData.map { data -> data.takeIf { getDataClass().isInstance(it) }?.let { getDataClass().cast(it) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutResource(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindCardContent(view)
    }

    companion object {
        const val ARG_CARD_INDEX = "de.talnolor.arguments.CARD_INDEX"
    }
}

/** The same card base under the name the journey card uses. */
typealias CardFragment<T> = SwipeCardFragment<T>

/*
 * Builds the subscription screens' view model and holds its state. The component's factory hands
 * the same SubscriptionUseCases to each SubscriptionViewModel it makes. The view model requests a
 * refresh in init and exposes the use case's subscription stream as a StateFlow that starts at
 * Loading(null). Cancelling runs in viewModelScope and refreshes the list only after a success. It
 * then sends the result through a buffered channel, which the screen collects as one-time events.
 */
package haf

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The subscription screens' component: makes their view model over the source's use cases. */
interface SubscriptionUiComponent {
    val viewModelFactory: ViewModelProvider.Factory
}

class SubscriptionUiComponentImpl(private val subscriptionUseCases: SubscriptionUseCases) : SubscriptionUiComponent {
    override val viewModelFactory: ViewModelProvider.Factory = viewModelFactory {
        initializer { SubscriptionViewModel(subscriptionUseCases) }
    }
}

class SubscriptionUiFactory {
    fun create(subscriptionUseCases: SubscriptionUseCases): SubscriptionUiComponent = SubscriptionUiComponentImpl(subscriptionUseCases)
}

/** The customer's subscriptions, loaded when the screens open, and the results of cancelling one. */
class SubscriptionViewModel(private val useCases: SubscriptionUseCases) : ViewModel() {

    /**
     * With SharingStarted.Eagerly, the upstream is collected from construction on, so the latest
     * list is held even while no screen is collecting.
     */
    val subscriptions: StateFlow<Resource<List<Subscription>>> = useCases.getSubscriptionsUseCase.subscriptions
        .stateIn(viewModelScope, SharingStarted.Eagerly, Resource.Loading(null))

    /**
     * Results go through a channel, not a shared flow, so each result reaches one collector once.
     * BUFFERED keeps results that are sent while no screen collects, until a screen starts
     * collecting.
     */
    private val cancelResults = Channel<CancelSubscriptionResult>(Channel.BUFFERED)
    val cancelResult: Flow<CancelSubscriptionResult> = cancelResults.receiveAsFlow()

    init {
        // Property initializers run first, so subscriptions is already collecting when this
        // refresh is requested.
        useCases.getSubscriptionsUseCase.refreshSubscriptions()
    }

    /** Cancels the subscription; a cancelled one is loaded again. */
    fun cancel(subscriptionId: Long) {
        viewModelScope.launch {
            val result = useCases.cancelSubscriptionUseCase.cancelSubscription(subscriptionId)
            // A failed or rejected cancel leaves the shown list as it is; only a Success triggers
            // a reload.
            if (result is CancelSubscriptionResult.Success) {
                useCases.getSubscriptionsUseCase.refreshSubscriptions()
            }
            // The result is sent after the reload has been requested. send suspends only when the
            // buffer is full.
            cancelResults.send(result)
        }
    }
}

package de.rendavia.mobility.ticket.ui.nativeticket

import android.os.Bundle
import androidx.lifecycle.ViewModelLazy
import de.rendavia.mobility.ticket.ui.TicketActivityStyle
import haf.ActivityContent
import talnolor.BaseActivity
import haf.ColorSchemes
import haf.ColorValues
import haf.ComposableLambdas
import haf.ErrorHandling
import haf.FlowStates
import haf.HafComponentApp
import haf.InjectedViewModelFactory
import haf.ThemeHost
import haf.TicketRenderingComponent
import haf.UiComposer
import javax.inject.Inject

class NativeTicketActivityCompose : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: InjectedViewModelFactory.Creator

    /**
     * Created lazily on first access, with null passed to the factory instead of the intent
     * extras, so viewModelFactory must be injected before any access.
     */
    val viewModel: NativeTicketViewModel by ViewModelLazy(
        NativeTicketViewModel::class,
        { viewModelStore },
        { viewModelFactory.create(this, null) },
        { defaultViewModelCreationExtras }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first because reading the lateinit viewModelFactory before it is set
        // throws.
        HafComponentApp.from(this).getComponent(this, TicketRenderingComponent::class.java).injectNativeTicket(this)

        val backgroundColorId = TicketActivityStyle.getBackgroundColor(this)
        val statusBarColorId = TicketActivityStyle.getStatusBarColor(this)
        TicketActivityStyle.applyBackgroundColor(this, backgroundColorId)

        super.onCreate(savedInstanceState)

        // Missing extras become empty strings, so a request is always submitted, never with null
        // ids.
        val sourceKey = intent.getStringExtra("sourceKey").orEmpty()
        val ticketId = intent.getStringExtra("ticketId").orEmpty()
        // Submitted on every onCreate, including after recreation, before the content starts
        // collecting the states.
        viewModel.ticketRequests.submit(NativeTicketViewModel.TicketRequest(sourceKey, ticketId))
        ActivityContent.setContent(this, ComposableLambdas.createLambda(1310780585, { composer: UiComposer, changed: Int ->
            // Skip the content when nothing changed since the last composition
            if ((changed and 0xb) == 2 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                val ticket = FlowStates.collect(viewModel.ticketState, composer)
                val layout = FlowStates.collect(viewModel.layoutState, composer)
                val header = FlowStates.collect(viewModel.headerState, composer)
                val footer = FlowStates.collect(viewModel.footerState, composer)
                val status = FlowStates.collect(viewModel.statusState, composer)
                ThemeHost.provide(
                    ColorSchemes.fromColors(ColorValues.fromArgb(backgroundColorId), ColorValues.fromArgb(statusBarColorId), 536870908),
                    null,
                    null,
                    ComposableLambdas.rememberLambda(composer, 667047765, NativeTicketContent(this, ticket, layout, header, footer, status)),
                    composer,
                    3072,
                    6
                )
            }
        }, true))
        // Invoking this navController always throws IllegalStateException, so the error handling
        // here cannot navigate with it.
        val navController = {
            throw IllegalStateException("NavController not available")
        }
        // The key is the class name plus ".ERROR_KEY"; the callback ignores the Bundle and
        // finishes the activity.
        ErrorHandling.collectErrors(this, viewModel.errors, navController, "${NativeTicketActivityCompose::class.java.name}.ERROR_KEY") { _: Bundle -> finish() }
    }
}

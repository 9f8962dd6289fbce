package de.rendavia.mobility.ticket.ui.webticket

import android.os.Bundle
import androidx.lifecycle.ViewModelLazy
import de.rendavia.mobility.ticket.ui.TicketActivityStyle
import haf.ActivityContent
import talnolor.BaseActivity
import haf.ColorSchemes
import haf.ColorValues
import haf.ComposableLambdas
import haf.ErrorHandling
import haf.HafComponentApp
import haf.InjectedViewModelFactory
import haf.ThemeHost
import haf.TicketRenderingComponent
import haf.UiComposer
import haf.WebTicketViewModel
import javax.inject.Inject

class WebTicketActivityCompose : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: InjectedViewModelFactory.Creator

    /**
     * The intent extras are passed to the factory, unlike the native ticket screen, which passes
     * null.
     */
    private val viewModel: WebTicketViewModel by ViewModelLazy(
        WebTicketViewModel::class,
        { viewModelStore },
        { viewModelFactory.create(this, intent.extras) },
        { defaultViewModelCreationExtras }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection follows super.onCreate; viewModelFactory is read only when viewModel is first
        // accessed, at collectErrors below.
        HafComponentApp.from(this).getComponent(this, TicketRenderingComponent::class.java).injectWebTicket(this)
        val backgroundColorId = TicketActivityStyle.getBackgroundColor(this)
        val statusBarColorId = TicketActivityStyle.getStatusBarColor(this)
        TicketActivityStyle.applyBackgroundColor(this, backgroundColorId)
        ActivityContent.setContent(this, ComposableLambdas.createLambda(778603484, { composer: UiComposer, changed: Int ->
            // Skip the content when nothing changed since the last composition
            if ((changed and 0xb) == 2 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                ThemeHost.provide(
                    ColorSchemes.fromColors(ColorValues.fromArgb(backgroundColorId), ColorValues.fromArgb(statusBarColorId), 536870908),
                    null,
                    null,
                    ComposableLambdas.rememberLambda(composer, -1904201808, WebTicketContent(this)),
                    composer,
                    3072,
                    6
                )
            }
        }, true))
        // Invoking this navController always throws IllegalStateException.
        val navController = {
            throw IllegalStateException("NavController not available")
        }
        // The key is the full class name plus ".ERROR_KEY"; the callback ignores the Bundle and
        // finishes the activity.
        ErrorHandling.collectErrors(this, viewModel.errors, navController, "${WebTicketActivityCompose::class.java.name}.ERROR_KEY") { _: Bundle -> finish() }
    }
}

/*
 * Activity that shows a web ticket in Compose, themed with colours from TicketActivityStyle. It
 * closes itself when its view model reports an error. The view model is built lazily from the
 * injected factory together with the intent's extras.
 */
package de.rendavia.mobility.ticket.ui.webticket

import android.os.Bundle
import androidx.lifecycle.ViewModelLazy
import de.rendavia.mobility.ticket.ui.TicketActivityStyle
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import talnolor.BaseActivity
import haf.ErrorHandling
import haf.HafComponentApp
import haf.InjectedViewModelFactory
import haf.TicketRenderingComponent
import haf.WebTicketViewModel
import javax.inject.Inject

class WebTicketActivityCompose : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: InjectedViewModelFactory.Creator

    /**
     * On first access the intent's extras go to the factory, so the view model is created from the
     * same extras the activity was started with.
     */
    private val viewModel: WebTicketViewModel by ViewModelLazy(
        WebTicketViewModel::class,
        { viewModelStore },
        { viewModelFactory.create(this, intent.extras) },
        { defaultViewModelCreationExtras }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection precedes setContent and collectErrors, where viewModel is first read; reading
        // it earlier would hit an uninitialised viewModelFactory.
        HafComponentApp.from(this).getComponent(this, TicketRenderingComponent::class.java).injectWebTicket(this)
        val backgroundColorId = TicketActivityStyle.getBackgroundColor(this)
        val statusBarColorId = TicketActivityStyle.getStatusBarColor(this)
        TicketActivityStyle.applyBackgroundColor(this, backgroundColorId)
        setContent {
            MaterialTheme(colorScheme = lightColorScheme(primary = Color(backgroundColorId), onPrimary = Color(statusBarColorId))) {
                WebTicketContent(viewModel)
            }
        }
        // Any error result under this class-specific key finishes the activity; the bundle is not
        // read.
        ErrorHandling.collectErrors(this, viewModel.errors, "${WebTicketActivityCompose::class.java.name}.ERROR_KEY") { _: Bundle -> finish() }
    }
}

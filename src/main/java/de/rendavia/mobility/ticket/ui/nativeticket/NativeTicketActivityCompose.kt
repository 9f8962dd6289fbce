/*
 * Activity that shows a native ticket in Compose. It injects its dependencies, applies background
 * and status-bar colours from TicketActivityStyle, and sends a ticket request built from intent
 * extras to its view model. Five view-model state streams are collected and passed to
 * NativeTicketContent. Errors the view model reports close the activity.
 */
package de.rendavia.mobility.ticket.ui.nativeticket

import android.os.Bundle
import androidx.lifecycle.ViewModelLazy
import de.rendavia.mobility.ticket.ui.TicketActivityStyle
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import talnolor.BaseActivity
import haf.ErrorHandling
import haf.HafComponentApp
import haf.InjectedViewModelFactory
import haf.TicketRenderingComponent
import javax.inject.Inject

class NativeTicketActivityCompose : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: InjectedViewModelFactory.Creator

    /**
     * Built lazily on first read through the injected factory, so viewModelFactory must already be
     * set. No extras are passed to the factory.
     */
    val viewModel: NativeTicketViewModel by ViewModelLazy(
        NativeTicketViewModel::class,
        { viewModelStore },
        { viewModelFactory.create(this, null) },
        { defaultViewModelCreationExtras }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first, before super.onCreate and any read of viewModel, because the
        // factory lambda dereferences the lateinit field.
        HafComponentApp.from(this).getComponent(this, TicketRenderingComponent::class.java).injectNativeTicket(this)

        val backgroundColorId = TicketActivityStyle.getBackgroundColor(this)
        val statusBarColorId = TicketActivityStyle.getStatusBarColor(this)
        TicketActivityStyle.applyBackgroundColor(this, backgroundColorId)

        super.onCreate(savedInstanceState)

        // Missing extras become empty strings, so a request is always submitted; with no
        // "ticketId" extra it carries "".
        val sourceKey = intent.getStringExtra("sourceKey").orEmpty()
        val ticketId = intent.getStringExtra("ticketId").orEmpty()
        viewModel.ticketRequests.submit(NativeTicketViewModel.TicketRequest(sourceKey, ticketId))
        setContent {
            // Each collectAsState recomposes the content whenever its flow emits a new value.
            val ticket by viewModel.ticketState.collectAsState()
            val layout by viewModel.layoutState.collectAsState()
            val header by viewModel.headerState.collectAsState()
            val footer by viewModel.footerState.collectAsState()
            val status by viewModel.statusState.collectAsState()
            MaterialTheme(colorScheme = lightColorScheme(primary = Color(backgroundColorId), onPrimary = Color(statusBarColorId))) {
                NativeTicketContent(ticket, layout, header, footer, status)
            }
        }
        // Any error result under this class-specific key finishes the activity; the bundle is not
        // read.
        ErrorHandling.collectErrors(this, viewModel.errors, "${NativeTicketActivityCompose::class.java.name}.ERROR_KEY") { _: Bundle -> finish() }
    }
}

/*
 * Compose screens for a subscription list and one subscription's detail, both reading the view
 * model's subscriptions state. The list shows a spinner, an error text, an empty text or one
 * clickable row per subscription, and passes the row's id to onClick. The detail screen looks that
 * id up in the same loaded list and shows a cancel button for a running subscription or a
 * cancellable unlimited one. statusText and priceText format status and price alike for both
 * screens.
 */
package de.rendavia.mobility.subscription.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import de.tickeos.mobile.android.R
import haf.DrawablePaymentMethodImage
import haf.Price
import haf.Resource
import haf.ResourcePaymentMethodImage
import haf.Subscription
import haf.SubscriptionStatus
import haf.SubscriptionViewModel
import java.text.DateFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Date

@Composable
fun SubscriptionListContent(viewModel: SubscriptionViewModel, onClick: (Long) -> Unit) {
    MaterialTheme {
        // collectAsState recomposes the screen each time the view model publishes a new Resource.
        val subscriptions by viewModel.subscriptions.collectAsState()
        // Binding to shown lets each branch smart-cast to its Resource subtype, which the
        // delegated property itself cannot do.
        when (val shown = subscriptions) {
            is Resource.Loading -> Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator(Modifier.padding(16.dp))
            }
            is Resource.Error -> Text(stringResource(R.string.eos_ms_error), Modifier.padding(16.dp))
            is Resource.Success -> if (shown.data.isEmpty()) {
                Text(stringResource(R.string.eos_mob_subscription__empty), Modifier.padding(16.dp))
            } else {
                LazyColumn(Modifier.fillMaxSize()) {
                    // Keying rows by id lets LazyColumn keep each row's state when the list
                    // changes order.
                    items(shown.data, key = { it.id }) { subscription ->
                        Row(Modifier.fillMaxWidth().clickable { onClick(subscription.id) }.padding(16.dp),
                            verticalAlignment = Alignment.CenterVertically) {
                            // With a null drawable no image is drawn, so the text column starts at
                            // the row's padding.
                            subscription.subscriptionImage.imageUrlDrawable?.let {
                                Image(it.toBitmap().asImageBitmap(), null, Modifier.size(48.dp).padding(end = 8.dp))
                            }
                            // weight(1f) gives title and status the remaining width, pushing the
                            // price to the row's end.
                            Column(Modifier.weight(1f)) {
                                Text(subscription.title.orEmpty(), style = MaterialTheme.typography.titleMedium)
                                Text(statusText(subscription.status))
                            }
                            Text(priceText(subscription.price))
                        }
                        HorizontalDivider()
                    }
                }
            }
        }
    }
}

@Composable
fun SubscriptionDetailContent(viewModel: SubscriptionViewModel, subscriptionId: Long) {
    MaterialTheme {
        val subscriptions by viewModel.subscriptions.collectAsState()
        // Until the list has loaded, or when no entry has this id, the screen returns early and
        // draws nothing inside the theme; for example id 7 with a Loading state, or a list without
        // 7, shows an empty screen.
        val subscription: Subscription = (subscriptions as? Resource.Success)?.data?.firstOrNull { it.id == subscriptionId } ?: return@MaterialTheme
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            Text(subscription.title.orEmpty(), style = MaterialTheme.typography.titleLarge)
            subscription.description.text?.let { Text(it, Modifier.padding(vertical = 8.dp)) }
            Text(priceText(subscription.price), style = MaterialTheme.typography.titleMedium)
            Text(statusText(subscription.status), Modifier.padding(vertical = 8.dp))
            subscription.provider.providerName?.let { Text(stringResource(R.string.eos_mob_subscription__provider, it)) }
            Row(Modifier.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                // A drawable image is converted to a bitmap, while a resource image is loaded by
                // id through painterResource.
                when (val image = subscription.paymentMethod.image) {
                    is DrawablePaymentMethodImage -> Image(image.drawable.toBitmap().asImageBitmap(), null, Modifier.size(32.dp))
                    is ResourcePaymentMethodImage -> Image(painterResource(image.resId), null, Modifier.size(32.dp))
                }
                Text(subscription.paymentMethod.text.text.orEmpty(), Modifier.padding(start = 8.dp))
            }
            val status = subscription.status
            // Only these two cases get the button: an Unlimited with isCancellable false, or any
            // other status, shows none.
            if (status is SubscriptionStatus.Running || (status is SubscriptionStatus.Unlimited && status.isCancellable)) {
                Button(onClick = { viewModel.cancel(subscription.id) }, Modifier.padding(top = 16.dp)) {
                    Text(stringResource(R.string.eos_mob_subscription__cancel))
                }
            }
        }
    }
}

@Composable
private fun statusText(status: SubscriptionStatus): String {
    // Dates use the default locale's medium date style.
    fun format(date: Date) = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)
    // As an expression without else, this when compiles only because these three types cover every
    // SubscriptionStatus, so a new status type needs a branch here.
    return when (status) {
        is SubscriptionStatus.Running -> stringResource(R.string.eos_mob_subscription__renews, format(status.renewalDate))
        is SubscriptionStatus.Unlimited -> stringResource(R.string.eos_mob_subscription__runs_until, format(status.endDate))
        is SubscriptionStatus.Ended -> stringResource(R.string.eos_mob_subscription__ended, format(status.endDate))
    }
}

/**
 * A null amount yields an empty string. Without a currency code the default locale's currency is
 * kept, and with one, such as EUR, that currency is formatted in the default locale's style.
 */
private fun priceText(price: Price): String = price.amount?.let { amount ->
    NumberFormat.getCurrencyInstance().apply { price.currencyCode?.let { currency = Currency.getInstance(it) } }.format(amount)
}.orEmpty()

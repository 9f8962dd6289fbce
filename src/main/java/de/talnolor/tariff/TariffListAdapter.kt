package de.talnolor.tariff

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import talnolor.FilterSelection
import talnolor.HciTariffResult
import java.text.NumberFormat
import java.util.Currency

/**
 * The rows of the tariff list: a header for each set of fares ([MainConfig.TariffListMode.GROUPED]),
 * a row for each fare with the price of its ticket that the filters choose ([selection]; without
 * one its first), or the [message] when there are no fares. A fare's row opens it ([navigation]).
 */
class TariffListAdapter(
    private val context: Context?,
    private val result: TariffResult?,
    private val clickable: Boolean,
    private val selection: FilterSelection?,
    private val navigation: TariffNavigation,
    private val mode: MainConfig.TariffListMode,
) : RecyclerView.Adapter<TariffListAdapter.Holder>() {

    var message: String? = null

    private var rows: List<Any> = emptyList()

    init {
        refresh()
    }

    /** The message shows as a toast while there are fares to list, else as the list's row. */
    val showsMessageAsToast: Boolean
        get() = result?.groups?.any { it.entries.isNotEmpty() } == true

    /** Builds the rows again (after a filter change or a new message). */
    fun refresh() {
        val groups = result?.groups.orEmpty()
        rows = when {
            !showsMessageAsToast -> listOfNotNull(message)
            mode == MainConfig.TariffListMode.GROUPED -> groups.flatMap { listOf(it) + it.entries }
            else -> groups.flatMap { it.entries }
        }
        notifyDataSetChanged()
    }

    /** The ticket of [entry] that the filters choose. */
    fun selectedTicket(entry: TariffEntry): HciTariffResult.Ticket? = entry.content.items.firstOrNull { ticket ->
        selection == null || ticket.params.all { param -> selection.selectedOptions[param.name]?.let { it == param.value } ?: true }
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = when (rows[position]) {
        is TariffGroup -> 0
        is TariffEntry -> 1
        else -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = if (viewType == 1) R.layout.haf_view_tariff_entry else R.layout.haf_view_tariff_group
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (val row = rows[position]) {
            is TariffGroup -> holder.name.text = row.name
            is TariffEntry -> {
                holder.name.text = row.tariff.name
                val ticket = selectedTicket(row)
                holder.price?.text = ticket?.price?.let { formatPrice(it, ticket.currency) } ?: "–"
                holder.itemView.isClickable = clickable
                if (clickable) holder.itemView.setOnClickListener { navigation.showTariff(row) }
            }
            else -> holder.name.text = row.toString()
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.text_tariff_name)
        val price: TextView? = view.findViewById(R.id.text_tariff_price)
    }

    companion object {
        /** A price in cents in its currency ("2,90 €"). */
        @JvmStatic
        fun formatPrice(cents: Int, currency: String?): String = NumberFormat.getCurrencyInstance().apply {
            currency?.let { this.currency = Currency.getInstance(it) }
        }.format(cents / 100.0)
    }
}

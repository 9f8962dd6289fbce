/*
 * Shows a mixed list of trips and ticket metadata using a single view type. Each row is an
 * EosUiTicket with padding taken from resources. Binding passes the row, the model at that
 * position, the tracking identifier and the callbacks to TripRowHelper for Trip models or to
 * TicketRowHelper for BaseTicketMeta models. The adapter keeps the caller's list reference without
 * copying it, so whoever changes the list must notify the adapter.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.model.BaseModel;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.trip.Trip;
import de.rendavia.mticket.ticket.ClaimTicketCallback;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiTicket;

import java.util.List;

public class TicketListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "TicketListAdapter";
    /**
     * May be null, in which case getItemCount reports no rows.
     */
    private final List<BaseModel> mTicketsAndTrips;
    private final String mTrackingIdent;
    private final TicketViewHolderCallback mTicketViewHolderCallback;
    private final ClaimTicketCallback mClaimTicketCallback;
    private final TripViewHolderCallback mTripViewHolderCallback;

    /**
     * Lets onBindViewHolder hand over all callbacks without knowing the holder class; a holder
     * that does not implement it gets nothing bound.
     */
    public interface TicketListViewHolderInterface {
        void bind(TicketViewHolderCallback mTicketViewHolderCallback, ClaimTicketCallback mClaimTicketCallback, TripViewHolderCallback mTripViewHolderCallback, BaseModel model, String trackingIdent);
    }

    public TicketListAdapter(List<BaseModel> ticketsAndTrips,
                             String trackingIdent,
                             TicketViewHolderCallback ticketViewHolderCallback,
                             ClaimTicketCallback claimTicketCallback,
                             TripViewHolderCallback tripViewHolderCallback) {
        this.mTicketsAndTrips = ticketsAndTrips;
        this.mTrackingIdent = trackingIdent;
        this.mTicketViewHolderCallback = ticketViewHolderCallback;
        this.mClaimTicketCallback = claimTicketCallback;
        this.mTripViewHolderCallback = tripViewHolderCallback;
    }

    @Override
    public int getItemCount() {
        List<BaseModel> list = this.mTicketsAndTrips;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Guards against positions past the end of the list, for example after the list shrank
        // without a notification; such a row keeps its old content.
        if (position >= this.mTicketsAndTrips.size()) {
            return;
        }
        if (viewHolder instanceof TicketListViewHolderInterface) {
            ((TicketListViewHolderInterface) viewHolder).bind(this.mTicketViewHolderCallback, this.mClaimTicketCallback, this.mTripViewHolderCallback, this.mTicketsAndTrips.get(position), this.mTrackingIdent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EosUiTicket view = new EosUiTicket(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Horizontal padding goes to left and right and vertical padding to top and bottom; each
        // float dimension is truncated to int.
        view.setPadding( (int) parent.getContext().getResources().getDimension(R.dimen.eos_ms_eos_ticket_list_ticket_padding_horizontal),
                         (int) parent.getContext().getResources().getDimension(R.dimen.eos_ms_eos_ticket_list_ticket_padding_vertical),
                         (int) parent.getContext().getResources().getDimension(R.dimen.eos_ms_eos_ticket_list_ticket_padding_horizontal),
                         (int) parent.getContext().getResources().getDimension(R.dimen.eos_ms_eos_ticket_list_ticket_padding_vertical));

        return new TicketListViewHolder(view);
    }

    public static class TicketListViewHolder extends RecyclerView.ViewHolder implements TicketListViewHolderInterface {
        public TicketListViewHolder(EosUiTicket itemView) {
            super(itemView);
        }

        @Override // de.rendavia.mticket.fragment.ticketlist.TicketListAdapter.TicketListViewHolderInterface
        public void bind(TicketViewHolderCallback ticketViewHolderCallback, ClaimTicketCallback claimTicketCallback, TripViewHolderCallback tripViewHolderCallback, BaseModel model, String trackingIdent) {
            // A null entry leaves the row showing whatever it last displayed.
            if (model == null) {
                return;
            }
            // A model that is neither a Trip nor a BaseTicketMeta falls through, and the row is
            // left unchanged.
            if (model instanceof Trip) {
                TripRowHelper.updateViewHolder(this.itemView.getContext(), (EosUiTicket) this.itemView, (Trip) model, trackingIdent, tripViewHolderCallback);
            } else if (model instanceof BaseTicketMeta) {
                // Ticket rows get the claim and ticket callbacks; trip rows receive only the trip
                // callback.
                TicketRowHelper.updateViewHolder(this.itemView.getContext(), (EosUiTicket) this.itemView, (BaseTicketMeta) model, trackingIdent, claimTicketCallback, ticketViewHolderCallback);
            }
        }
    }
}

/*
 * Static helpers that bind a Trip onto an EosUiTicket list row. updateViewHolder sets a tap that
 * logs the tracking ident and passes the trip's database id to TripViewHolderCallback. It marks
 * the row ACTIVE when the current network time lies inside the trip's validity and UPCOMING
 * otherwise. It fills headline, subtitle, validity text and a progress value, reading the same
 * network clock.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.view.View;

import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.model.trip.Trip;
import de.rendavia.mticket.tracking.Tracking;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiTicket;

public class TripRowHelper {

	private static final String TAG = TripRowHelper.class.getSimpleName();

	private TripRowHelper() {
		// hide constructor
	}

	/*
	 * #################### CONSTANTS ####################
	 */

	private static final long DAY_MS = 1000 * 60 * 60 * 24;
	private static final long HOUR_MS = 1000 * 60 * 60;
	private static final long MINUTE_MS = 1000 * 60;

	////////////////////////////////////////////////////////////////

	private static EosUiTicket.TicketState getTripState(final Context context, final Trip trip) {
		EosUiTicket.TicketState state;

		if (isValid(context, trip)) {
			state = EosUiTicket.TicketState.ACTIVE;
		} else {
			state = EosUiTicket.TicketState.UPCOMING;
		}

		return state;
	}

	/**
	 * Check if trip is valid at the current network time.
	 */
	private static boolean isValid(final Context context, final Trip trip) {
		final long timestamp = MainComponentLocator.getMainComponent(context).getNetworkTimeUtils().getNetworkTime();

		// Both ends are inclusive: a trip whose validTo equals the network time still counts as
		// active.
		return trip.getValidFrom().getTime() <= timestamp && trip.getValidTo().getTime() >= timestamp;
	}

	/*
	 * #################### CLICK LISTENERS ####################
	 */

	private static void handleTripClick(final TripViewHolderCallback callback, final Trip trip,
			final String trackingIdent) {
		Tracking.getTracker().trackListItemEvent(trackingIdent, null);

		// Only the database id leaves this helper; the callback decides what a tap opens.
		callback.onTripClicked(trip.getDatabaseId());
	}

	public static void updateViewHolder(
			final Context context,
			final EosUiTicket ticket,
			final Trip trip,
			final String trackingIdent,
			final TripViewHolderCallback callback
	) {
		ticket.setOnClickListener(view -> {
					handleTripClick(callback, trip, trackingIdent);
		});


		EosUiTicket.TicketState tripState = getTripState(context, trip);
		ticket.setTicketState(tripState);
		// Trip rows always use the stacked look, unlike single-ticket rows.
		ticket.setHasTicketStack(true);
		ticket.setHeadlineText(trip.getName());
		ticket.setSubtitleText(trip.getDescription());
		if (tripState == EosUiTicket.TicketState.DOWNLOADING) {
			// Display wait text in the progress bar
			ticket.setProgressbarText(context.getString(R.string.eos_ms_tickeos_ticketstatus_loading));
		} else {
			ticket.setProgressbarText(trip.getValidityText());
		}
		// Update progress bar fraction based on current time within validity band
		final long timestamp = MainComponentLocator.getMainComponent(context).getNetworkTimeUtils().getNetworkTime();
		// Progress is the elapsed share of the validity span: from 0 to 3,600,000 ms at time
		// 900,000 gives 25. A zero-length span leaves the value unchanged.
		if (trip.getValidTo().getTime() - trip.getValidFrom().getTime() > 0) {
			ticket.setProgress((int) (((double) timestamp - (double) trip.getValidFrom().getTime()) / (double)
					(trip.getValidTo().getTime() - trip.getValidFrom().getTime()) * 100));
		}
	}
}

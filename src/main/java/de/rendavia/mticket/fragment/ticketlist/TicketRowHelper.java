/*
 * Static helpers that bind a ticket's BaseTicketMeta onto an EosUiTicket list row and handle the
 * row's tap and long-press actions. updateViewHolder is the entry point. It wires a tap to
 * handleTicketClick and builds the option items through showTicketOptionsDialog, attaching them to
 * a long press. It then maps the ticket state to a row state and fills the headline, progress text
 * and bar, and subtitle. A tap offers a new template download, asks to transfer the ticket to this
 * device, or opens the ticket, in that priority. Option items hand fragment display to the
 * TicketViewHolderCallback and ticket claims to the ClaimTicketCallback given by the caller.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.buyticket.favorite.FavoriteRepositoryWrapperImpl;
import de.rendavia.mticket.buyticket.product.ExternalProductFragment;
import de.rendavia.mticket.buyticket.product.FavoriteManager;
import de.rendavia.mticket.buyticket.product.FavoriteSavedCallback;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.buyticket.product.ProductRepositoryWrapperImpl;
import de.rendavia.mticket.common.ConvertUtils;
import de.rendavia.mticket.common.ListDialogUtils;
import de.rendavia.mticket.common.ListUtils;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.dialog.CustomInfoDialog;
import de.rendavia.mticket.exception.TicketNotFoundException;
import de.rendavia.mticket.fragment.receipt.ReceiptFragment;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.action.TicketAction;
import de.rendavia.mticket.model.ticket.action.TicketActionExternal;
import de.rendavia.mticket.model.ticket.action.TicketActionInternal;
import de.rendavia.mticket.model.ticket.ticketstate.TicketState;
import de.rendavia.mticket.model.ticket.ticketstate.TicketStateDownloadPending;
import de.rendavia.mticket.model.ticket.ticketstate.TicketStateDownloading;
import de.rendavia.mticket.model.ticket.ticketstate.TicketStateError;
import de.rendavia.mticket.model.ticket.ticketstate.TicketStateFuture;
import de.rendavia.mticket.model.ticket.ticketstate.TicketStateInvalid;
import de.rendavia.mticket.model.ticket.ticketstate.TicketStateNoDevice;
import de.rendavia.mticket.model.ticket.ticketstate.TicketStateReturnTripPending;
import de.rendavia.mticket.model.ticket.ticketstate.TicketStateReturnTripValid;
import de.rendavia.mticket.model.ticket.ticketstate.TicketStateUnknown;
import de.rendavia.mticket.model.ticket.ticketstate.TicketStateValid;
import de.rendavia.mticket.model.ticket.ticketstate.TicketStateWarn;
import de.rendavia.mticket.model.ticket.ticketstate.TicketStateWrongDevice;
import de.rendavia.mticket.ticket.ClaimTicketCallback;
import de.rendavia.mticket.ticket.TicketNotifier;
import de.rendavia.mticket.tracking.Tracking;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiTicket;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Not instantiable; every member is static and works only on the arguments passed in, keeping no
 * state between calls.
 */
public class TicketRowHelper {

	private static final String TAG = TicketRowHelper.class.getSimpleName();

	private TicketRowHelper() {
		// hide constructor
	}

	/*
	 * #################### DOWNLOAD ####################
	 */

	public static void downloadTicketTemplates(final Context context, final String purchaseId, final DialogInterface dialogInterface, int which) {
		// Public entry used by the download-error dialog's positive button; the dialog and button
		// index are passed along unchanged.
		downloadTicketTemplatesFor(context, purchaseId, dialogInterface, which);
	}

	/*
	 * #################### DIALOGS ####################
	 */

	/**
	 * Show ticket.
	 *
	 * @param context         Context
	 * @param meta            a BaseTicketMeta object to be displayed
	 * @param trackingIdent   the tracking ident
	 * @param claimTicketCall callback that is notified when the ticket is claimed
	 */
	public static void onTicketClicked(final Context context, final BaseTicketMeta meta,
			final String trackingIdent, ClaimTicketCallback claimTicketCall) {
		// Same path as a row tap: tracks trackingIdent, then picks download retry, transfer or
		// display as handleTicketClick decides.
		handleTicketClick(context, meta, trackingIdent, claimTicketCall);
	}

	/**
	 * Show ticket transfer dialog.
	 * @param context         Context
	 * @param meta            a BaseTicketMeta object to be displayed
	 * @param claimTicketCall callback that is notified when the ticket is claimed
	 */
	public static void confirmTicketTransfer(final Context context, final BaseTicketMeta meta, ClaimTicketCallback claimTicketCall) {
		// Opens the transfer confirmation directly, without the tracking and download-error check
		// that a tap goes through.
		showConfirmTicketTransferDialog(context, meta, claimTicketCall);
	}

	////////////////////////////////////////////////////////////////

	/**
	 * Get status object for specified meta data.
	 *
	 * @param context Context
	 * @param meta    meta data of the ticket
	 * @return {@link StatusObject}
	 */
	private static StatusObject getStatusObject(final Context context, final BaseTicketMeta meta) {
		// Uses the same second argument 0 as getTicketState, so the subtitle status text and the
		// row state come from the same query.
		final TicketState ticketState = meta.getTicketState(context, 0);
		return ticketState.getStatusObject(context);
	}

	/**
	 * Maps the domain ticket state to a row state through a chain of instanceof checks; the first
	 * class that matches wins, and any state not listed falls through to DOWNLOAD_FAILED. Download
	 * pending, future and invalid all show as UPCOMING, valid and both return-trip states as
	 * ACTIVE, and error and unknown as DOWNLOAD_FAILED.
	 */
	private static EosUiTicket.TicketState getTicketState(final Context context, final BaseTicketMeta meta) {
		TicketState ticketState = meta.getTicketState(context, 0);
		EosUiTicket.TicketState state;

		if (ticketState instanceof TicketStateDownloadPending) {
			state = EosUiTicket.TicketState.UPCOMING;
		} else if (ticketState instanceof TicketStateDownloading) {
			state = EosUiTicket.TicketState.DOWNLOADING;
		} else if (ticketState instanceof TicketStateError) {
			state = EosUiTicket.TicketState.DOWNLOAD_FAILED;
		} else if (ticketState instanceof TicketStateFuture) {
			state = EosUiTicket.TicketState.UPCOMING;
		} else if (ticketState instanceof TicketStateInvalid) {
			state = EosUiTicket.TicketState.UPCOMING;
		} else if (ticketState instanceof TicketStateNoDevice) {
			state = EosUiTicket.TicketState.TRANSFER_FAILED;
		} else if (ticketState instanceof TicketStateReturnTripPending) {
			state = EosUiTicket.TicketState.ACTIVE;
		} else if (ticketState instanceof TicketStateReturnTripValid) {
			state = EosUiTicket.TicketState.ACTIVE;
		} else if (ticketState instanceof TicketStateUnknown) {
			state = EosUiTicket.TicketState.DOWNLOAD_FAILED;
		} else if (ticketState instanceof TicketStateValid) {
			state = EosUiTicket.TicketState.ACTIVE;
		} else if (ticketState instanceof TicketStateWarn) {
			state = EosUiTicket.TicketState.EXPIRING;
		} else if (ticketState instanceof TicketStateWrongDevice) {
			state = EosUiTicket.TicketState.IN_USE_ON_OTHER_DEVICE;
		} else {
			state = EosUiTicket.TicketState.DOWNLOAD_FAILED;
		}

		return state;
	}

	/**
	 * Get ticket validity text.
	 *
	 * @param context Context
	 * @param meta    meta data of the ticket
	 * @return validity time
	 */
	private static String getTicketValidity(final Context context, final BaseTicketMeta meta) {
		/*
		  Prepare strings of
		  1) Begin of validity
		  2) End of validity
		 */
		
		if (meta.getValidDatetimeString() != null && TextUtils.isGraphic(meta.getValidDatetimeString())) {
			// A non-null text from the ticket that contains at least one printable character is
			// used as is, plus a trailing space, and the begin and end timestamps are ignored.
			return meta.getValidDatetimeString() + " ";
		}

		// One Calendar in the default time zone serves both ends; setTimeInMillis resets it, so
		// begin must be formatted before the end time is set.
		final Calendar validityDate = Calendar.getInstance();
		final Object[] args = new Object[2];

		validityDate.setTimeInMillis(meta.getValidityBegin());

		// The pattern has five %t conversions, so the same Calendar is supplied once for each,
		// giving day.month.two-digit-year hour:minute followed by a space.
		args[0] = ConvertUtils.convertCalendarToString(null, "%td.%tm.%ty %tH:%tM", validityDate,
				validityDate, validityDate, validityDate, validityDate) +
				" ";

		validityDate.setTimeInMillis(meta.getValidityEnd());

		args[1] = ConvertUtils.convertCalendarToString(null, "%td.%tm.%ty %tH:%tM", validityDate,
				validityDate, validityDate, validityDate, validityDate) +
				" ";

		// Format string with parameters
		final String validityFormat = context.getResources().getString(R.string.eos_ms_ticket_validity);
		// The resource string receives begin as its first and end as its second argument; one more
		// space is appended after formatting.
		return String.format(validityFormat, args) + " ";
	}

	/*
	 * #################### CLICK LISTENERS ####################
	 */

	/**
	 * Handle click on a ticket, and in case of error show error dialog.
	 *
	 * @param context       Context
	 * @param meta          ticket to handle
	 * @param trackingIdent tracking identifier
	 */
	private static void handleTicketClick(final Context context, final BaseTicketMeta meta,
			final String trackingIdent, final ClaimTicketCallback claimTicketCallback) {
		// Tracking happens before any branch, so every tap is counted even when it opens nothing.
		Tracking.getTracker().trackListItemEvent(trackingIdent, null);

		// show an error dialog offering a new download if the download failed
		if (meta.hasDownloadError()) {
			// The purchase id is captured now so the button's lambda downloads the templates of
			// exactly this ticket.
			final String purchaseId = meta.getPurchaseId();

			// The positive button retries the template download for this purchase only; the
			// negative button has no listener and just closes the dialog.
			CustomErrorDialog.build(context, R.string.eos_ms_error_ticket_download_failed)
					.setTitle(R.string.eos_ms_error_ticket_download_failed_title)
					.setPositiveButton(R.string.eos_ms_error_ticket_download_failed_button_download,
							(dialog, buttonIndex) -> TicketRowHelper.downloadTicketTemplates(context, purchaseId, dialog, buttonIndex)).setNegativeButton(R.string.eos_ms_error_ticket_download_failed_button_cancel, null).show();

		} else if (!meta.isTicketForThisDevice(context)) {
			// A ticket bound to another device is not opened; the user is asked to claim it here
			// first.
			showConfirmTicketTransferDialog(context, meta, claimTicketCallback);
		} else if (meta.hasTemplate()) {
			try {
				// Reached only when the download did not fail and the ticket belongs to this
				// device; without a template a tap does nothing beyond tracking.
				TickeosLibrary.showTicket(context, meta.getPurchaseId());
			} catch (TicketNotFoundException e) {
			}
		}
	}

	/*
	 * #################### DOWNLOAD ####################
	 */

	private static void downloadTicketTemplatesFor(final Context context, final String purchaseId, final DialogInterface dialogInterface, int buttonIndex) {
		// The library call takes a list, so the single id is wrapped as a one-element list.
		final List<String> purchaseIds = ListUtils.list(purchaseId);

		TickeosLibraryInternal.downloadTicketTemplates(context, purchaseIds);
	}

	/*
	 * #################### TICKET TRANSFER ####################
	 */

	private static void showConfirmTicketTransferDialog(final Context context, final BaseTicketMeta meta, final ClaimTicketCallback claimTicketCallback) {
		// Cancel has no listener and only dismisses; the positive action passes the ticket and the
		// caller's callback to TickeosLibraryInternal.claimTicket.
		CustomInfoDialog.build(
				context,
				R.string.eos_ms_tickeos_dialog_transfer_ticket_title,
				R.string.eos_ms_tickeos_dialog_transfer_ticket_message
		).setNegativeButton(R.string.eos_ms_dialog_cancel, null)
		 .setPositiveButton(R.string.eos_ms_tickeos_dialog_transfer_ticket_action_1, (dialog, which) -> {
			TickeosLibraryInternal.claimTicket(context, meta, claimTicketCallback);
		}).show();
	}

	/*
	 * #################### TICKET OPTIONS ####################
	 */

	/**
	 * Create options list for a ticket.
	 *
	 * @param context Context
	 * @param meta    ticket meta
	 * @return ListDialog.DialogItems (could be used to create a list)
	 */
	private static ArrayList<ListDialogUtils.DialogItem> showTicketOptionsDialog(
			final Context context,
			final BaseTicketMeta meta,
			final String trackingIdent,
			final TicketViewHolderCallback callback,
			final ClaimTicketCallback claimTicketCallback) {
		// Shows nothing itself: it only collects the items that the long-press dialog in
		// updateViewHolder displays, in the order they are added here.
		final ArrayList<ListDialogUtils.DialogItem> items = new ArrayList<>();

		// Network time is read once while the list is built; the rebuy item later tests expiry
		// against this value, not against the time of the click.
		final long timestamp = MainComponentLocator.getMainComponent(context).getNetworkTimeUtils().getNetworkTime();

		if (meta.hasTemplate()) {
			// Add ticket view if a template exists
			items.add(new ListDialogUtils.DialogItem(context.getText(R.string.eos_ms_tickeos_btn_show_ticket)) {
				@Override
				public void onClick(final DialogInterface dialogInterface, final int which) {
					// Logs the purchase-dialog event, then runs the tap path, which logs
					// trackingIdent as a second event.
					Tracking.getTracker().trackListItemEvent(context.getString(R.string.eos_ms_tickeos_tracking_ticket_list_listitem_purchase_dialog), null);
					TicketRowHelper.onTicketClicked(context, meta, trackingIdent, claimTicketCallback);
				}
			});
		}

		// Each further option needs both a feature of the active backend and matching data on the
		// ticket.
		if (BackendManager.getActiveBackend().hasFeatureTicketNotifications() && meta.hasTemplate()) {
			// Add Show notification if a template exists
			items.add(new ListDialogUtils.DialogItem(context.getText(R.string.eos_ms_tickeos_btn_show_notification)) {
				@Override
				public void onClick(final DialogInterface dialogInterface, final int which) {
					TicketNotifier.getInstance(context).sendNotification(meta);
				}
			});
		}

		if (BackendManager.getActiveBackend().hasFeatureRequestReceipt() && meta.getPurchaseId() != null) {
			// Add request receipt
			items.add(new ListDialogUtils.DialogItem(context.getText(R.string.eos_ms_tickeos_btn_request_receipt)) {
				@Override
				public void onClick(final DialogInterface dialogInterface, final int which) {
					// The receipt screen is created for the ticket's purchase id and handed to the
					// caller to display; this helper performs no fragment transaction itself.
					final ReceiptFragment fragment = new ReceiptFragment(meta.getPurchaseId());
					callback.showReceiptFragment(fragment);
				}
			});
		}

		if (BackendManager.getActiveBackend().hasFeatureBuyAgain() && meta.canBuyAgain()) {
			// Add buy again option
			items.add(new ListDialogUtils.DialogItem(context.getText(R.string.eos_ms_tickeos_btn_buy_again)) {
				@Override
				public void onClick(final DialogInterface dialogInterface, final int which) {
					// Without a prepared rebuy action, an internal PRODUCT_TICKEOS_REBUY action
					// carrying the rebuy cart product is appended to the ticket's actions and
					// stored back; the lines below read getRebuyNextAction again and dereference
					// it.
					if (meta.getRebuyNextAction() == null) {
						final TicketActionInternal action = new TicketActionInternal();
						action.setAction("PRODUCT_TICKEOS_REBUY");
						action.setCartProduct(meta.getRebuyCartProduct());
						List<TicketAction> currentActions = meta.getTicketActions();
						currentActions.add(action);
						meta.setTicketActions(currentActions);
					}
					// A ticket expired at list-build time gives origin rebuy_history, otherwise
					// rebuy_ticketlist; the origin is written onto the action object held by meta.
					final String origin = meta.isExpired(timestamp) ? "rebuy_history" : "rebuy_ticketlist";
					meta.getRebuyNextAction().setOrigin(origin);

					// The cast follows the flag: internal actions go to ProductFragment, external
					// ones to ExternalProductFragment, each shown through the caller's callback.
					if (!meta.getRebuyNextAction().isExternal()) {
						final ProductFragment productFragment = new ProductFragment((TicketActionInternal) meta.getRebuyNextAction());
						callback.showProductFragment(productFragment);
					} else {
						final ExternalProductFragment productFragment = new ExternalProductFragment();
						productFragment.setTicketAction((TicketActionExternal) meta.getRebuyNextAction());
						callback.showExternalProductFragment(productFragment);
					}
				}
			});
		}

		// Saving a favorite needs both backend features and a favorite cart product on the ticket.
		if (BackendManager.getActiveBackend().hasFeatureFavorites()
				&& BackendManager.getActiveBackend().hasFeatureCreateFavoriteFromTicket()
				&& meta.getFavoriteCartProduct() != null) {

			final CartProduct favoriteCartProduct = meta.getFavoriteCartProduct();
			// One manager serves every dialog opened from this item, including the follow-up
			// dialogs after a save.
			final FavoriteManager manager = new FavoriteManager(context, new FavoriteRepositoryWrapperImpl(context));

			if (!favoriteCartProduct.isExternalProduct()) {
				// A non-external product without an identifier gets no favorite item.
				if (favoriteCartProduct.getProductIdentifier() != null) {
					// Look up the product; the favorite option is only offered if it is found
					new ProductRepositoryWrapperImpl(context).getProductByIdentifier(favoriteCartProduct.getProductIdentifier(), product -> {
						// A null product means the lookup found nothing, and the item is left out.
						if (product != null) {
							items.add(new ListDialogUtils.DialogItem(context.getText(R.string.eos_ms_tickeos_btn_save_as_fav)) {
								@Override
								public void onClick(final DialogInterface dialogInterface, final int which) {
									manager.showAddFavoriteDialog(new FavoriteSavedCallback() {
										@Override
										public void onFavoriteSaved(Integer status) {
											// Status 1 shows the success dialog with the looked-up
											// product's name, 0 shows the save error, and any
											// other value is handled as a name clash.
											if (status == 1) {
												// Show successful dialog
												manager.showFavoriteSavedSuccessfulDialog(product.getTicketName()).show();
											} else if (status == 0) {
												manager.showFavoriteSaveErrorDialog().show();
											} else {
												// For a name clash a PRODUCT_TICKEOS_CREATE_FAVORITE
												// action with the ticket's favorite cart product is
												// built, and this same callback is passed to the
												// name-exists dialog.
												final TicketActionInternal action = new TicketActionInternal();
												action.setAction("PRODUCT_TICKEOS_CREATE_FAVORITE");
												action.setCartProduct(favoriteCartProduct);
												manager.showFavoriteNameExistsDialog(this, product.getTicketName(), action, product.getProductIdentifier(), null).show();
											}
										}
									}, meta.getTitle(), meta.getFavoriteNextAction(), meta.getProductIdentifier(), null).show();
								}
							});
						}
					});
				}
			} else {
				// External products are offered without a lookup, and the save result is ignored.
				items.add(new ListDialogUtils.DialogItem(context.getText(R.string.eos_ms_tickeos_btn_save_as_fav)) {
					@Override
					public void onClick(final DialogInterface dialogInterface, final int which) {
						manager.showAddFavoriteDialog(new FavoriteSavedCallback() {
							@Override
							public void onFavoriteSaved(Integer status) {}
						}, meta.getTitle(), meta.getFavoriteNextAction(), meta.getProductIdentifier(), null).show();

					}
				});
			}
		}
		// Same condition as the tap path: a ticket for another device gets an explicit transfer
		// option.
		if (!meta.isTicketForThisDevice(context)) {
			// Provide option to transfer ticket to this device
			items.add(new ListDialogUtils.DialogItem(
					context.getText(R.string.eos_ms_tickeos_btn_transfer_ticket)
			) {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					TicketRowHelper.confirmTicketTransfer(context, meta, claimTicketCallback);
				}
			});
		}

		return items;
	}

	/**
	 * Sets the tap listener, the long-press options and all visible fields of the row from meta.
	 */
	public static void updateViewHolder(
			final Context context,
			final EosUiTicket ticket,
			final BaseTicketMeta meta,
			final String trackingIdent,
			final ClaimTicketCallback claimTicketCallback,
			final TicketViewHolderCallback viewHolderCallback
	) {
		// The listener captures meta, so the row acts on the ticket it was bound with.
		ticket.setOnClickListener((View view) -> {
			handleTicketClick(context, meta, trackingIdent, claimTicketCallback);
		});

		ArrayList<ListDialogUtils.DialogItem> items = showTicketOptionsDialog(context, meta, trackingIdent, viewHolderCallback, claimTicketCallback);
		// Whenever a template exists the first item is Show ticket, which a plain tap already
		// does, so a long press is offered only when the list holds something else. With a
		// template that takes at least two items, without one at least one. Example: a templated
		// ticket whose only item is Show ticket gets no long press.
		if ((meta.hasTemplate() && items.size() > 1) || ((!meta.hasTemplate()) && !items.isEmpty())) {
			ticket.setOnLongClickListener((View v) -> {
					// Returning true consumes the long press, so no tap is fired after it.
					ListDialogUtils.newMaybeList(context, items)
							.setNegativeButton(R.string.eos_ms_dialog_cancel, null)
							.setTitle(meta.getTitle())
							.show();
				return true;
			});
		}

		EosUiTicket.TicketState ticketState = getTicketState(context, meta);
		ticket.setTicketState(ticketState);
		// Single tickets never use the stacked look; trip rows set it to true.
		ticket.setHasTicketStack(false);
		ticket.setHeadlineText(meta.getTitle());
		// Downloading and failed states show a fixed text instead of the validity and leave the
		// progress value as it was.
		if (ticketState == EosUiTicket.TicketState.DOWNLOADING) {
			// Display wait text in the progress bar
			ticket.setProgressbarText(context.getString(R.string.eos_ms_tickeos_ticketstatus_loading));
		} else if (ticketState == EosUiTicket.TicketState.DOWNLOAD_FAILED) {
			ticket.setProgressbarText(context.getString(R.string.eos_ms_error_ticket_download_failed));
		} else {
			ticket.setProgressbarText(TicketRowHelper.getTicketValidity(context, meta));
			// Update progress bar fraction based on current time within validity band
			final long timestamp = MainComponentLocator.getMainComponent(context).getNetworkTimeUtils().getNetworkTime();
			// The bar is set only when validity has positive length, which avoids dividing by
			// zero. Example: begin 1,000, end 5,000 and network time 2,000 give (2,000 - 1,000) /
			// 4,000 * 100 = 25; before begin the value is negative and after end it exceeds 100.
			if (meta.getValidityEnd() - meta.getValidityBegin() > 0) {
					ticket.setProgress((int) (((double) timestamp - (double) meta.getValidityBegin()) / (double)
							(meta.getValidityEnd() - meta.getValidityBegin()) * 100));
			}
		}
		// Subtitle priority: the wrong-device text first. Without a description the state's status
		// text follows, or an empty string if there is no status object. Otherwise the description
		// is shown.
		if (ticketState == EosUiTicket.TicketState.IN_USE_ON_OTHER_DEVICE) {
			ticket.setSubtitleText(context.getString(R.string.eos_ms_tickeos_ticketstatus_wrong_device));
		} else if (!meta.hasDescription()) {
			StatusObject statusObject = getStatusObject(context, meta);
			ticket.setSubtitleText(statusObject != null ? statusObject.getText().toString() : "");
		} else {
			ticket.setSubtitleText(meta.getDescription());
		}
	}

}

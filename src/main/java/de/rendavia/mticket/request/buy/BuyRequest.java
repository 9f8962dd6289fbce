/*
 * Sends a ticket purchase to the active backend's buy URL as an authenticated POST whose body is
 * the JSON form of a BuyRequestBody. Before the request runs, execute cancels the ticket sync
 * worker. addAuthenticationHeader refuses to go on when the session uses AUTHORIZATION and the
 * user has not confirmed the purchase. On a response, createResponseObject stores any returned
 * order tickets, then replaces the locally held credits with those in the response.
 */
package de.rendavia.mticket.request.buy;

import android.content.Context;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.buyticket.credit.CreditRepository;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.exception.AuthRequiredException;
import de.rendavia.mticket.exception.HttpResponseStatusException;
import de.rendavia.mticket.exception.InvalidSignatureException;
import de.rendavia.mticket.model.buy.BuyRequestBody;
import de.rendavia.mticket.model.buy.BuyResponse;
import de.rendavia.mticket.peer.ticket.TicketStorageHelper;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosRequest;
import de.rendavia.mticket.services.sync.tickets.TicketSyncWorker;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.MobileShopSession;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

/**
 * BuyRequest is a HTTP request to buy selected tickets.
 */
public class BuyRequest extends TickeosRequest<BuyResponse> {

    private static final String TAG = "BuyRequest";

    /**
     * Filled by injection in the constructor; createResponseObject uses it to replace the stored
     * credits.
     */
    CreditRepository creditRepository;

    private Context mContext;

    public BuyRequest(final Context context, final BuyRequestBody requestBody) {
        // use the buy url as endpoint
        super(context, BackendManager.getActiveBackend().getBuyUrl(), GsonUtils.getGson().toJson(requestBody));
        // Injection has to happen here so that creditRepository is set before createResponseObject
        // can run.
        MainComponentLocator.getMainComponent(context).inject(this);
        // Kept for execute, which passes it to the sync worker's cancel call.
        this.mContext = context;
    }

    @Override
    public void addAuthenticationHeader() throws AuthRequiredException {
        MobileShopSession session = MainComponentLocator.getMainComponent(getContext()).getSession();
        // Only AUTHORIZATION sessions need the explicit purchase confirmation; other auth types go
        // straight to the base header.
        if (session.getAuthType() == MobileShopAuthType.AUTHORIZATION) {
            if (!session.hasUserConfirmedPurchase()) {
                // Thrown before the base class adds any header, so an unconfirmed purchase stops
                // at authentication.
                throw new AuthRequiredException("User has not confirmed purchase");
            }
        }
        super.addAuthenticationHeader();
    }

    @Override
    public boolean isAuthenticationRequired() {
        return true;
    }

    @Override
    public void setRequestMethod(final HttpURLConnection urlConnection) {
        try {
            // 'POST' request
            urlConnection.setRequestMethod(RequestMethod.POST.key);
        } catch (ProtocolException e) {
            // A failure to set the method is only logged, and the connection keeps its previous
            // method.
            LogCat.e(TAG, e.getMessage());
        }
    }

    @Override
    public BuyResponse createResponseObject(BaseHttpResponse response) {
        BuyResponse responseObject = GsonUtils.getGson().fromJson(response.getBody(), BuyResponse.class);

        // check for order (booking) response and store returned tickets in database
        if (responseObject.getOrder() != null) {
            TicketStorageHelper.storeTickets(getContext(), responseObject.getOrder().getTickets());
        }
        // Credits are cleared on every parsed response, so a response without a credits list
        // leaves the repository empty. Both blocking calls run on the calling thread.
        creditRepository.deleteAllBlocking();
        if (responseObject.getCredits() != null) {
            creditRepository.insertAllBlocking(responseObject.getCredits());
        }
        return responseObject;
    }

    @Override
    public BuyResponse execute() throws AuthRequiredException, HttpResponseStatusException, InvalidSignatureException, IOException {
        // cancel the ticket sync before buying
        TicketSyncWorker.Companion.cancel(mContext);
        // The sync is cancelled before the purchase is sent, and it stays cancelled even if the
        // purchase then fails.
        return super.execute();
    }
}

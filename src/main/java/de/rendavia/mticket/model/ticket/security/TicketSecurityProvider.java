package de.rendavia.mticket.model.ticket.security;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Date;

/**
 * To get the 2D-Barcode image this class need to be initialised with certificate.
 * <p>
 * To make this class ready for getting the barcode image, the certificate needs to be available on the device.
 * Three basic steps before {@link #getSecuredTicketBitmap(Context, String, String)} may be called:
 * <ol>
 * <li>{@link #startInitialisation(Context)} to make it possible to download a certificate and to generate device ID
 * <li>{@link #addInitialisationListener(TicketSecurityInitialisationListener)} to get a cause when initialisation
 * is done and starting the certificate download is necessary by calling {@link #makeReadyToSecure(Context, Date)} .
 * <li>{@link #addReadyToSecureListener(TicketSecurityReadyToSecureListener)} to get the cause when this class is
 * ready to secure and it is possible to call {@link #getSecuredTicketBitmap(Context, String, String)}
 * </ol>
 * </p>
 * <p>
 * The expiration date of the certificate might be available before end of initialisation. On the other hand once
 * {@link #isReadyToSecureTickets(Date)} does return true, the expiration date is definitely available.
 * </p>
 */
public interface TicketSecurityProvider {

    /**
     * Starts the security libs initialisation. This means initialising device ID only but NOT loading certificate.
     * Once initialised {@link TicketSecurityInitialisationListener} registered by
     * {@link #addInitialisationListener(TicketSecurityInitialisationListener)} will be informed.
     *
     * @param context to be able to load the resources
     * @throws IllegalStateException if {@link #isInitialisationDone()} already returns true
     */
    void startInitialisation(Context context);

    /**
     * Extended initialisation method that allows to load a certificate from device's persistent storage and
     * also fetch the certificate from the server. Once done it will be possible to call any other method
     * on {@link TicketSecurityProvider} or to inform {@link TicketSecurityReadyToSecureListener#ready()} if
     * the certificate was already downloaded.
     * <p>
     * The current state of certificate can be get by {@link #isReadyToSecureTickets(Date)}.
     * </p>
     *
     * @param context         to be able to load the resources
     * @param curSystemMillis current system time which will be used to computed whether certificate is expiring
     * @throws IllegalStateException if {@link #isInitialisationDone()} returns false
     */
    void makeReadyToSecure(Context context, Date curSystemMillis);

    /**
     * Returns true when {@link #startInitialisation(Context)} was called and completed already.
     *
     * @return true when library initialised otherwise false
     */
    boolean isInitialisationDone();

    /**
     * Expression to check whether certificate was downloaded already and is not expiring.
     * It means it is possible to retrieve bar code image for ticket.
     *
     * @return true if certificate downloaded and it is not expiring, otherwise false
     * @throws IllegalStateException if {@link #isInitialisationDone()} returns false
     */
    boolean isReadyToSecureTickets(Date curSystemMillis);

    /**
     * Returns device ID which was generated for this device. One device gets one ID and this ID will be always the
     * same. There is no way how to regenerate this ID.
     *
     * @return null until device ID initialisation is done
     */
    String getDeviceIdentifier();

    /**
     * Gets the etd bar code.
     *
     * @param certChallenge certificate challenge which was retrieved from ticket server
     * @param clearedETD    "cleared" ticket data: all the crypted portions of ETD being unarmored and decrypted
     * @return bar code image to be presented on the screen
     * @throws IllegalStateException if {@link #makeReadyToSecure(Context, Date)} wasn't initialized before
     */
    Bitmap getSecuredTicketBitmap(Context context, String certChallenge, String clearedETD);

    /**
     * Returns the current security level of this provider, i.e. whether the ticket security features are available.
     *
     * @return {@link SecurityLevel#SECURE} when {@link #getSecuredTicketBitmap(Context, String, String)} is supposed
     * to work
     * @throws IllegalStateException if {@link #isInitialisationDone()} returns false
     */
    SecurityLevel getSecurityLevel();

    /**
     * Adds listener to be called when initialisation is done. Initialisation means generating device ID only.
     *
     * @param listener listener call
     * @return true once added, otherwise false
     */
    boolean addInitialisationListener(TicketSecurityInitialisationListener listener);

    /**
     * Removes the listener already added once by {@link #addInitialisationListener(TicketSecurityInitialisationListener)}
     *
     * @param listener listener to remove
     * @return true if removed successfully, otherwise false
     */
    boolean removeInitialisationListener(TicketSecurityInitialisationListener listener);

    /**
     * Adds a listener to be called once {@link #getSecuredTicketBitmap(Context, String, String)} is ready to be used.
     *
     * @param listener listener call once {@link #getSecuredTicketBitmap(Context, String, String)} ready to be used
     * @return true if successfully added, otherwise when the same already exists it returns false
     */
    boolean addReadyToSecureListener(TicketSecurityReadyToSecureListener listener);

    /**
     * Removes the listener already added once by {@link #addReadyToSecureListener(TicketSecurityReadyToSecureListener)}.
     *
     * @param listener listener to remove
     * @return true if removed successfully, otherwise false
     */
    boolean removeReadyToSecureListener(TicketSecurityReadyToSecureListener listener);

    /**
     * Returns the expiration date of the certificate if available. If the certificate was not downloaded yet
     * or security features failed to be initialised the method will return null.
     *
     * @return null when certificate expiration is not available
     */
    Date getCertificateExpirationDate();

    /**
     * Returns the name describing the used implementation of {@link TicketSecurityProvider} or as well some version.
     *
     * @return implementation version
     */
    String getProviderName();

    /**
     * Call order across this interface: startInitialisation once, then makeReadyToSecure, then
     * getSecuredTicketBitmap. makeReadyToSecure, isReadyToSecureTickets and getSecurityLevel throw
     * IllegalStateException before initialisation is done. getSecuredTicketBitmap throws before
     * makeReadyToSecure. getLibVersion and getProviderName state no such precondition.
     */
    String getLibVersion();
}

package de.rendavia.mticket.buyticket.summary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.FormatUtils;
import de.rendavia.mticket.fragment.context.CartContext;
import de.rendavia.mticket.fragment.context.CartContextProvider;
import de.rendavia.mticket.helper.JWTHelper;
import de.rendavia.mticket.model.cartprice.CartPriceResponse;
import de.rendavia.mticket.model.payment.Payment;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.SharedPrefs;
import de.tickeos.mobile.android.R;

import androidx.core.content.ContextCompat;

import java.math.BigDecimal;

/**
 * Holds the confirm button's label and tracking ident for the summary screen. Both stay null until
 * an invoke method or setButtonText runs.
 */
class BuyButtonParameters
{
    private String buttonIdent;
    private String buttonText;

    /**
     * If the fingerprint is enabled, this method sets up the buttonText and buttonIdent according to the provided price.
     *
     * @param isFingerPrintEnabled whether the fingerprint is enabled or not
     * @param activity             the activity
     * @param cartPrice            the price of the cart
     * @param hasOnlyCredits       whether the cart contains only credits or not
     */
    private void handleFingerPrint(final boolean isFingerPrintEnabled, final Activity activity, final BigDecimal cartPrice, final boolean hasOnlyCredits)
    {
        // Fingerprint wording needs both the stored user choice and the active backend's feature.
        // If any check below fails, control falls through to setDefaultValues.
        if (isFingerPrintEnabled && BackendManager.getActiveBackend().hasFeatureFingerprint())
        {
            final FingerprintManager fingerprintManager = activity.getSystemService(FingerprintManager.class);

            final boolean hasFingerprintSupport =
                    fingerprintManager != null && fingerprintManager.isHardwareDetected();

            if (hasFingerprintSupport)
            {
                final FingerprintManager enrolledFingerprintManager = activity.getSystemService(FingerprintManager.class);
                final boolean isFingerprintEnrolled = enrolledFingerprintManager != null && enrolledFingerprintManager.hasEnrolledFingerprints();
                if (isFingerprintEnrolled)
                {
                    // compareTo is used instead of equals so that 0 and 0.00 both count as free. A
                    // null price takes the plain fingerprint label.
                    if (cartPrice != null && cartPrice.compareTo(BigDecimal.ZERO) == 0)
                    {
                        if (hasOnlyCredits)
                        {
                            buttonText = activity.getString(R.string.eos_ms_tickeos_btn_summary_confirm_fingerprint_validate);
                        }
                        else
                        {
                            buttonText = activity.getString(R.string.eos_ms_tickeos_btn_summary_confirm_fingerprint_price_zero);
                        }
                    }
                    else
                    {
                        buttonText = activity.getString(R.string.eos_ms_tickeos_btn_summary_confirm_fingerprint);
                    }

                    // Returning here keeps the fingerprint text from being overwritten by the
                    // defaults below.
                    buttonIdent = activity.getString(R.string.eos_ms_tickeos_tracking_summary_button_confirm_by_fingerprint);
                    return;
                }
            }
        }

        // Reached whenever any fingerprint condition fails, so text and ident are always both set.
        setDefaultValues(activity);
    }

    /**
     * Sets the default values for the buttonText and buttonIdent
     *
     * @param context to be used for getting ther resources.
     */
    private void setDefaultValues(final Context context)
    {
        buttonText = context.getString(R.string.eos_ms_tickeos_btn_summary_confirm);
        buttonIdent = context.getString(R.string.eos_ms_tickeos_tracking_summary_button_confirm);
    }

    /**
     * @return the button ident
     */
    public String getButtonIdent()
    {
        return buttonIdent;
    }

    /**
     * @return the button text
     */
    public String getButtonText()
    {
        return buttonText;
    }

    /**
     * Initializes the button with the provided activity and the data of the cart's price and available credits
     * @param activity the activity
     * @param cartPrice the price of the cart
     * @param hasOnlyCredits whether the cart contains only credits or not
     */
    public void invokeLoggedIn(final Activity activity, final BigDecimal cartPrice, final boolean hasOnlyCredits)
    {
        // Defaults to true when the preference has never been written.
        final boolean isFingerPrintEnabled = SharedPrefs.readBoolean(activity, MobileShopPrefKey.CHECKBOX_FINGERPRINT_CONFIRMATION, true);
        // Fingerprint handling is only considered when the permission result equals
        // PERMISSION_GRANTED and the JWT is long lasting. Otherwise the plain confirm label is
        // used.
        boolean usePermanentToken = ContextCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT)
                == PackageManager.PERMISSION_GRANTED && JWTHelper.isJWTLongLasting(activity);
        if (usePermanentToken)
        {
            handleFingerPrint(isFingerPrintEnabled, activity, cartPrice, hasOnlyCredits);
        }
        else
        {
            setDefaultValues(activity);
        }
    }

    /**
     * Initializes the button with the provided activity, payment, cart and cart price
     * @param payment the payment
     * @param activity the activity
     * @param cartContextProvider the cart provider
     * @param cartContext the cart context
     */
    public void invokeUnregistered(Payment payment, Activity activity, CartContextProvider cartContextProvider, CartContext cartContext)
    {
        // The ident is the same on every branch; only the text varies.
        buttonIdent = activity.getString(R.string.eos_ms_tickeos_tracking_summary_button_buy);
        // An additional payment step shows a proceed label without any amount.
        if (payment.hasAdditionalStep()) {
            buttonText = activity.getString(R.string.eos_ms_button_proceed_payment);
        } else {
            // Read through the provider's cart context; the cartContext parameter is only used for
            // hasOnlyCredits.
            CartPriceResponse cartPriceResponse = cartContextProvider.getCartContext().getCartPriceResponse();
            // A fee's total price takes precedence over the cart total. The currency still comes
            // from cartPriceResponse, so it must be non-null here.
            if (payment.hasFee() && payment.getFee().hasTotalPrice() && cartPriceResponse != null) {
                buttonText = String.format(
                        activity.getString(R.string.eos_ms_button_buy),
                        FormatUtils.formatPrice(
                                payment.getFee().getTotalPrice(),
                                cartPriceResponse.getCart().getCurrency()
                        )
                );
            } else if (cartPriceResponse != null) {
                BigDecimal totalPrice = cartPriceResponse.getCart().getTotalPrice();
                String currency = cartPriceResponse.getCart().getCurrency();
                // compareTo treats 0 and 0.00 alike. A zero total shows a validate label for
                // credit-only carts and a free label otherwise.
                if (totalPrice != null && totalPrice.compareTo(BigDecimal.ZERO) == 0) {
                    if (cartContext.hasOnlyCredits()) {
                        buttonText = activity.getString(R.string.eos_ms_button_buy_validate);
                    } else {
                        buttonText = activity.getString(R.string.eos_ms_button_buy_price_zero);
                    }
                } else {
                    buttonText = String.format(
                            activity.getString(R.string.eos_ms_button_buy),
                            FormatUtils.formatPrice(totalPrice, currency)
                    );
                }
            } else {
                // Without any price response, a label with no amount is shown.
                buttonText = activity.getString(R.string.eos_ms_button_buy_without_price);
            }
        }
    }

    /**
     * Sets the button text
     * @param buttonText the text to set
     */
    public void setButtonText(String buttonText)
    {
        this.buttonText = buttonText;
    }
}

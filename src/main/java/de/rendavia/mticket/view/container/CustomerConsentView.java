/*
 * Builds the consent line shown at checkout. updateCustomerConsent inflates the container layout
 * once. On every call it then clears the container, joins the consent fields from the cart
 * summary's layout blocks into one HTML string, and shows that string as a centered text with
 * tappable links. When there are no fields, it hides the container instead.
 * updateQuickCheckoutCustomerConsent first runs that same step, then may append one more centered
 * payment text below it, reusing the container the first step created.
 */
package de.rendavia.mticket.view.container;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.helper.SpanUtils;
import de.rendavia.mticket.model.cartprice.CartPriceResponse;
import de.rendavia.mticket.model.payment.Payment;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.modelutils.CustomerConsentHelper;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiText;

import java.util.List;

public class CustomerConsentView extends LinearLayout {

    /**
     * Child container inside the inflated layout. It stays null until the first
     * updateCustomerConsent call, and later calls reuse it and only swap its children.
     */
    private LinearLayout mCustomerConsent;
    private final Context mContext;

    public CustomerConsentView(Context context) {
        super(context);
        mContext = context;
    }

    public CustomerConsentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Joins the fields in list order and puts a space after each one. A field's own label HTML
     * takes precedence. Otherwise, a field whose content has a link becomes an anchor to that link
     * around its plain label, and any other field adds just its label. For example, field A with
     * link u followed by plain field B gives an anchor to u around A, a space, then B and a
     * trailing space. An empty list gives an empty string.
     */
    private String createCustomerConsentText(List<BaseLayoutField> customerConsentFields) {
        StringBuilder stringBuilder = new StringBuilder();
        for (BaseLayoutField field : customerConsentFields) {
            if (field.hasLabelHtml()) {
                stringBuilder.append(field.getLabelHtml());
            } else {
                if (field.getContent().getLink() != null) {
                    String url = field.getContent().getLink();
                    stringBuilder.append("<a href=\"");
                    stringBuilder.append(url);
                    stringBuilder.append("\">");
                    stringBuilder.append(field.getLabel());
                    stringBuilder.append("</a>");
                } else {
                    stringBuilder.append(field.getLabel());
                }
            }
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }

    private void setTextAppearance(EosUiText text) {
        text.setTextAppearance(R.style.EosUiTextAppearance_Body4);
    }

    public void updateCustomerConsent(final TickeosActivity activity,
                                      CartPriceResponse cartPriceResponse) {
        // Inflating attaches the layout to this view, so doing it only once keeps a second copy of
        // the layout from being added.
        if (mCustomerConsent == null) {
            View customerConsentView = inflate(mContext, R.layout.eos_ms_tickeos_customer_consent, this);
            mCustomerConsent =
                    (LinearLayout) customerConsentView.findViewById(R.id.customer_consent);
        }
        // Clearing first stops repeated updates from stacking old consent texts on top of each
        // other.
        mCustomerConsent.removeAllViews();

        List<BaseLayoutField> customerConsentFields =
                CustomerConsentHelper.getCustomerConsentFields(cartPriceResponse
                        .getCart().getSummary().getLayoutBlocks(), true);
        if (!customerConsentFields.isEmpty()) {
            final EosUiText customerText = new EosUiText(getContext());
            setTextAppearance(customerText);
            customerText.setGravity(Gravity.CENTER);
            customerText.setText(
                    SpanUtils.getHTMLSpannable(activity, createCustomerConsentText(customerConsentFields)));
            // Without the link movement method the anchors would be drawn but would not respond to
            // taps.
            customerText.setMovementMethod(LinkMovementMethod.getInstance());

            // Resolves the theme's link colour attribute. Because references are resolved, t.data
            // holds the final colour value handed to setLinkTextColor.
            TypedValue t = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.eos_ms_tickeos_text_color_link, t, true);
            customerText.setLinkTextColor(t.data);
            mCustomerConsent.addView(customerText);
            mCustomerConsent.setVisibility(View.VISIBLE);
        } else {
            mCustomerConsent.setVisibility(View.GONE);
        }
    }

    /**
     * The anonymous-checkout hint has priority. It is added only when the payment has that hint,
     * the session's auth type is not registered, and membership cancellation is possible. Any
     * added text goes after the consent text. Setting VISIBLE also reveals a container that was
     * hidden because there were no consent fields.
     */
    public void updateQuickCheckoutCustomerConsent(final TickeosActivity activity,
                                                   final CartPriceResponse cartPriceResponse,
                                                   final Payment payment, final String fullText,
                                                   final boolean isMembershipCancellationPossible) {
        updateCustomerConsent(activity, cartPriceResponse);

        if (payment.hasHintTextForAnonymousQuickCheckout() &&
                !MainComponentLocator.getMainComponent(getContext()).getSession().isCurrentAuthTypeRegistered()
                && isMembershipCancellationPossible) {
            final EosUiText customerText = new EosUiText(getContext());
            setTextAppearance(customerText);
            customerText.setGravity(Gravity.CENTER);
            customerText.setText(payment.getHintTextForAnonymousQuickCheckout());
            mCustomerConsent.addView(customerText);
            mCustomerConsent.setVisibility(View.VISIBLE);
        } else {
            // Stored PayPal or Google Pay payments with a hint show the given text below the consent
            if (payment.isStored() && payment.hasHintText()
                    && (payment.getType().equalsIgnoreCase("paypal")
                    || payment.getId().equalsIgnoreCase("logpay_wallet_google_pay"))) {
                final EosUiText customerText = new EosUiText(getContext());
                setTextAppearance(customerText);
                customerText.setGravity(Gravity.CENTER);
                customerText.setText(fullText);
                mCustomerConsent.addView(customerText);
                mCustomerConsent.setVisibility(View.VISIBLE);
            }
        }
    }
}

/*
 * Hosts five quick-checkout controls: Google Pay, two PayPal variants, a swipe slider and a plain
 * quick-buy button. They are inflated once at construction and kept in an enum-keyed map, and
 * showButton leaves exactly one of them visible. updateQuickCheckoutButton picks the control from
 * the payment's id, its type and the backend's features, fills in the price title and hint
 * subtitle for the slider or button, and shows the container. Taps and completed slides become a
 * QuickBuyButtonType passed to the ActionCallback, which setCallback must supply. setEnabled,
 * setLoading and resetSwipeButton let the host mirror a running purchase.
 */
package de.rendavia.mticket.view.container;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.rendavia.mticket.FeatureChecker;
import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.FormatUtils;
import de.rendavia.mticket.helper.SpanUtils;
import de.rendavia.mticket.model.cartprice.CartPriceResponse;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.payment.Payment;
import de.rendavia.mticket.model.product.BaseLayoutBlock;
import de.rendavia.mticket.modelutils.CustomerConsentHelper;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiButton;
import eos.uptrade.ui_components.EosUiButtonPayPal;
import eos.uptrade.ui_components.EosUiSlider;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class QuickCheckOutContainer extends FrameLayout implements View.OnClickListener, EosUiSlider.Callback {
	/**
	 * An EnumMap iterates in enum declaration order, so every loop over it visits the controls in
	 * that order. It is filled once in init.
	 */
	EnumMap<QuickBuyButtonType, View> buttonMap = new EnumMap<>(QuickBuyButtonType.class);
	private EosUiSlider btnSwipe;
	private EosUiButton btnQuickBuy;
	private ActionCallback callback;

	public enum QuickBuyButtonType {
		GOOGLE_PAY,
		PAY_PAL_BUY,
		PAY_PAL_PROCEED,
		SWIPE,
		QUICK_BUY,
	}

	public QuickCheckOutContainer(final Context context) {
		super(context);
		init();
	}

	public QuickCheckOutContainer(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public QuickCheckOutContainer(final Context context, final AttributeSet attrs,
								  final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * The subtitle carries the hint only for stored payments with a hint that are neither PayPal
	 * nor Google Pay, which is the opposite of the case where CustomerConsentView appends its
	 * extra text. Otherwise it stays empty. The small text span covers the whole appended hint.
	 */
	private SpannableStringBuilder getButtonTextSubtitle(final Payment payment) {
		final SpannableStringBuilder quickBuySb = new SpannableStringBuilder();
		if (payment.isStored() && payment.hasHintText()
				&& !payment.getType().equalsIgnoreCase("paypal") && !payment.getId()
				.equalsIgnoreCase("logpay_wallet_google_pay")) {
			final int startIndex = quickBuySb.length();
			quickBuySb.append(getPaymentHintText(payment));
			quickBuySb.setSpan(SpanUtils.SPAN_SMALL2, startIndex, quickBuySb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return quickBuySb;
	}

	/**
	 * Looks up the cart item by key and returns an empty title if it is missing. The payment's fee
	 * total, when present, replaces the item price, and both are formatted in the item's currency.
	 * For example, an item at 2.50 with a fee total of 2.80 shows 2.80. The consent wording is
	 * used only when the backend does not show consent inline and the blocks require consent.
	 */
	private SpannableStringBuilder getButtonTextTitle(final Payment payment, final CartPriceResponse cartPriceResponse,
													  final String cartItem) {
		final CartProduct mCartItem = cartPriceResponse.getCart().getProduct(cartItem);
		final List<BaseLayoutBlock> blocks = cartPriceResponse.getCart().getSummary().getLayoutBlocks();
		final SpannableStringBuilder quickBuySb = new SpannableStringBuilder();

		if (mCartItem != null) {
			String itemPrice = FormatUtils.formatPrice(mCartItem.getPrice(), mCartItem.getCurrency());
			if (payment.hasFee() && payment.getFee().hasTotalPrice()) {
				itemPrice = FormatUtils.formatPrice(payment.getFee().getTotalPrice(), mCartItem.getCurrency());
			}
			if (!BackendManager.getActiveBackend().hasFeatureShowCustomerConsentInline()
					&& CustomerConsentHelper.isCustomerConsentRequired(blocks, true)) {
				quickBuySb.append(getContext().getString(R.string.eos_ms_tickeos_btn_quickbuy_customer_consent,
						itemPrice));
			} else {
				quickBuySb.append(getContext().getString(R.string.eos_ms_tickeos_btn_quickbuy, itemPrice));
			}
		}
		return quickBuySb;
	}

	/**
	 * A payment named Card with hint xy gives "Card (xy)". Without a hint the result is an empty
	 * string.
	 */
	private String getPaymentHintText(final Payment payment) {
		String paymentHintText = "";
		if (payment.hasHintText()) {
			paymentHintText = payment.getName() + " (" + payment.getHintText() + ")";
		}
		return paymentHintText;
	}

	/**
	 * Inflating with attachToRoot true returns this container, so the lookups search its new
	 * children. All five controls are registered in the map before any listener is attached.
	 */
	private void init() {
		final View parent = LayoutInflater.from(getContext()).inflate(R.layout.eos_ms_quick_check_out_container, this,
				true);
		final ViewGroup btnGooglePay = (ViewGroup) parent.findViewById(R.id.btn_google_pay);
		final EosUiButtonPayPal btnPayPalBuy = (EosUiButtonPayPal) parent.findViewById(R.id.btn_paypal_buy);
		final EosUiButtonPayPal btnPayPalProceed = (EosUiButtonPayPal) parent.findViewById(R.id.btn_paypal_proceed);
		btnSwipe = (EosUiSlider) parent.findViewById(R.id.btn_quickbuy_swipe);
		btnQuickBuy = (EosUiButton) parent.findViewById(R.id.btn_quickbuy);
		buttonMap.put(QuickBuyButtonType.GOOGLE_PAY, btnGooglePay);
		buttonMap.put(QuickBuyButtonType.PAY_PAL_BUY, btnPayPalBuy);
		buttonMap.put(QuickBuyButtonType.PAY_PAL_PROCEED, btnPayPalProceed);
		buttonMap.put(QuickBuyButtonType.SWIPE, btnSwipe);
		buttonMap.put(QuickBuyButtonType.QUICK_BUY, btnQuickBuy);

		for (final Map.Entry<QuickBuyButtonType, View> entry : buttonMap.entrySet()) {
			// The slider reports through its own callback rather than through clicks, so only it
			// gets the callback and the slider type. Every other control routes through onClick.
			if (entry.getKey().equals(QuickBuyButtonType.SWIPE)) {
				((EosUiSlider) entry.getValue()).setCallback(this);
				((EosUiSlider) entry.getValue()).setSliderType(EosUiSlider.SliderType.SLIDER);
			} else {
				entry.getValue().setOnClickListener(this);
			}
		}
	}

	/**
	 * Shows only the selected control and hides the other four with GONE, so hidden controls take
	 * up no layout space.
	 */
	private void showButton(final QuickBuyButtonType selectedButton) {
		for (final Map.Entry<QuickBuyButtonType, View> entry : buttonMap.entrySet()) {
			if (entry.getKey().equals(selectedButton)) {
				entry.getValue().setVisibility(VISIBLE);
			} else {
				entry.getValue().setVisibility(GONE);
			}
		}
	}

	private void updateQuickBuyButton(final CartPriceResponse cartPriceResponse, final String cartItem,
								final Payment payment) {
		// toString keeps only the plain text. Title and subtitle are rebuilt from the payment on
		// every update.
		btnQuickBuy.setText(getButtonTextTitle(payment, cartPriceResponse, cartItem).toString());

		final String subTitle = getButtonTextSubtitle(payment).toString();
		// An empty subtitle hides the subtitle, so an earlier payment's hint does not stay in place.
		btnQuickBuy.setSubText(subTitle);
	}

	private void updateSwipeButton(final CartPriceResponse cartPriceResponse, final String cartItem,
								final Payment payment) {
		// Uses the same title and subtitle as the quick-buy button, placed on the slider's forward
		// side.
		btnSwipe.setForwardText(getButtonTextTitle(payment, cartPriceResponse,
				cartItem).toString());
		final String subTitle = getButtonTextSubtitle(payment).toString();
		btnSwipe.setForwardSubtitleText(subTitle);
	}

	@Override
	public void onClick(final View v) {
		final int vId = v.getId();
		// There is no branch for the slider, because its action arrives through onSlideCompleted.
		if (vId == R.id.btn_google_pay) {
			callback.onQuickCheckoutAction(QuickBuyButtonType.GOOGLE_PAY);
		} else if (vId == R.id.btn_paypal_buy) {
			callback.onQuickCheckoutAction(QuickBuyButtonType.PAY_PAL_BUY);
		} else if (vId == R.id.btn_paypal_proceed) {
			callback.onQuickCheckoutAction(QuickBuyButtonType.PAY_PAL_PROCEED);
		} else if (vId == R.id.btn_quickbuy) {
			callback.onQuickCheckoutAction(QuickBuyButtonType.QUICK_BUY);
		}
	}

	@Override
	public void onReverseSlideCompleted() {

	}

	@Override
	public void onSlideCompleted() {
		// The host is notified first, then the slider switches to loading. resetSwipeButton is the
		// call that reverses this.
		callback.onQuickCheckoutAction(QuickBuyButtonType.SWIPE);
		((EosUiSlider) buttonMap.get(QuickBuyButtonType.SWIPE)).setLoading(true);
	}

	/**
	 * Undoes the loading state set in onSlideCompleted and restores the plain slider type.
	 */
	public void resetSwipeButton() {
		((EosUiSlider) buttonMap.get(QuickBuyButtonType.SWIPE)).setSliderType(EosUiSlider.SliderType.SLIDER);
		((EosUiSlider) buttonMap.get(QuickBuyButtonType.SWIPE)).setLoading(false);
	}

	public void setCallback(final ActionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void setEnabled(final boolean isEnabled) {
		super.setEnabled(isEnabled);
		// Disabling the FrameLayout alone does not disable its children, so each registered
		// control is switched as well.
		for (final Map.Entry<QuickBuyButtonType, View> entry : buttonMap.entrySet()) {
			entry.getValue().setEnabled(isEnabled);
		}
	}

	/**
	 * Only the slider and the quick-buy button have a loading state. The null checks cover a
	 * layout that lacks either view.
	 */
	public void setLoading(final boolean isLoading) {
		if (btnSwipe != null) {
			btnSwipe.setLoading(isLoading);
		}
		if (btnQuickBuy != null) {
			btnQuickBuy.setLoading(isLoading);
		}
	}

	/**
	 * The order of checks matters: the Google Pay id is tested before the PayPal type, and only
	 * other payments reach the backend's swipe-to-buy choice. Only the swipe and quick-buy paths
	 * refresh their text. The container is set visible whichever branch ran.
	 */
	public void updateQuickCheckoutButton(final CartPriceResponse cartPriceResponse, final Payment payment,
										  final String cartItem) {
		if (payment.getId().equalsIgnoreCase("logpay_wallet_google_pay")) {
			showButton(QuickBuyButtonType.GOOGLE_PAY);
		} else if (payment.getType().equalsIgnoreCase("paypal")) {
			// PayPal buttons are only shown when the feature check reports status 0
			if (FeatureChecker.Companion.isAvailable(getContext(), payment.getNeededFeatures()).getStatus() == FeatureChecker.AVAILABLE) {
				// A stored PayPal payment gets the buy variant, and an unstored one gets the
				// proceed variant.
				if (payment.isStored()) {
					showButton(QuickBuyButtonType.PAY_PAL_BUY);
				} else {
					showButton(QuickBuyButtonType.PAY_PAL_PROCEED);
				}
			}
		} else {
			if (BackendManager.getActiveBackend().hasFeatureQuickCheckoutSwipeToBuy()) {
				updateSwipeButton(cartPriceResponse, cartItem, payment);
				showButton(QuickBuyButtonType.SWIPE);
			} else {
				updateQuickBuyButton(cartPriceResponse, cartItem, payment);
				showButton(QuickBuyButtonType.QUICK_BUY);
			}
		}
		setVisibility(View.VISIBLE);
	}

	/**
	 * Receives the type of the control that triggered an action, coming from onClick or
	 * onSlideCompleted.
	 */
	public interface ActionCallback {

		void onQuickCheckoutAction(QuickBuyButtonType quickBuyButtonType);
	}
}

/*
 * A FrameLayout that inflates a layout holding one ImageView and shows a payment logo drawable in
 * it.
 */
package de.rendavia.mticket.buyticket.payment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.tickeos.mobile.android.R;

public class PaymentLogoView extends FrameLayout {

	private ImageView imgLogo;

	public PaymentLogoView(Context context) {
		super(context);
		setupView(context);
	}

	public PaymentLogoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView(context);
	}

	public ImageView getImageView() {
		return imgLogo;
	}

    public Drawable getPaymentLogo() {
		return imgLogo.getDrawable();
	}

    /**
     * Makes this view visible before setting the image, so passing null clears the logo but still
     * leaves the view visible.
     */
    public void setPaymentLogo(Drawable paymentLogo) {
        setVisibility(View.VISIBLE);
        imgLogo.setImageDrawable(paymentLogo);
	}

	/**
	 * Attaches the inflated layout as a child of this view and caches its ImageView for the
	 * getters. Both constructors call it, and calling it again would inflate another copy of the
	 * layout.
	 */
	public void setupView(final Context context) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.eos_ms_tickeos_payment_logo_view, this, true);
		imgLogo = findViewById(R.id.img_logo);
	}
}

/*
 * Renders a read-only summary row for a cart item as a two-part badge, with the field's label as
 * headline and a price text as value. The price text comes from getFieldContentPrice, which reads
 * the quantity, total price, unit price and currency from the field content and builds a styled
 * string. getDescription joins the content's key/value parameters into one text, one pair per
 * line. Clicks do nothing and long clicks are not consumed here, but the constructor registers the
 * long-click listener so that subclasses only need to override onLongClick.
 */
package de.rendavia.mticket.view.viewtypes;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.rendavia.mticket.common.FormatUtils;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.model.KeyValueParam;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderBadge;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiBadgeDouble;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

public class ViewTypeSummaryItem extends ViewType implements View.OnLongClickListener {
    private static final String TAG = "ViewTypeSummaryItem";

    public ViewTypeSummaryItem(final LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);
        // Registers this instance as long-click listener; because onLongClick is virtual,
        // subclasses such as the voucher row get their own override called without registering
        // again.
        getViewHolder().getView().setOnLongClickListener(this);
    }

    @Override
    public String getDescription() {
        // Returns null unless both the content and its key/value DTO exist, so callers must handle
        // a missing description.
        if (getLayoutFieldManager().getModel().getContent() != null && getLayoutFieldManager().getModel().getContent().getKeyValueParamDto() != null) {
            String description;
            final List<KeyValueParam> keyValueParamList = KeyValueParam.fromKeyValueParamDto(getLayoutFieldManager().getModel().getContent().getKeyValueParamDto());
            final StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (KeyValueParam param : keyValueParamList) {
                // A newline goes before every entry except the first, so there is no trailing
                // newline; e.g. pairs (A,1) and (B,2) give "A: 1\nB: 2".
                if (!first) {
                    sb.append("\n");
                }

                // Empty keys drop both the key and the ": " separator, so a value-only entry shows
                // just the value; an entry with both parts empty still adds an empty line.
                if (!param.isKeyEmpty()) {
                    sb.append(param.getKey());
                    sb.append(": ");
                }

                if (!param.isValueEmpty()) {
                    sb.append(param.getValue());
                }

                first = false;
            }

            description = sb.toString();
            return description;
        }

        return null;
    }

    @Override
    public boolean onLongClick(final View v) {
        // Not consumed here, so the default long-press handling continues; the voucher subclass
        // overrides this.
        return false;
    }

    @Override
    public void onViewClick(final EosUiViewHolder prepValueViewHolder) {
        // No clicks
    }

    @Override
    public EosUiViewHolder onCreateView(final LayoutInflater inflater, final BaseLayoutField block) {
        Log.i(TAG, "onCreateView");

        final EosUiBadgeDouble prepItemView = new EosUiBadgeDouble(getContext());
        prepItemView.setType(EosUiBadgeDouble.Type.DOUBLE_LIGHT);
        // The badge ratio set here is 0.6.
        prepItemView.setRatioPercentage(0.6F);
        final EosUiViewHolderBadge prepValueViewHolder = new EosUiViewHolderBadge(prepItemView);

        final ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        final TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.eosUiDimListItemMarginHorizontal, typedValue, true);
        // The theme dimension is converted with the system display metrics, not the context's,
        // then truncated to whole pixels.
        final int marginHorizontal = (int) typedValue.getDimension(Resources.getSystem().getDisplayMetrics());
        layoutParams.setMarginStart(marginHorizontal);
        layoutParams.setMarginEnd(marginHorizontal);

        prepItemView.setLayoutParams(layoutParams);

        prepValueViewHolder.setHeadlineText(block.getLabel());
        // The value text is computed once at creation; later changes only arrive through
        // updateView.
        prepValueViewHolder.setValueText(getFieldContentPrice(block));

        return prepValueViewHolder;
    }

    @Override
    public void updateView(EosUiViewHolder viewHolder, final String value, int updateReason) {
        // Reason 1 replaces the value text and clears any earlier error; reason 2 (the one
        // setLocalValidationError uses in the text type) only shows the value as error text and
        // keeps the old value.
        if (updateReason == 1) {
            viewHolder.setValueText(value);
            viewHolder.setErrorText(null);
        } else if (updateReason == 2) {
            viewHolder.setErrorText(value);
        }

        // Every update re-enables the view; subclasses that need another state must set it after
        // calling this method.
        viewHolder.getView().setEnabled(true);
    }

    @Override
    public void initValue() {
    }

    @Override
    public void putJsonValue(JsonObject requestBlock, boolean clearRequestBlock, boolean persistedCart) {
    }

    /**
     * Calculates and formats the price and quantity label text for the passed field.
     * If the quantity is greater than one and a positive price per unit is known,
     * the overall price is followed by the quantity and the price per unit.
     *
     * @param field containing the product price and the quantity
     * @return the formatted and colorized summary item text
     */
    public CharSequence getFieldContentPrice(final BaseLayoutField field) {
        // Variables
        final int quantity;
        // Declared final without initializers; each is assigned exactly once inside the null
        // check.
        final BigDecimal priceValue;
        final BigDecimal pricePerUnit;
        final String currency;

        // Check for null
        if (field.getContent() != null) {
            // Get the quantity, defaulting to one
            if (field.getContent().getQuantity() != null) {
                quantity = field.getContent().getQuantity();
            } else {
                // A missing quantity counts as one, so the quantity suffix is never shown for it.
                quantity = 1;
            }

            // Get the priceValue
            priceValue = field.getContent().getPriceValue() != null
                    ? BigDecimal.valueOf(field.getContent().getPriceValue().floatValue())
                    : null;

            // Get the price per unit
            pricePerUnit = field.getContent().getPrice();

            // Get the currency
            currency = field.getContent().getCurrency();

            // Calculate the price if missing
            final BigDecimal price = (priceValue != null)
                    ? priceValue
                    : pricePerUnit != null
                    ? pricePerUnit.multiply(new BigDecimal(quantity))
                    : null;

            // Only handle if price and currency mapped
            if (price != null && currency != null) {
                // Both branches need a price and a currency; without either the method falls
                // through to the empty string below.
                final String priceValueFormatted = FormatUtils.formatPrice(price, currency);
                final CharSequence finalText;

                // Handle formatting with the quantity and pricePerUnit
                if (quantity > 1 && pricePerUnit != null && pricePerUnit.signum() > 0) {
                    final String pricePerUnitFormatted = FormatUtils.formatPrice(pricePerUnit, currency);
                    // The length of the formatted total marks where the enlarged first line ends
                    // and the colored quantity line begins.
                    final int textLength = priceValueFormatted.length();
                    final SpannableString spannableString = new SpannableString(priceValueFormatted + "\n(" + quantity + " x " + pricePerUnitFormatted + ")");
                    // The total is drawn 1.18 times the normal size; exclusive spans do not grow
                    // when text is inserted at their edges.
                    spannableString.setSpan(new RelativeSizeSpan(1.18F), 0, textLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    final int descriptionTextColor = EosViewUtils.getThemeColor(getContext(), R.attr.eos_ms_tickeos_text_color_description);
                    // Everything after the total, including the newline, takes the theme's
                    // description color.
                    spannableString.setSpan(new ForegroundColorSpan(descriptionTextColor), textLength, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    finalText = spannableString;
                } else {
                    // Only the price is enough
                    finalText = priceValueFormatted;
                }

                return finalText;
            }
        }

        // Fallback
        return "";
    }
}

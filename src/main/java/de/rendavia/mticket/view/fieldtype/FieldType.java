/*
 * Each subclass decides, once per field, which ViewType renders a layout field, and the result is
 * computed in the constructor and cached. The constructor calls the abstract createViewType before
 * any subclass constructor body runs. Overrides may therefore use getFieldView() and static
 * constants, but not their own instance fields.
 */
package de.rendavia.mticket.view.fieldtype;

import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.viewtypes.ViewType;

/**
 * Abstract class which provides the {@link ViewType} which is necessary for displaying a input element.
 * The {@link ViewType} is created once from the model of the given {@link LayoutFieldManager}.
 */
public abstract class FieldType {

    /**
     * Category keys are kept as plain strings; note that "customer" is the key for external
     * entitlements.
     */
    public static final String TYPE_ACCOUNT_PARAMETER = "account_field";
    public static final String TYPE_CREDIT_AMOUNT = "credit_amount";
    public static final String TYPE_CUSTOMER_CONSENT = "customer_consent";
    public static final String TYPE_CUSTOMER_CREDIT = "customer_credit";
    public static final String TYPE_DISPLAY = "display";
    public static final String TYPE_EXTERNAL_ENTITLEMENT = "customer";
    public static final String TYPE_FIXED = "fixed";
    public static final String TYPE_ORIGIN = "origin";
    public static final String TYPE_PAYMENT_PARAMETER = "payment_property";
    public static final String TYPE_PERSONALIZATION = "personalization_property";
    public static final String TYPE_PRODUCT = "product";
    public static final String TYPE_SUB_PRODUCT = "subproduct";
    public static final String TYPE_TCONNECT_CLIENT = "tickeos_connect_client";
    public static final String TYPE_TCONNECT_CLIENT_AUTHORIZED = "tickeos_connect_client_authorized";
    public static final String TYPE_VOUCHER = "voucher";

    private LayoutFieldManager mFieldView;

    private final ViewType mViewType;

    public FieldType(LayoutFieldManager fieldView) {
        // This must be set before createViewType runs, because overrides pass getFieldView() to
        // the view they build.
        mFieldView = fieldView;
        mViewType = createViewType(fieldView.getModel());
    }

    public LayoutFieldManager getFieldView() {
        return mFieldView;
    }

    /**
     * Final, so every caller sees the one instance made at construction.
     */
    public final ViewType getViewType() {
        return mViewType;
    }

    @Override
    public String toString() {
        // Gives the simple class name, for example "FieldTypeFixed".
        return this.getClass().getSimpleName();
    }

    public abstract ViewType createViewType(BaseLayoutField model);

}

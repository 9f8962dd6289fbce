package de.rendavia.mticket.view;

import android.content.Context;

import de.rendavia.mticket.model.payment.Fee;
import de.rendavia.mticket.model.payment.Payment;
import de.rendavia.mticket.model.product.BaseLayoutBlock;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.SharedPrefs;
import de.tickeos.mobile.android.R;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class BaseLayoutBlockMerger {
    private static final String TAG = "BaseLayoutBlockMerger";
    private static final String FIELD_PAYMENT_CHOICE = "payment_choice";
    private static final String FIELD_TOTAL = "total";

    /**
     * Replaces all fields of the given block with a single checkbox field. Its checked state comes
     * from shared preferences and defaults to false.
     */
    private static void addCheckboxPrefillCustomerData(Context ctx, BaseLayoutBlock paymentBlock) {
        // add checkbox to prefill the customer data
        BaseLayoutField prefillField = new BaseLayoutField();

        prefillField.setType("account_field");
        // The field is named after the preference key it reads its initial state from.
        prefillField.setName(MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA.toString());
        prefillField.setLabel(ctx.getString(R.string.eos_ms_prefill_customer_data_at_unregistered_purchase_summary_title));
        prefillField.setDescription(ctx.getString(R.string.eos_ms_prefill_customer_data_at_unregistered_purchase_summary_description));
        // This request block also makes isCustomerBlock treat the prefill block itself as a
        // customer block.
        prefillField.setRequestBlock("customer");

        boolean isChecked = SharedPrefs.readBoolean(ctx, MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA, false);

        JsonObject content = new JsonObject();
        content.addProperty("type", "checkbox");
        content.addProperty("checked", isChecked);
        content.addProperty("default", "");

        prefillField.setContent(content);

        List<BaseLayoutField> fields = new ArrayList<>();
        fields.add(prefillField);

        paymentBlock.setFields(fields);
    }

    /**
     * True if any field belongs to the "customer" request block. A block with no fields is not a
     * customer block.
     */
    private static boolean isCustomerBlock(BaseLayoutBlock baseLayoutBlock) {
        for (BaseLayoutField baseLayoutField : baseLayoutBlock.getFields()) {
            if ("customer".equals(baseLayoutField.getRequestBlock())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a block with a checkbox after the last customer block to enable the customer to prefill the data
     * in the app.
     *
     * @param context      the context
     * @param layoutBlocks list of layout blocks
     * @return list of layout blocks
     */
    public static List<BaseLayoutBlock> mergeCustomerDataPrefillCheckbox(Context context, List<BaseLayoutBlock> layoutBlocks) {
        List<BaseLayoutBlock> retBlocks = new ArrayList<>();

        BaseLayoutBlock lastCustomerBlock = null;
        // First pass finds the last customer block, so the checkbox is inserted only once,
        // directly after it. With no customer block the result is just copies of the input.
        for (BaseLayoutBlock block : layoutBlocks) {
            if (isCustomerBlock(block)) {
                lastCustomerBlock = block;
            }
        }

        for (BaseLayoutBlock block : layoutBlocks) {
            // Copies are returned, and the input blocks stay unmodified.
            retBlocks.add(block.copy());
            // Identity is compared against the original block, since retBlocks holds copies.
            if (lastCustomerBlock != null && block == lastCustomerBlock) {
                BaseLayoutBlock prefillBlock = new BaseLayoutBlock();
                addCheckboxPrefillCustomerData(context, prefillBlock);
                retBlocks.add(prefillBlock);
            }
        }

        return retBlocks;
    }

    /**
     * After every copied block that has a payment_choice field, the payment's layout blocks are
     * appended. Several such blocks cause several insertions. A null payment, or one without
     * blocks, yields plain copies.
     */
    public static List<BaseLayoutBlock> mergePaymentBlocks(List<BaseLayoutBlock> baseLayoutBlocks, Payment payment) {
        List<BaseLayoutBlock> retBlocks = new ArrayList<>();

        for (BaseLayoutBlock block : baseLayoutBlocks) {
            block = block.copy();
            retBlocks.add(block);

            BaseLayoutField paymentChoiceField = block.getFieldByName(FIELD_PAYMENT_CHOICE);
            if (payment != null && payment.hasLayoutBlocks() && paymentChoiceField != null) {
                retBlocks.addAll(payment.getLayoutBlocks(true));
            }
        }

        return retBlocks;
    }

    /**
     * Merges block list with additional blocks
     * from payment fee after each block that contains a field named 'payment_choice'
     *
     * @param baseLayoutBlocks original list of blocks for availability check is not modified
     * @param fee              related from selected payment variant fee information
     * @return list with result of merge original list and fee block list
     * @see #mergePaymentBlocks(List, Payment)
     */
    public static List<BaseLayoutBlock> mergePaymentFeeBlocks(List<BaseLayoutBlock> baseLayoutBlocks, Fee fee) {
        List<BaseLayoutBlock> retBlocks = new ArrayList<>();

        for (BaseLayoutBlock block : baseLayoutBlocks) {
            block = block.copy();
            retBlocks.add(block);

            // check the availability of fee choice selection via master field in layoutblock object
            BaseLayoutField paymentChoiceField = block.getFieldByName(FIELD_PAYMENT_CHOICE);

            // Same rule as for payments: fee blocks follow every block with a payment_choice
            // field. A null fee gives plain copies.
            if (fee != null && fee.hasLayoutBlocks() && paymentChoiceField != null) {
                retBlocks.addAll(fee.getLayoutBlocks(true));
            }
        }

        return retBlocks;
    }

    private BaseLayoutBlockMerger() {
        // no instance
    }
}

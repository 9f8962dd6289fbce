package de.rendavia.mticket.modelutils;

import de.rendavia.mticket.common.ListUtils;
import de.rendavia.mticket.model.buy.BuyRequestBody;
import de.rendavia.mticket.model.product.BaseLayoutBlock;
import de.rendavia.mticket.model.product.BaseLayoutField;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@code CustomerConsentHelper} provides static helper methods concerning the
 * customer consent.
 */
public class CustomerConsentHelper {

    private static final String TAG = "CustomerConsentHelper";

    /**
     * Accepts the customer consent.
     *
     * @param buyRequestBody   the buy request body to add the consent fields and values to
     * @param fieldLayoutBlock the field layout to get the consent fields from
     * @param checkedOnly      consent fields not checked by the user will be ignored if true
     */
    public static void acceptCustomerConsent(BuyRequestBody buyRequestBody,
                                             List<BaseLayoutBlock> fieldLayoutBlock,
                                             boolean checkedOnly) {
        // Every consent field gets the value "true". Both lists have the same size and order, one
        // value per field, and both are empty when there is no consent field.
        List<BaseLayoutField> consentList = getCustomerConsentFields(fieldLayoutBlock, checkedOnly);
        final int capacity = consentList.size();
        ArrayList<String> valueList = new ArrayList<>(capacity);
        ListUtils.fillList(valueList, "true", capacity);
        buyRequestBody.addLayoutFieldsAndValues(consentList, valueList);
    }

    /**
     * Returns a list of all customer consent fields in the specified field layout.
     *
     * @param fieldLayoutBlock the field layout to extract the consent fields from
     * @param checkedOnly      if {@code true}, only the consent fields with the boolean value
     *                         {@code true} are added to the return list
     * @return a list of customer consent fields
     */
    public static List<BaseLayoutField> getCustomerConsentFields(List<BaseLayoutBlock> fieldLayoutBlock,
                                                                 boolean checkedOnly) {

        // Consent fields are found only by the field type "customer_consent".
        List<BaseLayoutField> fieldList =
                BlockUtils.getFieldsWithType(fieldLayoutBlock, "customer_consent");

        if (checkedOnly) {
            ArrayList<BaseLayoutField> checkedList = new ArrayList<>();
            // A field whose content gives false or null is left out of the checked list.
            for (BaseLayoutField field : fieldList) {
                // keep only fields whose content yields Boolean.TRUE
                if (field.getContent().getRequired() == Boolean.TRUE) {
                    checkedList.add(field);
                }
            }
            return checkedList;
        }
        return fieldList;
    }

    /**
     * Return whether or not a customer consent is required.
     *
     * @param fieldLayoutBlocks the {@code List<BaseLayoutBlock>} containing the form fields
     * @param checkedOnly       specifies the way how to determine whether the customer consent
     *                          is required or not
     * @return {@code true} if {@code List<BaseLayoutBlock>} contain at least one customer consent
     */
    public static boolean isCustomerConsentRequired(List<BaseLayoutBlock> fieldLayoutBlocks,
                                                    boolean checkedOnly) {
        // With checkedOnly set, consent fields that exist but are not checked do not make consent
        // required.
        List<BaseLayoutField> consentList = getCustomerConsentFields(fieldLayoutBlocks, checkedOnly);
        return consentList.size() > 0;
    }
}

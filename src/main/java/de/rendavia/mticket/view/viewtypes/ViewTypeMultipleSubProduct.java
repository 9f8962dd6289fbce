/*
 * Shows a nested sub-product as one field: onCreateView resolves the sub-product identifier from
 * the field model's content, asks a ProductRepositoryWrapperImpl for that product, and in the
 * callback builds a LayoutFieldManager for each of its fields that has a view, all parented to one
 * inflated LinearLayout. Those managers are wrapped in a ProductFieldHandler, and most later calls
 * (values, errors, corrections, summary, JSON, lifecycle) are forwarded to it. That handler exists
 * only once the callback has delivered a non-null product, so most methods check it for null
 * first. The field's own value is a raw JSON object string.
 */
package de.rendavia.mticket.view.viewtypes;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.rendavia.mticket.buyticket.product.ProductRepositoryWrapperImpl;
import de.rendavia.mticket.model.SummaryResult;
import de.rendavia.mticket.model.price.Correction;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.BaseLayoutBlock;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.view.FieldEvent;
import de.rendavia.mticket.view.FieldEventListener;
import de.rendavia.mticket.view.FieldHandler;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.ProductFieldHandler;
import de.rendavia.mticket.view.UnhandledError;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderMultipleSubProduct;
import de.tickeos.mobile.android.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ViewTypeMultipleSubProduct extends ViewType implements IViewTypeSubProduct, FieldEventListener {
    private static final String KEY_PRODUCT_IDENTIFIER = "identifier";

    /**
     * Created in the repository callback of onCreateView, and null until that callback receives a
     * non-null product.
     */
    private ProductFieldHandler mSubFieldHandler;
    /**
     * Set by onCreateView and filled in the repository callback; updateView and setViewEnabled
     * walk it, and they do nothing while it is null.
     */
    private ArrayList<LayoutFieldManager> mFieldViews;
    /**
     * The last string given to setValue, which getValue returns unchanged, whether or not the
     * sub-fields could be filled from it.
     */
    private String mRawValue;
    /**
     * Filled lazily by getSubProductIdentifier; the callback and getChosenProductIdentifier read
     * the field directly.
     */
    private ProductIdentifier mProductIdentifier;

    public ViewTypeMultipleSubProduct(LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);
    }

    @Override
    public EosUiViewHolder onCreateView(LayoutInflater inflater, BaseLayoutField fieldModel) {
        // This call also caches mProductIdentifier, which the lookup below reads directly; with no
        // identifier no view is made and null is returned.
        if (getSubProductIdentifier() != null) {
            // Inflated with attachToRoot false; it becomes the parent view of every sub-field
            // manager created below.
            LinearLayout subField = (LinearLayout) inflater.inflate(R.layout.eos_ms_tickeos_layoutfield_subproduct_multiple, this.getLayoutFieldManager().getParentView(), false);
            mFieldViews = new ArrayList<>();

            ProductRepositoryWrapperImpl repository = new ProductRepositoryWrapperImpl(getContext());
            repository.getProductByIdentifier(mProductIdentifier, product -> {
                if (product != null) {
                    for (BaseLayoutBlock block : product.getLayoutBlocks()) {
                        for (BaseLayoutField field : block.getFields()) {
                            // Each sub-field gets the outer manager's block but subField as its
                            // parent, and only managers that report a view are kept.
                            LayoutFieldManager fieldViewRenderer = new LayoutFieldManager(getContext(), getFragment(), field, getLayoutFieldManager().getBlock(), subField);
                            if (fieldViewRenderer.hasView()) {
                                mFieldViews.add(fieldViewRenderer);
                            }
                        }

                    }
                    // The sub handler reports value changes to the same listener as the outer
                    // field.
                    mSubFieldHandler = new ProductFieldHandler(getContext(), mFieldViews, product, getLayoutFieldManager().getOnFieldValueChangedListener());
                    mSubFieldHandler.setIsSubFieldHandler(true);
                    // Registering this object as a listener routes the sub handler's events
                    // through onFieldEvent to the container.
                    mSubFieldHandler.addEventListener(this);
                }

            });

            return new EosUiViewHolderMultipleSubProduct(subField);

        } else {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        if (mSubFieldHandler != null) {
            mSubFieldHandler.onDestroy();
        }
        // The sub handler is torn down before the base class.
        super.onDestroy();
    }

    @Override
    public void resetError() {

    }

    @Override
    public String getValue() {
        return mRawValue;
    }

    @Override
    public void setValue(String productString) {
        mRawValue = productString;
        // "{}" counts as an empty value: it is stored but not parsed. For example, setValue("{}")
        // makes getValue return "{}" and leaves the sub-fields as they are.
        if (!mRawValue.equals("{}")) {
            JsonObject jsonObjectElement = JsonParser.parseString(productString).getAsJsonObject();
            // If the product has not arrived yet, the parsed values are dropped, though mRawValue
            // still holds them.
            if (mSubFieldHandler != null) {
                mSubFieldHandler.fillFields(jsonObjectElement);
            }
        }
    }

    @Override
    public FieldHandler getSubFieldHandler() {
        return mSubFieldHandler;
    }

    public ProductIdentifier getSubProductIdentifier() {
        if (mProductIdentifier == null) {
            // Built once from the model's content identifier, then cached for later calls.
            mProductIdentifier = ProductIdentifier.fromDto(this.getModel().getContent().getIdentifier());
        }
        return mProductIdentifier;
    }

    @Override
    public void onFieldEvent(FieldEvent event) {
        // Only events with scope 0 are passed up to the container handler; other scopes stop here.
        if (event.getScope() == 0 && getContainerFieldHandler() != null) {
            getContainerFieldHandler().notifyEvent(event);
        }
    }

    @Override
    public void handleCorrection(Correction correction) {
        // The sub handler takes a list, so the single correction is wrapped in a one-element list.
        ArrayList<Correction> list = new ArrayList<>();
        list.add(correction);
        mSubFieldHandler.handleCorrections(list);
    }

    @Override
    public boolean hasLocalErrors(boolean showErrors, List<UnhandledError> unhandledErrors) {
        // Without a sub handler the field reports no errors; unhandledErrors is never added to
        // here.
        if (mSubFieldHandler == null) {
            return false;
        }
        return mSubFieldHandler.hasLocalErrors(showErrors);
    }

    @Override
    public UnhandledError setError(ValidationError error) {
        // The error goes to the sub handler, so null is returned and nothing is reported as
        // unhandled.
        mSubFieldHandler.addError(error);
        return null;
    }

    public static void putSummaryValues(Map<String, String> map, SummaryResult result) {
        putSummaryValuesIfPresent(map, result);
    }

    private static void putSummaryValuesIfPresent(Map<String, String> map, SummaryResult result) {
        // Entries already in map with the same keys are overwritten by putAll; a null values map
        // leaves map unchanged.
        if (result.getValues() != null) {
            map.putAll(result.getValues());
        }
    }

    @Override
    public void fillSummary(Map<String, String> map, boolean caseAutoSellAndroid) {
        if (mSubFieldHandler != null) {
            // The result's values are copied into map inside the callback.
            mSubFieldHandler.buildSummaryResult(caseAutoSellAndroid, result -> putSummaryValues(map, result));
        }
    }

    @Override
    public void onResume() {
        // Resume runs base first, then the sub handler; onPause below uses the reverse order.
        super.onResume();
        if (mSubFieldHandler != null) {
            mSubFieldHandler.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mSubFieldHandler != null) {
            mSubFieldHandler.onPause();
        }
        super.onPause();
    }

    public void setOnFieldValueChangedListener(LayoutFieldManager.OnFieldValueChangedListener onFieldValueChangedListener) {
        mSubFieldHandler.setOnFieldValueChangedListener(onFieldValueChangedListener);
    }

    @Override
    public void updateView(EosUiViewHolder holder, String newValueRaw, int reason) {
        if (mFieldViews != null) {
            for (LayoutFieldManager fieldManager : mFieldViews) {
                // The same holder and raw value are handed to every sub-field's view type.
                fieldManager.getViewType().updateView(holder, newValueRaw, reason);
            }
        }
    }

    @Override
    public void putJsonValue(JsonObject request, boolean supportSubproducts, boolean omitEmptyPropertyValueFields) {
        if (mSubFieldHandler != null) {
            final JsonObject map = new JsonObject();
            // The sub-fields write into a fresh object, which is then added to the request as one
            // element.
            mSubFieldHandler.putFieldValues(map, supportSubproducts, omitEmptyPropertyValueFields);
            addJsonElementToRequestBlock(request, map);
        }
    }

    @Override
    public void onViewClick(EosUiViewHolder viewHolder) {
    }

    @Override
    public void setViewEnabled(boolean enabled) {
        if (mFieldViews != null) {
            for (LayoutFieldManager fieldManager : mFieldViews) {
                // Sub-field views are switched before this field's own view.
                fieldManager.getViewType().setViewEnabled(enabled);
            }
        }
        super.setViewEnabled(enabled);
    }

    @Override
    public ProductIdentifier getChosenProductIdentifier() {
        // Reads the cached field without computing it, so it stays null until
        // getSubProductIdentifier has run.
        return mProductIdentifier;
    }
}

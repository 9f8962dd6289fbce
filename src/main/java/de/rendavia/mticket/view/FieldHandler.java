package de.rendavia.mticket.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.model.SummaryResult;
import de.rendavia.mticket.model.manifest.SemesterInferfaces;
import de.rendavia.mticket.model.price.Correction;
import de.rendavia.mticket.model.price.LayoutFieldIdentification;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.modelutils.FieldRoleMapper;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.choice.ViewTypeChoiceSubProduct;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the layout fields of one form, indexed by request block and field name. It routes errors,
 * corrections, activity results and lifecycle hooks to each field's view type, and recurses into
 * the sub-field handlers of sub-products.
 */
public abstract class FieldHandler
{
    public static final String BLOCK_CUSTOMER = "customer";
    public static final String BLOCK_CUSTOMER_PHOTO = "customer_photo";
    public static final String BLOCK_EXTERNAL_ENTITLEMENT = "external_entitlement";
    public static final String BLOCK_FIELDS = "fields";
    public static final String BLOCK_PERSONALIZATION = "personalization";
    public static final String BLOCK_SUBPRODUCTS = "subproducts";
    private static final String TAG = "FieldHandler";
    /**
     * Field names that fillFields forwards into every sub-product when this handler's own block
     * has no field of that name.
     */
    private static final ArrayList<String> FIELDS_TO_SEARCH_IN_SUBPRODUCTS = new ArrayList<>();

    static {
        FIELDS_TO_SEARCH_IN_SUBPRODUCTS.add("location");
        FIELDS_TO_SEARCH_IN_SUBPRODUCTS.add("via");
        FIELDS_TO_SEARCH_IN_SUBPRODUCTS.add("destination");
        FIELDS_TO_SEARCH_IN_SUBPRODUCTS.add("quantity");
    }

    protected final Context mContext;

    /**
     * All fields registered through {@link #mapFieldTypes(LayoutFieldManager)}, grouped by request block
     * and keyed by field name.
     */
    private final Map<String, Map<String, LayoutFieldManager>> mFields = new LinkedHashMap<>();
    private final ArrayList<UnhandledError> mUnhandledValidationErrors = new ArrayList<>();
    private final ArrayList<FieldEventListener> mEventListeners = new ArrayList<>();
    private boolean mIsResumed = false;
    private boolean mIsSubFieldHandler;
    /**
     * {@link LayoutBlockView}s this handler was created with.
     */
    protected final List<LayoutBlockView> mLayoutBlocks;
    /**
     * All fields of this handler.
     */
    protected final List<LayoutFieldManager> mLayoutFields;

    /**
     * When layoutBlocks is non-null, the fields argument is ignored and the field list is rebuilt
     * in block order. Otherwise fields must be non-null and there are no blocks, so getBlockView
     * and hasLocalErrors see nothing. Either way each view type gets this handler as its
     * container.
     */
    public FieldHandler(Context context, List<LayoutBlockView> layoutBlocks, List<LayoutFieldManager> fields) {
        mContext = context;
        if (layoutBlocks != null) {
            //If layoutBlocks already exist, we construct {@link #mFields} from it.
            mLayoutBlocks = layoutBlocks;
            mLayoutFields = new ArrayList<>();
            for (LayoutBlockView block : mLayoutBlocks) {
                for (LayoutFieldManager fieldManager : block.getLayoutFieldManagerList()) {
                    mLayoutFields.add(fieldManager);
                    mapFieldTypes(fieldManager);
                    fieldManager.getViewType().setContainerFieldHandler(this);
                }
            }
        } else {
            mLayoutBlocks = new ArrayList<>();
            mLayoutFields = fields;
            for (LayoutFieldManager fieldManager : fields) {
                mapFieldTypes(fieldManager);
                fieldManager.getViewType().setContainerFieldHandler(this);
            }
        }
    }

    public static void dumpBlocks(Map<String, Map<String, LayoutFieldManager>> fields, String name, String details) {
        // debug output is disabled
    }

    /**
     * Fill value according to field role.
     * This is mainly for traveler / subscription fields
     *
     * @param jsonValue the value
     * @param ticketRole field role / name
     * @return true if any field was changed
     */
    private boolean fillValueByRole(JsonElement jsonValue, String ticketRole) {
        // Sets every field with a matching role, not just the first. The value must not be
        // JsonNull because it is read with getAsString, and ticketRole must be non-null.
        boolean changed = false;
        for (LayoutFieldManager layoutFieldManager : mLayoutFields) {
            if (ticketRole.equals(layoutFieldManager.getModel().getTicketRole())) {
                ViewType viewType = layoutFieldManager.getViewType();
                viewType.setValue(jsonValue.getAsString());
                changed = true;
            }
            // The recursion runs for every field, including one that was just matched.
            FieldHandler subFieldHandler = layoutFieldManager.getViewType().getSubFieldHandler();
            if (subFieldHandler != null) {
                boolean result = subFieldHandler.fillValueByRole(jsonValue, ticketRole);
                // The recursive call is made on the line above so that it always runs. Writing
                // changed || fillValueByRole(...) would short-circuit and skip the sub-handlers
                // once a match was found.
                changed = changed || result;
            }
        }
        return changed;
    }

    /**
     * Returns the first match in sub-product insertion order. findField on the sub-handler
     * recurses further down.
     */
    private LayoutFieldManager findFieldInSubProducts(LayoutFieldIdentification layoutFieldIdentification) {
        // try in sub-products
        for (LayoutFieldManager subFieldManager : getSubproductFields().values()) {
            FieldHandler subHandler = subFieldManager.getViewType().getSubFieldHandler();
            if (subHandler != null) {
                LayoutFieldManager lfm = subHandler.findField(layoutFieldIdentification);
                if (lfm != null) {
                    return lfm;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the block or the field name is unknown. Sub-products are not searched
     * here.
     */
    private LayoutFieldManager findMyField(LayoutFieldIdentification layoutFieldIdentification) {

        // find field in my own fields (and block...)
        if (getFields().containsKey(layoutFieldIdentification.getRequestBlock())) {
            Map<String, LayoutFieldManager> blockFields = getFields().get(layoutFieldIdentification.getRequestBlock());
            if (blockFields != null) {
                return blockFields.get(layoutFieldIdentification.getFieldName());
            }
        }
        return null;
    }

    /**
     * Fields without a model or request block stay in mLayoutFields, so lifecycle hooks still
     * reach them, but no lookup by identification can find them.
     */
    private void mapFieldTypes(LayoutFieldManager fieldManager) {
        if (fieldManager.getModel() != null && fieldManager.getModel().getRequestBlock() != null) {
            String requestBlock = fieldManager.getModel().getRequestBlock();
            //Creates and adds to {@link #mFields} unknown blocks.
            Map<String, LayoutFieldManager> blockMap = mFields.computeIfAbsent(requestBlock, key -> new LinkedHashMap<>());
            // On a duplicate name the later field replaces the earlier one in the map. Both remain
            // in mLayoutFields.
            if (blockMap.containsKey(fieldManager.getModel().getName())) {
                LogCat.e(TAG, "mapFieldTypes() blockMap for block=" + requestBlock + " contains already a field with the name=" + fieldManager.getModel().getName());
            }
            blockMap.put(fieldManager.getModel().getName(), fieldManager);
        }
    }

    /**
     * Add validation error.
     *
     * @param error the error
     */
    public void addError(ValidationError error) {
        // The view type may decline the error by returning an UnhandledError. Those are only
        // queued here; setErrors or hasLocalErrors shows them.
        LayoutFieldManager layoutFieldManager = findField(error);
        if (layoutFieldManager != null) {
            UnhandledError unhandledError = layoutFieldManager.getViewType().setError(error);
            if (unhandledError != null) {
                addUnhandledValidationError(unhandledError);
            }
        } else {
            LogCat.w(TAG, "setErrors: unhandeled error: " + error);
            UnhandledError unhandledError = new UnhandledError(error);
            addUnhandledValidationError(unhandledError);
        }
    }

    /**
     * Adds a listener.
     *
     * @param fieldEventListener the listener
     */
    public void addEventListener(FieldEventListener fieldEventListener) {
        // Duplicates are not rejected, so a listener added twice is notified twice, and
        // removeEventListener drops only one occurrence.
        mEventListeners.add(fieldEventListener);
    }

    public void addUnhandledValidationError(UnhandledError unhandledError) {
        mUnhandledValidationErrors.add(unhandledError);
    }

    /**
     * Builds a {@link SummaryResult}.
     *
     * @param isHistoryEntry passed on to each field's summary
     * @param callback       the callback which gives the result
     */
    public void buildSummaryResult(boolean isHistoryEntry, SummaryResultCallback callback) {
        // The LinkedHashMap keeps the summary lines in field order. The callback runs
        // synchronously before this method returns.
        LinkedHashMap<String, String> details = new LinkedHashMap<String, String>();

        for (LayoutFieldManager layoutFieldManager : mLayoutFields) {
            if (!layoutFieldManager.isSkipped()) {
                layoutFieldManager.getViewType().fillSummary(details, isHistoryEntry);
            }
        }

        SummaryResult summaryResult = new SummaryResult("", details);
        callback.onSummaryResultBuilt(summaryResult);
    }

    /**
     * Keys are field names mapped to roles through FieldRoleMapper. JsonNull values are skipped,
     * and whether any field changed is not reported.
     */
    public void fillByRole(final JsonObject fields) {
        for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
            JsonElement value = entry.getValue();
            String ticketRole = entry.getKey();
            String role = FieldRoleMapper.nameToRole(ticketRole);
            if (!(value instanceof JsonNull)) {
                fillValueByRole(value, role);
            }
        }
    }

    /**
     * Expects an object of block name to an object of field name to value. Blocks unknown to this
     * handler are ignored, and a block that is not an object is only logged.
     */
    public void fillFields(JsonObject blocks) {
        for (Map.Entry<String, JsonElement> blockEntry : blocks.entrySet()) {
            String key = blockEntry.getKey();
            JsonElement blockData = blockEntry.getValue();
            Map<String, LayoutFieldManager> blockFields = getFields().get(key);
            if (blockFields != null) {
                if (blockData instanceof JsonObject) {
                    JsonObject fields = blockData.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
                        String fieldName = entry.getKey();
                        LayoutFieldManager layoutFieldManager = blockFields.get(fieldName);
                        // A JsonNull value falls through to the branches below, so a listed name
                        // with a null value is still forwarded to the sub-products.
                        if (layoutFieldManager != null && !(entry.getValue() instanceof JsonNull)) {
                            if (entry.getValue() instanceof JsonPrimitive) {
                                ViewType viewType = layoutFieldManager.getViewType();
                                JsonElement primitive = entry.getValue();
                                viewType.setValue(primitive.getAsString());
                            } else {
                                // A sub-product choice first gets the value applied as a product,
                                // so a non-primitive value for it must be a JSON object. Every
                                // field then receives the value's JSON text.
                                if (layoutFieldManager.getViewType() instanceof ViewTypeChoiceSubProduct) {
                                    ((ViewTypeChoiceSubProduct) layoutFieldManager.getViewType()).applyProduct(entry.getValue().getAsJsonObject());
                                }
                                layoutFieldManager.getViewType().setValue(entry.getValue().toString());
                            }
                        } else if (FIELDS_TO_SEARCH_IN_SUBPRODUCTS.contains(fieldName)) {
                            // search those fields in the subproducts
                            for (LayoutFieldManager subFieldManager : getSubproductFields().values()) {
                                // New block objects are built for each sub-product, so no
                                // JsonObject is shared between them. A sub-product without a
                                // sub-handler gets the block object through applyProduct.
                                ViewType viewType = subFieldManager.getViewType();
                                FieldHandler subHandler = viewType.getSubFieldHandler();

                                // create block data
                                JsonObject jsonBlocks = new JsonObject();
                                JsonObject jsonFields = new JsonObject();
                                jsonFields.add(fieldName, entry.getValue());
                                jsonBlocks.add(key, jsonFields);

                                if (subHandler != null) {
                                    subHandler.fillFields(jsonBlocks);
                                } else {
                                    if (viewType instanceof ViewTypeChoiceSubProduct) {
                                        ((ViewTypeChoiceSubProduct) viewType).applyProduct(jsonBlocks);
                                    }
                                }
                            }
                        } else {
                            LogCat.w(TAG, "fillFields: couldn't find \"" + fieldName + "\" in fields");
                        }
                    }
                } else {
                    LogCat.e(TAG, "fillFields: expected object: " + blockData);
                }
            } else {
                LogCat.i(TAG, "fillFields: ignoring missing block: " + key);
            }
        }
    }

    /**
     * An unknown block yields an empty map, so nothing is set. forceSetValue is used, and when
     * isAmbiguous is true only changeable fields are overwritten.
     */
    public void fillFieldsInBlock(JsonObject testData, String block, boolean isAmbiguous) {
        Map<String, LayoutFieldManager> blockFields = getSubMap(block);
        for (Map.Entry<String, JsonElement> entry : testData.entrySet()) {
            if (!(entry.getValue() instanceof JsonNull)) {
                LayoutFieldManager layoutFieldManager = blockFields.get(entry.getKey());
                if (layoutFieldManager != null) {
                    ViewType viewType = layoutFieldManager.getViewType();
                    if (isAmbiguous == false || viewType.isChangable()) {
                        layoutFieldManager.getViewType().forceSetValue(entry.getValue().getAsString());
                    }
                }
            }
        }
    }

    /**
     * Finds the field in this {@link FieldHandler} or in its subproducts.
     *
     * @param fieldRequest a description of the requested field
     * @return the desired {@link LayoutFieldManager}, or {@code null} if it is not found
     */
    public LayoutFieldManager findField(LayoutFieldIdentification fieldRequest) {

        // With a product, own fields are searched only when the product identifiers are equal.
        // Otherwise only the sub-products are searched. Without a product, only own fields are
        // searched.
        ProductIdentifier fieldProduct = fieldRequest.getProductIdentifier();
        if (hasProduct()) {
            if (getProductIdentifier().equals(fieldProduct)) {
                return findMyField(fieldRequest);
            } else {
                return findFieldInSubProducts(fieldRequest);
            }
        }

        return findMyField(fieldRequest);
    }

    /**
     * Return all fields which implement
     * {@link SemesterInferfaces.SemesterTypeChangedListener} recursively.
     *
     * @return the list of fields
     */
    public List<SemesterInferfaces.SemesterTypeChangedListener> findLayoutFieldsWithSemesterTypeChangedListener() {
        // Depth-first: a field comes before the fields of its own sub-handler.
        ArrayList<SemesterInferfaces.SemesterTypeChangedListener> list = new ArrayList<>();
        for (LayoutFieldManager layoutFieldManager : mLayoutFields) {
            ViewType viewType = layoutFieldManager.getViewType();
            if (viewType instanceof SemesterInferfaces.SemesterTypeChangedListener) {
                list.add((SemesterInferfaces.SemesterTypeChangedListener) viewType);
            }
            FieldHandler subFieldHandler = viewType.getSubFieldHandler();
            if (subFieldHandler != null) {
                List<SemesterInferfaces.SemesterTypeChangedListener> sublist = subFieldHandler.findLayoutFieldsWithSemesterTypeChangedListener();
                list.addAll(sublist);
            }
        }
        return list;
    }

    /**
     * Return all fields which implement
     * {@link SemesterInferfaces.SemesterTypeChangedProvider} recursively.
     *
     * @return the list of fields
     */
    public List<SemesterInferfaces.SemesterTypeChangedProvider> findLayoutsFieldsWithSemesterTypeChangedProvider() {
        ArrayList<SemesterInferfaces.SemesterTypeChangedProvider> list = new ArrayList<>();
        for (LayoutFieldManager layoutFieldManager : mLayoutFields) {
            ViewType viewType = layoutFieldManager.getViewType();
            if (viewType instanceof SemesterInferfaces.SemesterTypeChangedProvider) {
                list.add((SemesterInferfaces.SemesterTypeChangedProvider) viewType);
            }
            FieldHandler subFieldHandler = viewType.getSubFieldHandler();
            if (subFieldHandler != null) {
                List<SemesterInferfaces.SemesterTypeChangedProvider> sublist = subFieldHandler.findLayoutsFieldsWithSemesterTypeChangedProvider();
                list.addAll(sublist);
            }
        }
        return list;
    }

    /**
     * Throws IndexOutOfBoundsException when i is out of range, which is every index when the
     * handler was built from fields alone.
     */
    public LayoutBlockView getBlockView(int i) {
        return mLayoutBlocks.get(i);
    }

    /**
     * Returns the live map, so changes to it affect every later lookup.
     */
    public Map<String, Map<String, LayoutFieldManager>> getFields() {
        return mFields;
    }

    /**
     * TODO: This <b>does not</b> work for subproducts.
     *
     * @return the first {@link LayoutFieldManager} for which {@link ViewType#hasError()} returns {@code true}.
     */
    public LayoutFieldManager getFirstErrorField() {
        // Skipped fields are not excluded here.
        for (LayoutFieldManager layoutFieldManager : mLayoutFields) {
            if (layoutFieldManager.getViewType().hasError()) {
                return layoutFieldManager;
            }
        }
        return null;
    }

    public Map<String, LayoutFieldManager> getFixedFields() {
        return getSubMap(BLOCK_FIELDS);
    }

    /**
     * Returns the index of the block which contains this field.
     *
     * @param layoutFieldManager the desired field
     * @return the index, or the number of blocks if no block contains the field
     */
    public int getLayoutBlockIndexByField(LayoutFieldManager layoutFieldManager) {
        // With three blocks and a field in none of them, the result is 3. The field's block must
        // be non-null.
        int i = 0;
        for (LayoutBlockView block : mLayoutBlocks) {
            if (layoutFieldManager.getBlock().equals(block)) {
                return i;
            } else {
                i++;
            }
        }
        return i;
    }

    /**
     * Returns the {@link ProductIdentifier}.
     * <b>Implement {@link #hasProduct()} and this method when using this!!</b>
     *
     * @return the {@link ProductIdentifier}
     */
    public ProductIdentifier getProductIdentifier() {
        // Reached only where hasProduct returns true, in findField and dumpBlocks. A subclass that
        // returns true there must override this.
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the blocks.
     *
     * @param block the desired block name
     * @return the blocks, or an empty block when not found
     */
    public Map<String, LayoutFieldManager> getSubMap(String block) {
        // The empty map is new and not stored, so putting entries into it registers nothing.
        Map<String, LayoutFieldManager> map = mFields.get(block);
        if (map != null) {
            return map;
        }

        return new LinkedHashMap<>();
    }

    public Map<String, LayoutFieldManager> getSubproductFields() {
        return getSubMap(BLOCK_SUBPRODUCTS);
    }

    public <T extends ViewType> List<T> getViewTypesByClass(Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        for (LayoutFieldManager layoutFieldManager : mLayoutFields) {
            ViewType viewType = layoutFieldManager.getViewType();
            // isAssignableFrom also accepts subclasses of clazz, which keeps the unchecked cast
            // below sound.
            if (clazz.isAssignableFrom(viewType.getClass())) {
                list.add((T) viewType);
            }
            FieldHandler subFieldHandler = viewType.getSubFieldHandler();
            if (subFieldHandler != null) {
                List<T> sublist = subFieldHandler.getViewTypesByClass(clazz);
                list.addAll(sublist);
            }
        }
        return list;
    }

    public void handleCorrections(List<Correction> corrections) {
        for (Correction correction : corrections) {
            // Corrections are located like validation errors. An unmatched correction is only
            // logged.
            LayoutFieldManager lfm = findField(correction);
            if (lfm != null) {
                lfm.getViewType().handleCorrection(correction);
            } else {
                LogCat.e(TAG, "handleCorrections: unhandled correction: " + correction);
            }
        }
    }

    /**
     * Checks the fields of all blocks for local errors and shows the unhandled ones.
     *
     * @param checkAllFields true to check every field, false to stop at the first error
     * @return true if any field has a local error
     */
    public boolean hasLocalErrors(boolean checkAllFields) {
        // Iterates blocks rather than mLayoutFields, so a handler built from fields alone reports
        // no errors. View types may append to mUnhandledValidationErrors through the list they are
        // passed.
        boolean hasErrors = false;
        for (LayoutBlockView block : mLayoutBlocks) {
            for (LayoutFieldManager fieldManager : block.getLayoutFieldManagerList()) {
                if (!fieldManager.isSkipped() && fieldManager.getViewType().hasLocalErrors(checkAllFields, mUnhandledValidationErrors)) {
                    hasErrors = true;
                    if (!checkAllFields) {
                        // Returning early skips showUnhandledValidationErrors, so queued errors
                        // stay until the next call that shows them.
                        return true;
                    }
                }
            }
        }
        showUnhandledValidationErrors();
        return hasErrors;
    }

    /**
     * Returns {@code true}, when the {@link FieldHandler} has a {@link ProductIdentifier}.
     *
     * @return true, when {@link FieldHandler} has a {@link ProductIdentifier}, otherwise false
     */
    public boolean hasProduct() {
        // By default there is no product, so findField searches only this handler's own fields.
        return false;
    }

    /**
     * Initialize all values from this {@link FieldHandler}.
     */
    public void initLayoutFieldViews() {
        for (LayoutFieldManager layoutFieldManager : mLayoutFields) {
            layoutFieldManager.getViewType().initValue();
        }
        // Goes through the mIsResumed guard, so a later onResume from the host does not resume the
        // fields twice.
        onResume();
    }

    public boolean isSubFieldHandler() {
        return mIsSubFieldHandler;
    }

    /**
     * Notify all registered {@link FieldEventListener}s.
     *
     * @param fieldEvent the {@link FieldEvent} to be notified
     */
    public void notifyEvent(FieldEvent fieldEvent) {
        // A listener that adds or removes listeners during this loop can make the ArrayList
        // iterator throw ConcurrentModificationException.
        for (FieldEventListener listener : mEventListeners) {
            listener.onFieldEvent(fieldEvent);
        }
    }

    /**
     * Hook for Activity onActivityResult()
     *
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data       intent data to choose which id is the match
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LayoutFieldIdentification bundleIdentifier = null;

        if (data != null) {
            // Results without a field identification under ARG_FIELD are ignored without a log.
            bundleIdentifier = (LayoutFieldIdentification) data.getParcelableExtra(BaseFragment.ARG_FIELD);

            if (bundleIdentifier != null) {
                onFieldActivityResult(bundleIdentifier, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Hook for Activity onDestroy()
     */
    public void onDestroy() {
        for (LayoutFieldManager lfm : mLayoutFields) {
            lfm.getViewType().onDestroy();
        }
    }

    public void onFieldActivityResult(LayoutFieldIdentification bundleIdentifier, int fieldRequest, int fieldResult, Intent data) {
        // When no field matches, the result is queued on every sub-product choice rather than on
        // one. It is logged only when there is none.
        LayoutFieldManager lfm = findField(bundleIdentifier);
        if (lfm != null) {
            lfm.onActivityResult(fieldRequest, fieldResult, data);
        } else {
            boolean foundSubFieldHandler = false;
            // pass the result on to the subproduct choices
            for (LayoutFieldManager subFieldManager : getSubproductFields().values()) {
                ViewType viewType = subFieldManager.getViewType();
                if (viewType instanceof ViewTypeChoiceSubProduct) {
                    ViewTypeChoiceSubProduct viewTypeChoiceSubProduct = (ViewTypeChoiceSubProduct) viewType;
                    viewTypeChoiceSubProduct.addActivityResult(
                        new ViewTypeChoiceSubProduct.ActivityResult(fieldRequest, fieldResult, data));
                    foundSubFieldHandler = true;
                }
            }

            if (!foundSubFieldHandler) {
                LogCat.e(TAG, "onActivityResult: field not found: " + bundleIdentifier);
                dumpBlocks("onFieldActivityResult");
            }
        }
    }

    /**
     * Hook for Activity onPause()
     */
    public void onPause() {
        for (LayoutFieldManager lfm : mLayoutFields) {
            lfm.getViewType().onPause();
        }
        mIsResumed = false;
    }

    /**
     * Hook for Activity onResume()
     */
    public void onResume() {
        // Calling this repeatedly is harmless; only onPause clears the flag so the fields can be
        // resumed again.
        if (!mIsResumed) {
            for (LayoutFieldManager lfm : mLayoutFields) {
                lfm.getViewType().onResume();
            }
            mIsResumed = true;
        }
    }

    /**
     * Write all fields' values to this {@link JsonObject}.
     *
     * @param book           the destination
     * @param isHistoryEntry true to write fields with errors as well
     * @param isFavorites    true, when the data is used for a favorite
     */
    public void putFieldValues(JsonObject book, boolean isHistoryEntry, boolean isFavorites) {
        for (LayoutFieldManager fieldManager : mLayoutFields) {
            ViewType viewType = fieldManager.getViewType();
            // Skipped fields are never written. Fields with errors are written only for history
            // entries, and for favorites only fields that allow it are written.
            if (!fieldManager.isSkipped() && (isHistoryEntry || !viewType.hasError()) && (!isFavorites || viewType.saveToFavorites())) {
                viewType.putJsonValue(book, isHistoryEntry, isFavorites);
            } else {
                viewType.hasError();
            }
        }
    }

    /**
     * Removes a listener.
     *
     * @param fieldEventListener the listener
     */
    public void removeEventListener(FieldEventListener fieldEventListener) {
        mEventListeners.remove(fieldEventListener);
    }

    /**
     * Restore the instance state.
     *
     * @param savedInstanceState the instance state
     */
    public void restoreInstanceState(Bundle savedInstanceState) {
        // A null bundle means there is no saved state, and the fields keep their current values.
        if (savedInstanceState != null) {
            for (LayoutFieldManager layoutFieldManager : mLayoutFields) {
                ViewType viewType = layoutFieldManager.getViewType();
                viewType.restoreInstanceState(savedInstanceState);
            }
        }
    }

    /**
     * Saves the instance state.
     *
     * @param outState the state
     */
    public void saveInstanceState(Bundle outState) {
        for (LayoutFieldManager layoutFieldManager : mLayoutFields) {
            ViewType viewType = layoutFieldManager.getViewType();
            viewType.saveInstanceState(outState);
        }
    }

    /**
     * Sets the errors on their fields; errors without a matching field are shown in a dialog.
     *
     * @param errors the errors
     */
    public void setErrors(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            addError(error);
        }
        // All errors from this batch appear in one dialog.
        showUnhandledValidationErrors(); // show dialog
    }

    /**
     * Marks this {@link FieldHandler} as a {@link ViewType}'s {@link FieldHandler}.
     *
     * @param subFieldHandler true, if a {@link ViewType} has this {@link FieldHandler}, otherwise false
     */
    public void setIsSubFieldHandler(boolean subFieldHandler) {
        mIsSubFieldHandler = subFieldHandler;
    }

    /**
     * Set value changed listener to all fields.
     *
     * @param l the listener
     */
    public void setOnFieldValueChangedListener(LayoutFieldManager.OnFieldValueChangedListener l) {
        for (LayoutFieldManager fieldManager : mLayoutFields) {
            fieldManager.addOnFieldValueChangedListener(l);
        }
    }

    /**
     * The list is cleared even when it is empty, so each queued error is shown at most once.
     */
    public void showUnhandledValidationErrors() {
        if (!mUnhandledValidationErrors.isEmpty()) {
            String message = UnhandledError.formatMessages(mUnhandledValidationErrors);
            CustomErrorDialog.build(mContext, message).show();
        }
        mUnhandledValidationErrors.clear();
    }

    /**
     * Dumps the stored {@link LayoutFieldManager}s for debugging.
     *
     * @param msg simple String to describe the reason for the dump
     */
    public void dumpBlocks(String msg) {
        String id;
        if (hasProduct()) {
            id = getProductIdentifier().getSerializedJsonString();
        } else {
            id = "none";
        }

        dumpBlocks(mFields, msg, "id=" + id);
    }

    public interface SummaryResultCallback
    {
        void onSummaryResultBuilt(SummaryResult summaryResult);
    }
}

/*
 * Models one form field that is bound to a LayoutFieldManager. The constructor builds the
 * validators, has the subclass create the view holder, and parses the model's visibleif and
 * changeableif conditions from the content JSON. Values arrive either through setValue, which
 * validates a candidate first, or through forceSetValue, which clears corrections and errors,
 * stores the value, refreshes the headline and tells the manager when the value changed.
 * Visibility is the AND of a local flag and the VisibleIf condition, and errors on invisible
 * fields are handed back as UnhandledError. Subclasses write their value into a named request
 * block of the outgoing JSON through putJsonValue and the addProperty helpers.
 */
package de.rendavia.mticket.view.viewtypes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.gson.ValidatorDeserializer;
import de.rendavia.mticket.gson.VisibleIfDeserializer;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.model.content.ChangeableIf;
import de.rendavia.mticket.model.content.ChangeableIfAlways;
import de.rendavia.mticket.model.price.Correction;
import de.rendavia.mticket.model.price.DateCorrection;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.tracking.Tracking;
import de.rendavia.mticket.view.FieldEvent;
import de.rendavia.mticket.view.FieldHandler;
import de.rendavia.mticket.view.FieldIdentifier;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.UnhandledError;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.validator.RequiredValidator;
import de.rendavia.mticket.view.validator.ValidatorList;
import de.rendavia.mticket.view.viewtypes.content.VisibleIf;
import de.rendavia.mticket.view.viewtypes.content.VisibleIfAlways;
import de.tickeos.mobile.android.R;

import com.google.gson.JsonNull;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Clicks on the field's view go through onClick to the subclass's onViewClick.
 */
public abstract class ViewType implements View.OnClickListener {

    private static final String TAG = "ViewType";

    public static final int REQUEST_FIRST_SUB = 10;

    /**
     * These are selectors for updateView: ID_VALUE writes the headline and clears the error text,
     * and ID_ERROR writes and tracks the error text. Any other id, such as 0, only reapplies the
     * enabled state.
     */
    protected static final int ID_VALUE = 1;
    protected static final int ID_ERROR = 2;

    protected static final String VALUE = "value";

    /**
     * Set once by the constructor; the one-argument constructor passes an empty string.
     */
    protected final String iconIdentifier;

    /**
     * Every updateView call applies this flag to the holder, so the enabled state survives later
     * value and error updates.
     */
    protected boolean mEnabled = true;

    /**
     * This is the local half of visibility; isVisible ANDs it with mVisibleIf.
     */
    private boolean mVisibleLocal = true;
    /**
     * Both conditions stay null when the model has no content JSON. isVisibleConfigured and
     * isChangable then treat the field as visible and changeable.
     */
    private VisibleIf mVisibleIf;
    public ChangeableIf mChangeableIf;

    private final EosUiViewHolder mViewHolder;
    private ValidatorList mValidators;
    private final LayoutFieldManager mLayoutFieldManager;
    private FieldHandler mContainerFieldHandler;
    private String mCurrentValue;
    /**
     * Holds a candidate value only while validateValue runs. getValueToValidate(true) reads it, so
     * validators see the candidate instead of the stored value.
     */
    private String mValidateValue;

    /**
     * setError sets this message only for visible fields, and resetError clears it. hasError
     * checks it alongside the validators.
     */
    private String mCurrentError;
    private boolean mResumed;

    /**
     * Delegates with an empty icon identifier.
     */
    public ViewType(LayoutFieldManager layoutFieldManager) {
        this(layoutFieldManager, "");
    }

    public ViewType(LayoutFieldManager layoutFieldManager, String iconIdentifier) {
        this.iconIdentifier = iconIdentifier;
        mLayoutFieldManager = layoutFieldManager;

        // The manager must already be assigned here, because parseValidators and onCreateView
        // reach the model and context through it. Subclass overrides called from this constructor
        // run before the subclass's own field initialisers.
        mValidators = parseValidators();
        mViewHolder = onCreateView(LayoutInflater.from(
                layoutFieldManager.getParentView().getContext()), getModel());

        // This must come after onCreateView, because it writes into the holder and does nothing
        // while the holder is null.
        setDescription();

        // init "changeableIf" and "visibleIf"
        if (getLayoutFieldManager().getModel().getContentJson() != null) {
            // When GsonUtils.isNull reports an element as null, the always-visible and
            // always-changeable variants are used instead.
            mVisibleIf = parseVisibleIf(this, getLayoutFieldManager().getModel().getContentJson().get("visibleif"));
            mChangeableIf = parseChangeableIf(getLayoutFieldManager().getModel().getContentJson().get("changeableif"));
        }

        // The enabled state follows the parsed changeableif condition. A null condition, which
        // happens when there is no content JSON, leaves the field enabled.
        setViewEnabled(isChangable());

        // A hidden field is set to GONE rather than INVISIBLE, so it takes no layout space.
        updateViewVisibility();

        // Focusability is computed once here from visibility and changeability.
        if (mViewHolder != null) {
            mViewHolder.setOnClickListener(this);
            mViewHolder.getView().setFocusable(isFocusable());
        }
    }

    /**
     * Returns the array stored under block, creating and attaching an empty one when the key is
     * absent, so repeated calls share one array. If the key is present, it must hold a JsonArray
     * or the cast throws ClassCastException.
     */
    public static JsonArray getRequestBlockArray(final JsonObject jsonObject, String block) {
        JsonArray blockArray = (JsonArray) jsonObject.get(block);
        if (blockArray == null) {
            blockArray = new JsonArray();
            jsonObject.add(block, blockArray);
        }
        return blockArray;
    }

    /**
     * Works like getRequestBlockArray, but for objects. For example, with block "customer" on {}
     * the result is {"customer":{}}, and the returned object is that inner one, so fields added to
     * it land in the request.
     */
    public static JsonObject getRequestBlockObject(final JsonObject jsonObject, String block) {
        JsonObject blockObject = (JsonObject) jsonObject.get(block);
        if (blockObject == null) {
            blockObject = new JsonObject();
            jsonObject.add(block, blockObject);
        }

        return blockObject;
    }

    /**
     * Uses the shared Gson from GsonUtils; with no condition the field is always changeable.
     */
    private static ChangeableIf parseChangeableIf(JsonElement changeableIf) {
        if (!GsonUtils.isNull(changeableIf)) {
            return GsonUtils.getGson().fromJson(changeableIf, ChangeableIf.class);
        } else {
            return new ChangeableIfAlways();
        }
    }

    /**
     * A fresh Gson with a VisibleIfDeserializer bound to this view type lets the parsed condition
     * refer back to the field. With no condition the field stays visible.
     */
    private static VisibleIf parseVisibleIf(ViewType viewType, JsonElement visibleIf) {
        VisibleIf ret;
        if (!GsonUtils.isNull(visibleIf)) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(VisibleIf.class, new VisibleIfDeserializer(viewType));
            ret = gsonBuilder.create().fromJson(visibleIf, VisibleIf.class);
        } else {
            ret = new VisibleIfAlways(viewType);
        }
        return ret;
    }

    /**
     * Runs the validator list; withValidateValue chooses between the candidate in mValidateValue
     * and the stored value. A failure is tagged with the model's request block and name, and null
     * means the value is valid.
     */
    private ValidationError validateInput(boolean withValidateValue) {
        if (!mValidators.validateInput(this, withValidateValue)) {
            String errorMessage = mValidators.getValidatorErrorMessage(this);
            return new ValidationError(getModel().getRequestBlock(), getModel().getName(), errorMessage);
        }

        return null;
    }

    public abstract EosUiViewHolder onCreateView(final LayoutInflater inflater, BaseLayoutField model);

    public abstract void onViewClick(EosUiViewHolder holder);

    public abstract void putJsonValue(final JsonObject jsonObject, boolean saveEmptyValues, boolean onlyFavorites);

    public void onViewCreated() {
        // do nothing by default
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //do nothing by default
    }

    /**
     * Writes jsonElement under the field name inside the object for the model's request block. For
     * example, block "customer" and name "email" give {"customer":{"email":...}}. Without a
     * request block, only a warning is logged and nothing is written.
     */
    public void addJsonElementToRequestBlock(final JsonObject json, final JsonElement jsonElement) {
        final String requestBlock = getModel().getRequestBlock();

        if (requestBlock == null) {
            LogCat.w(TAG, "The field \"" + getJsonFieldName() + "\" has no request_block");
        } else {
            getRequestBlockObject(json, requestBlock).add(getJsonFieldName(), jsonElement);
        }
    }

    /**
     * A null value is written as an explicit JSON null rather than left out.
     */
    public void addPropertyToRequestBlock(final JsonObject json, final String value) {
        addJsonElementToRequestBlock(json, value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
    }

    public void addPropertyToRequestBlock(final JsonObject json, final boolean value) {
        addJsonElementToRequestBlock(json, new JsonPrimitive(Boolean.valueOf(value)));
    }

    public void restoreInstanceState(final Bundle savedInstanceState) {
        // do nothing by default
    }

    public void saveInstanceState(final Bundle outState) {
        // do nothing by default
    }

    /**
     * onlyFavorites additionally requires saveToFavorites. A null summary value is skipped, and a
     * duplicate label overwrites the earlier entry in the map.
     */
    public void fillSummary(Map<String, String> summaryMap, boolean onlyFavorites) {
        // Do not fill the summary for invisible views or elements, which are initialized
        // as invisible and were not set visible by the view
        if (hasValue() && getViewHolder() != null && getViewHolder().getVisibility() == View.VISIBLE
                && getViewHolder().getView().getVisibility() == View.VISIBLE) {

            if (onlyFavorites && !saveToFavorites()) {
                return;
            }

            String value = getSummaryValue();
            if (value != null) {
                summaryMap.put(getSummaryKey(), value);
            }
        }
    }

    /**
     * With no following field, this toggles the soft keyboard. Otherwise it opens a focusable
     * dialog field or activates a text field, and skips unfocusable fields by recursing. A
     * focusable field of any other type gets no action.
     */
    public void focusNextView() {
        LayoutFieldManager nextField = getLayoutFieldManager().getNext();
        if (nextField == null) {
            InputMethodManager imm = (InputMethodManager) getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } else {
            ViewType nextView = nextField.getViewType();
            if (nextView != null) {
                if (nextView.isFocusable()) {
                    if (nextView instanceof ViewTypeDialog) {
                        ((ViewTypeDialog) nextView).showDialog();
                    } else if (nextView instanceof ViewTypeText) {
                        ((ViewTypeText) nextView).onViewClick(nextView.getViewHolder());
                    }
                } else {
                    nextView.focusNextView();
                }
            }
        }
    }

    public final Activity getActivity() {
        return EosViewUtils.unwrapActivityContext(getContext());
    }

    public ProductIdentifier getChosenProductIdentifier() {
        return null;
    }

    public FieldHandler getContainerFieldHandler() {
        return mContainerFieldHandler;
    }

    /**
     * The context comes from the manager's parent view, so it is available before this field's own
     * view exists.
     */
    public final Context getContext() {
        return mLayoutFieldManager.getParentView().getContext();
    }

    public String getDefaultValue() {
        return null;
    }

    /**
     * Returns null when the model has no content.
     */
    public String getDefaultValueFromContent() {
        return getModel().getContent() != null ? getModel().getContent().getDefaultValue() : null;
    }

    public String getDescription() {
        return getLayoutFieldManager().getModel().getDescription();
    }

    /**
     * Requires a view holder; unlike getView, this does not check for null.
     */
    public CharSequence getDisplayText() {
        return getViewHolder().getValue();
    }

    public String getError() {
        return mCurrentError;
    }

    public BaseFragment getFragment() {
        return getLayoutFieldManager().getFragment();
    }

    public String getJsonFieldName() {
        return getModel().getName();
    }

    /**
     * This method should always be used when access the corresponding LayoutFieldManager is wanted / needed.
     * @return The LayoutFieldManager containing this ViewType.
     */
    public final LayoutFieldManager getLayoutFieldManager() {
        return mLayoutFieldManager;
    }

    public final BaseLayoutField getModel() {
        return getLayoutFieldManager().getModel();
    }

    public ProductIdentifier getProductIdentifier() {
        return getLayoutFieldManager().getBlock().getModel().getProductIdentifier();
    }

    public final Resources getResources() {
        return getContext().getResources();
    }

    /**
     * Builds a saved-state key that is unique per class, product, block, field and tag. For
     * example, product P, block customer, field email and tag x give the fully qualified class
     * name followed by /pident:P/blk:customer/field:email/tag:x.
     */
    public String getStateTag(Class<? extends ViewType> fragmentClass, String tag) {
        return fragmentClass.getName()
                + "/pident:" + getProductIdentifier()
                + "/blk:" + getModel().getRequestBlock()
                + "/field:" + getModel().getName()
                + "/tag:" + tag;
    }

    public FieldHandler getSubFieldHandler() {
        return null;
    }

    public String getSummaryKey() {
        return getModel().getLabel();
    }

    public String getSummaryValue() {
        return mCurrentValue;
    }

    public ValidatorList getValidators() {
        return mValidators;
    }

    public String getValue() {
        return mCurrentValue;
    }

    /**
     * true reads the candidate set by validateValue, and false reads the stored value.
     */
    public String getValueToValidate(boolean withValidateValue) {
        return withValidateValue ? mValidateValue : getValue();
    }

    public View getView() {
        return getViewHolder() != null ? getViewHolder().getView() : null;
    }

    public EosUiViewHolder getViewHolder() {
        return mViewHolder;
    }

    /**
     * Returns a new always-visible condition bound to this field on each call.
     */
    public VisibleIf getVisibleIfOnDemand() {
        return new VisibleIfAlways(this);
    }

    /**
     * True while any validator still reports a failure or an error message is stored.
     */
    public boolean hasError() {
        return mValidators.hasValidationError() || mCurrentError != null;
    }

    /**
     * Validates the stored value and returns true on failure. Only when showError is set does it
     * display the error and, for invisible fields, add the UnhandledError to unhandledErrors if a
     * list is given. On success it clears any earlier error, so a valid field never keeps a stale
     * message.
     */
    public boolean hasLocalErrors(boolean showError, List<UnhandledError> unhandledErrors) {
        ValidationError validationError = validateInput(false);
        if (validationError != null) {
            if (showError){
                setLocalValidationError(validationError.getErrorMessage());
                UnhandledError unhandledError = setError(validationError);
                if (unhandledErrors != null && unhandledError != null) {
                    unhandledErrors.add(unhandledError);
                }
            }
            return true;
        }

        resetError();
        return false;
    }

    /**
     * An empty string counts as a value here, unlike in isEmpty.
     */
    public boolean hasValue() {
        return mCurrentValue != null;
    }

    /**
     * Only a DateCorrection changes the value, and it skips validation by using forceSetValue. Any
     * correction that carries a message shows it as correction text.
     */
    public void handleCorrection(Correction correction) {
        if (correction instanceof DateCorrection) {
            forceSetValue(((DateCorrection) correction).getCorrectedValue());
        }

        if (correction.hasMessage()) {
            setCorrectionMessage(correction.getMessage());
        }
    }

    /**
     * Unchangeable fields take the content's forced value when one exists; that branch expects the
     * content to be non-null. Otherwise the content default is applied, which may be null. Both
     * paths go through forceSetValueJson, so no validation runs.
     */
    public void initValue() {
        boolean changeable = isChangable();
        if (!changeable) {
            final String value = getModel().getContent().getForcedValue();
            if (value != null) {
                forceSetValueJson(value);
                return;
            }
        }

        final String defaultValue = getDefaultValueFromContent();
        forceSetValueJson(defaultValue);
    }

    /**
     * A null condition means there was no content JSON, and the field then counts as changeable.
     */
    public boolean isChangable() {
        return mChangeableIf == null || mChangeableIf.isChangeable();
    }

    /**
     * Whitespace-only strings count as empty; for example, "  " trims to length 0.
     */
    public boolean isEmpty(boolean withValidateValue) {
        String value = getValueToValidate(withValidateValue);
        return (value == null) || (value.trim().length() <= 0);
    }

    public boolean isFocusable() {
        return isVisible() && isChangable();
    }

    /**
     * A null content or a null required flag both mean the field is not required.
     */
    public boolean isRequired() {
        return getModel().getContent() != null &&
                getModel().getContent().getRequired() != null && getModel().getContent().getRequired();
    }

    public boolean isResumed() {
        return mResumed;
    }

    /**
     * Being final keeps subclasses from bypassing the AND of the local flag and the configured
     * condition.
     */
    public final boolean isVisible() {
        return mVisibleLocal && isVisibleConfigured();
    }

    /**
     * Return the value of the VisibleIf.
     *
     * @return boolean
     */
    public boolean isVisibleConfigured() {
        return mVisibleIf == null || mVisibleIf.isVisible();
    }

    /**
     * Notifies the event to the container field handler of this ViewType. If no container field
     * handler is set nothing happens.
     *
     * @param event The FieldEvent to be notified (see {@link FieldEvent} for supported events).
     */
    public void notifyEvent(FieldEvent event) {
        if (mContainerFieldHandler != null) {
            mContainerFieldHandler.notifyEvent(event);
        }
    }

    /**
     * The constructor registers this listener on the holder.
     */
    @Override
    public void onClick(View v) {
        onViewClick(mViewHolder);
    }

    public void onDestroy() {

    }

    /**
     * The pause and resume callbacks only track the flag that isResumed reports.
     */
    public void onPause() {
        mResumed = false;
    }

    public void onResume() {
        mResumed = true;
    }

    /**
     * This runs from the constructor, so an override runs before the subclass fields are
     * initialised. Errors while building validators are logged, and the list is then left without
     * those validators, so creating the field does not fail. A RequiredValidator is added only for
     * required fields that lack one, so the required check never runs twice.
     */
    public ValidatorList parseValidators() {
        ValidatorList validatorList = new ValidatorList();

        try {
            if (getModel().getContent() != null && getModel().getContent().getValidators() != null) {
                validatorList.addAll(ValidatorDeserializer.createValidators(this, getModel().getContent().getValidators()));
            }
        } catch (Exception e) {
            LogCat.stackTrace(TAG, "Exception while initialising Validators", e);
        }

        if (isRequired() && validatorList.getValidatorByClass(RequiredValidator.class) == null) {
            validatorList.add(new RequiredValidator(this, getResources().getString(R.string.eos_ms_field_required)));
        }

        return validatorList;
    }

    public void resetCorrectionMessage() {
        if (mViewHolder != null) {
            // Reset corrections messages
            mViewHolder.setCorrectionText("");
        }
    }

    /**
     * Clears validator state and the stored error, reapplies the enabled state, and blanks the
     * error text on the holder.
     */
    public void resetError() {
        mValidators.reset();
        mCurrentError = null;
        if (mViewHolder != null) {
            updateView(mViewHolder, null, 0);
        }

        EosUiViewHolder viewHolder = getViewHolder();
        if (viewHolder != null) {
            // Reset error messages
            viewHolder.setErrorText(null);
        }
    }

    /**
     * Expects the content to be non-null; a null favourites flag counts as false.
     */
    public boolean saveToFavorites() {
        return Boolean.TRUE.equals(getModel().getContent().getSaveToFavorites());
    }

    public void setContainerFieldHandler(FieldHandler fieldHandler) {
        mContainerFieldHandler = fieldHandler;
    }

    public void setCorrectionMessage(CharSequence correctionMessage) {
        if (mViewHolder != null) {
            mViewHolder.setCorrectionText(correctionMessage);
        }
    }

    public void setCurrentValue(String value) {
        mCurrentValue = value;
    }

    public void setDescription() {
        if (mViewHolder != null) {
            mViewHolder.setDescriptionText(getDescription());
        }
    }

    public void setLocalValidationError(final String error) {
        // TODO this is dummy method to facilitate extension of method `setError()`
    }

    /**
     * A visible field stores and displays the error and returns null. An invisible field leaves
     * mCurrentError unchanged and returns an UnhandledError so the caller can deal with it.
     */
    public UnhandledError setError(ValidationError validationError) {
        if (isVisible()) {
            // Handled normally
            mCurrentError = validationError.getErrorMessage();
            updateView(mViewHolder, validationError.getErrorMessage(), ID_ERROR);
            return null;
        }

        // Defer handling of error to encompassing fields manager
        return new UnhandledError(this, validationError);
    }

    public void setValue(final String value) {
        setValue(value, true);
    }

    /**
     * Validates value as a candidate first. On failure the old value is kept, and only
     * setLocalValidationError receives the message.
     */
    public void setValue(final String value, boolean updateHeadline) {
        ValidationError validationError = validateValue(value);
        if (validationError != null) {
            setLocalValidationError(validationError.getErrorMessage());
        } else {
            // No validation error occured
            forceSetValue(value, updateHeadline);
        }
    }

    public void forceSetValue(final String value) {
        forceSetValue(value, true);
    }

    /**
     * Skips validation and clears the correction and error texts before storing. When
     * updateHeadline is false, the value is still stored but the headline is not refreshed.
     * onValueChanged fires only when the value really changed, using a null-safe comparison, so
     * setting the same value twice notifies once.
     */
    public void forceSetValue(final String value, boolean updateHeadline) {
        String oldValue = getValue();

        // reset all additional infos
        resetCorrectionMessage();
        resetError();

        mCurrentValue = value;

        if (updateHeadline && mViewHolder != null) {
            updateView(mViewHolder, value, ID_VALUE);
        }

        if (!Objects.equals(value, oldValue)) {
            getLayoutFieldManager().onValueChanged();
        }
    }

    /**
     * Same as forceSetValue(). This can be overwritten, if the
     * setValue and parseJson functions deliver different values, or the value has
     * to be parsed.
     *
     * @param value json value to set
     */
    public void forceSetValueJson(final String value) {
        forceSetValue(value);
    }

    /**
     * Re-enabling restores the changeable state instead of forcing enabled, so an unchangeable
     * field stays disabled.
     */
    public void setViewDisabledTemporary(boolean isDisabled) {
        if (isDisabled) {
            setViewEnabled(false);
        } else {
            setViewEnabled(isChangable());
        }
    }

    /**
     * The flag is stored before updateView, because updateView reads mEnabled.
     */
    public void setViewEnabled(boolean isEnabled) {
        mEnabled = isEnabled;
        if (getViewHolder() != null) {
            getViewHolder().setEnabled(isEnabled);
            updateView(getViewHolder(), null, 0);
        }
    }

    /**
     * Set the local visibility of the element. The global visibility is a AND of this local one and
     * the value of visibleIf.
     *
     * @param isVisible indicate the local visibility of this ViewType element
     */
    public void setVisibleLocal(boolean isVisible) {
        mVisibleLocal = isVisible;
        updateViewVisibility();
    }

    public boolean shouldBeAddedToLayoutBlockView() {
        return true;
    }

    /**
     * Passes a FieldIdentifier for this field to the owning fragment together with the request
     * code.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        getFragment().startActivityForResult(intent, new FieldIdentifier(getLayoutFieldManager()), requestCode);
    }

    /**
     * Makes sure the fragment's arguments hold a FieldIdentifier under ARG_FIELD, creating the
     * Bundle if needed and keeping any identifier already there. Then it starts the fragment
     * through the owning fragment.
     */
    public void startFragment(Fragment fragment, String tag) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            fragment.setArguments(args);
        }
        if (!args.containsKey(BaseFragment.ARG_FIELD)) {
            args.putParcelable(BaseFragment.ARG_FIELD, new FieldIdentifier(getLayoutFieldManager()));
        }

        getFragment().startFragment(fragment, tag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{"
                + "name=" + getJsonFieldName()
                + " request_block=" + getModel().getRequestBlock()
                + " value=" + getValue()
                + "}";
    }

    /**
     * holder must be non-null. Error updates are also reported to tracking with the field name.
     */
    public void updateView(EosUiViewHolder holder, String text, int id) {
        holder.setEnabled(mEnabled);

        if (id == ID_VALUE) {
            holder.setHeadlineText(text);
            holder.setErrorText(null);
        } else if (id == ID_ERROR) {
            Tracking.getTracker().trackErrorEvent(mLayoutFieldManager.getModel().getName(), text);
            holder.setErrorText(text);
        }
    }

    public void updateViewVisibility() {
        if (getViewHolder() != null) {
            if (isVisible()) {
                getViewHolder().setVisibility(View.VISIBLE);
            } else {
                getViewHolder().setVisibility(View.GONE);
            }
        }
    }

    /**
     * The candidate is set only while validation runs. The finally block clears it even if a
     * validator throws, so later getValueToValidate(true) calls never see a stale candidate.
     */
    public ValidationError validateValue(String value) {
        mValidateValue = value;
        try {
            return validateInput(true);
        } finally {
            mValidateValue = null;
        }
    }

}

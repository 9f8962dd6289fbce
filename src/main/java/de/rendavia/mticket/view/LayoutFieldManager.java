package de.rendavia.mticket.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.view.behavior.TConnectRevokeBehavior;
import de.rendavia.mticket.view.fieldtype.FieldType;
import de.rendavia.mticket.view.fieldtype.FieldTypeCreditAmount;
import de.rendavia.mticket.view.fieldtype.FieldTypeCustomerCredit;
import de.rendavia.mticket.view.fieldtype.FieldTypeDefault;
import de.rendavia.mticket.view.fieldtype.FieldTypeDisplay;
import de.rendavia.mticket.view.fieldtype.FieldTypeFixed;
import de.rendavia.mticket.view.fieldtype.FieldTypeNothing;
import de.rendavia.mticket.view.fieldtype.FieldTypeOrigin;
import de.rendavia.mticket.view.fieldtype.FieldTypePayment;
import de.rendavia.mticket.view.fieldtype.FieldTypeProduct;
import de.rendavia.mticket.view.fieldtype.FieldTypeSubProduct;
import de.rendavia.mticket.view.fieldtype.FieldTypeVoucher;
import de.rendavia.mticket.view.viewtypes.IViewTypePersonalizationSwitch;
import de.rendavia.mticket.view.viewtypes.IViewTypeSubProduct;
import de.rendavia.mticket.view.viewtypes.IViewTypeWithBehavior;
import de.rendavia.mticket.view.viewtypes.ViewType;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A LayoutFieldManager is the manager class for all fields.
 * It manages the {@link FieldType} and its {@link ViewType}.
 * <p>
 * This class also controls the value (if it's {@link #isRequired() required} / will be {@link #isSkipped() skipped}),
 * the default value (if it's {@link #hasEmptyValue()}) and forwards results from activities to its {@link ViewType}.
 */
public class LayoutFieldManager {
    public static final String TAG = "LayoutFieldView";

	private final static String KEY_ERROR_CODE = "error_code";
	private final static String KEY_EMPTY_VALUE = "empty_value";
	private final static String KEY_REQUIRED = "required";
	private final static String KEY_FALSE = "false";
	private final static String KEY_NO = "no";

	/**
	 * A set keeps the same listener from being registered twice, and the copy-on-write iteration
	 * in onValueChanged lets listeners add or remove listeners while being notified.
	 */
	private CopyOnWriteArraySet<OnFieldValueChangedListener> mOnFieldValueChangedListenerList = new CopyOnWriteArraySet<>();
	private BaseLayoutField mModel;
	private LayoutBlockView mLayoutBlock;

    private boolean mDefaultValueEmpty;
    private boolean mRequired;
    private boolean mHasView;

    private final BaseFragment mFragment;
    private final ViewGroup mParentView;

    private FieldType mFieldType;
    private ViewType mViewType;

	public LayoutFieldManager(Context context, BaseFragment fragment, BaseLayoutField model, LayoutBlockView block, ViewGroup parent) {
		if (context == null) {
			throw new NullPointerException("context == null");
		}
		if (model == null) {
			throw new NullPointerException("model == null");
		}
		if (block == null) {
			throw new NullPointerException("block == null");
		}

		mParentView = parent;
		// The parent only takes focus when none of its children want it.
		mParentView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

		mFragment = fragment;
		mModel = model;

		LogCat.v(TAG, "------------");
		LogCat.v(TAG,"Name: " + getModel().getName() + "  Label: " + getModel().getLabel() + "  Type: "
                + getModel().getType() + "  Content: " + getModel().getContent());

		// Runs before setupType so isRequired() and hasEmptyValue() already hold their values when
		// the FieldType is built from this manager.
		setupRequired();
		setupDefaultValue(mModel);

		// Assigned before setupType because the FieldType receives this manager and getBlock()
		// must already return the block.
		mLayoutBlock = block;
        setupType(mModel.getType());

		if (getViewType() != null) {
			View view = getViewType().getView();

			// mHasView stays false when there is no ViewType or it has no view; such fields are
			// ignored by LayoutBlockView.hasVisibleChild.
			if (view != null) {
				this.mHasView = true;
                parent.addView(view);
			} else {
                this.mHasView = false;
			}
		}
        LogCat.v(TAG, "LayoutFieldView: fieldType=" + mFieldType + " viewType=" + mViewType);
    }

    private void setupDefaultValue(BaseLayoutField model) {
        // Falls back to false when content or defaultValueEmpty is null.
        if (model.getContent() != null && model.getContent().getDefaultValueEmpty() != null) {
            mDefaultValueEmpty = model.getContent().getDefaultValueEmpty();
        } else {
            mDefaultValueEmpty = false;
        }
    }

    private void setupRequired() {
        // Precedence: an explicit required value decides first, then the field type, then the display value.
        if (mModel.getContent() != null && mModel.getContent().getRequired() != null) {
            String required = mModel.getContent().getRequired().toString().toLowerCase(Locale.ENGLISH);
            // Anything other than "false" or "no", compared case-insensitively, counts as
            // required, e.g. "No" gives false and "yes" or "1" give true.
            mRequired = !(required.equals(KEY_FALSE) || required.equals(KEY_NO));
        } else if (mModel.getType() != null
                && (mModel.getType().equals("fixed") && !mModel.getName().equals("product")
                || mModel.getType().equals("payment_property"))) {
            // Fixed fields other than the one named "product", and every payment_property field,
            // are required without an explicit required value.
            mRequired = true;
        } else {
            // Only the exact lowercase display value "required" makes the field required here.
            mRequired = mModel.getContent() != null && mModel.getContent().getDisplay() != null
                    && mModel.getContent().getDisplay().equals(KEY_REQUIRED);
        }
    }

    private void setupType(String type) {
        if (type == null) {
            LogCat.w(TAG, "setupTypes: type is null");
            // Null and unknown types both fall back to FieldTypeNothing, so mFieldType is never
            // null after this method.
            mFieldType = new FieldTypeNothing(this);
        } else if (type.equals("fixed")) {
            mFieldType = new FieldTypeFixed(this);
        } else if (type.equals("subproduct")) {
            mFieldType = new FieldTypeSubProduct(this);
        } else if (type.equals("personalization_property")
                || type.equals("customer_consent")
                || type.equals("account_field")
                || type.equals("tickeos_connect_client")
                || type.equals("tickeos_connect_client_authorized")) {
            mFieldType = new FieldTypeDefault(this);
        } else if (type.equals("payment_property")) {
            mFieldType = new FieldTypePayment(this);
        } else if (type.equals("display")) {
            mFieldType = new FieldTypeDisplay(this);
        } else if (type.equals("customer_credit")) {
            mFieldType = new FieldTypeCustomerCredit(this);
        } else if (type.equals("origin")) {
            mFieldType = new FieldTypeOrigin(this);
        } else if (type.equals("product")) {
            mFieldType = new FieldTypeProduct(this);
        } else if (type.equals("voucher")) {
            mFieldType = new FieldTypeVoucher(this);
        } else if (type.equals("credit_amount")) {
            mFieldType = new FieldTypeCreditAmount(this);
        } else if (type.equals("customer")) {
            // "customer" shares FieldTypeDefault with the personalization and account types listed
            // above.
            mFieldType = new FieldTypeDefault(this);
        } else {
            LogCat.w(TAG, "setupTypes: no FieldType found for type: " + type);
            mFieldType = new FieldTypeNothing(this);
        }
        mViewType = mFieldType.getViewType();

        //special views
        if (mViewType instanceof IViewTypeWithBehavior) {
            // The revoke behavior is attached only for the authorized connect type and only when
            // its ViewType accepts behaviors.
            if ("tickeos_connect_client_authorized".equals(type)) {
                ((IViewTypeWithBehavior) mViewType).setBehavior(new TConnectRevokeBehavior());
            }
        }
    }


    public void addOnFieldValueChangedListener(
            OnFieldValueChangedListener listener) {
        // The listener also reaches the sub-product's field handler, but only if that handler
        // already exists at this point.
        mOnFieldValueChangedListenerList.add(listener);
		// set the listener for the subfieldHandler if the ViewType is {@link IViewTypeSubProduct}
		if (getViewType() instanceof IViewTypeSubProduct) {
			FieldHandler handler = ((IViewTypeSubProduct) getViewType()).getSubFieldHandler();

			// if the handler is not null, add the listener
			if (handler != null) {
				handler.setOnFieldValueChangedListener(listener);
			}
        }
    }

    public LayoutBlockView getBlock() {
        return mLayoutBlock;
    }

    public FieldType getFieldType() {
        return mFieldType;
    }

	public BaseFragment getFragment() {
		return mFragment;
	}

	public BaseLayoutField getModel() {
		return mModel;
	}

	/**
	 * Get this field's next {@link LayoutFieldManager}.
	 * <p>
	 * This helper method checks whether this Field is the last one in the current LayoutBlockView:
	 * <ul>
	 * <li>If it is the last one {@link LayoutBlockView#getNext()} is called to take the first {@link LayoutFieldManager} in the next LayoutBlockView,
	 * provided that block has a visible child</li>
	 * <li>If it is <b>not</b> the last field the next field is returned</li>
	 * </ul>
	 *
	 * @return the next {@link LayoutFieldManager} or null if there is none.
	 */
	public LayoutFieldManager getNext() {
        List<LayoutFieldManager> fields = getBlock().getLayoutFieldManagerList();
        int index = fields.indexOf(this);

        if (index == -1) {
            return null;   // this field is not part of its block's list
        }

        index = index + 1;
        if (fields.size() > index) {
            return fields.get(index);
        }

		LayoutBlockView nextBlock = getBlock().getNext();
		if (nextBlock != null && nextBlock.hasVisibleChild()) {
			// hasVisibleChild being true means the next block's list is not empty, so get(0)
			// cannot fail; that first field itself need not be visible.
			return nextBlock.getLayoutFieldManagerList().get(0);
        }

        return null;
    }

	public Collection<OnFieldValueChangedListener> getOnFieldValueChangedListener() {
		return mOnFieldValueChangedListenerList;
	}

	public ViewGroup getParentView() {
		return mParentView;
	}

	public ViewType getViewType() {
		return mViewType;
	}

	public boolean hasEmptyValue() {
        return mDefaultValueEmpty;
    }

	public boolean hasView() {
        return mHasView;
    }

	public boolean isRequired() {
		return mRequired;
	}

	public final boolean isSkipped() {
        // A field is skipped only when it belongs to the "personalization" request block, its
        // block has a personalization switch, and that switch is off.
        if (!"personalization".equals(getModel().getRequestBlock())) {
            // nothing to skip
            return false;
        }
        IViewTypePersonalizationSwitch personalizationSwitch = getBlock().getPersoSwitch();
        if (personalizationSwitch == null) {
            // block has no personalization switch
            return false;
        }
        return !personalizationSwitch.isPersonalized();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getViewType().onActivityResult(requestCode, resultCode, data);
    }


    public void onValueChanged() {
		if (mOnFieldValueChangedListenerList != null) {
			// Listeners run in registration order, each receiving this manager.
			for (OnFieldValueChangedListener listener : mOnFieldValueChangedListenerList) {
				listener.onFieldValueChanged(this);
            }
        }
    }

	public void resetRequired() {
		// Recomputes from the model and so undoes an earlier setRequired().
		setupRequired();
	}

	public void setRequired() {
		mRequired = true;
	}

    public interface OnFieldValueChangedListener {
        public void onFieldValueChanged(LayoutFieldManager field);
    }

    public interface OnRefreshZoneFieldCountListener {
        public void onRefreshZoneFieldCount(BaseProduct product);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "{viewType=" + getViewType() + " fieldType=" + getFieldType() +  "}";
    }
}

/*
 * Renders one layout block: it inflates a content container, creates a field manager for each
 * non-null field model, appends an optional hint, puts a headline at the top and then tells each
 * tracked field's view type that its view exists. The constructor order matters: fields must exist
 * before hasVisibleChild is asked, and the headline is inserted at index 0 so it sits above the
 * fields and hint. Neighbouring blocks are found through the owning LayoutBlockManager, and the
 * personalization switch found among the fields is kept for field managers to query.
 */
package de.rendavia.mticket.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.model.product.BaseLayoutBlock;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.viewtypes.IViewTypePersonalizationSwitch;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiText;

import java.util.ArrayList;
import java.util.List;

public class LayoutBlockView extends LinearLayout {

    private static final String TAG = "LayoutBlockView";

    private ArrayList<LayoutFieldManager> mViewList = null;
    private BaseLayoutBlock mModel;
    private LayoutBlockManager mLayoutBlockManager;
    private BaseFragment mFragment;
    private final LinearLayout content;
    private IViewTypePersonalizationSwitch mPersoSwitch = null;
	private FrameLayout headline;

	public LayoutBlockView(Context context, BaseLayoutBlock model, LayoutBlockManager layoutBlockManager, BaseFragment fragment, boolean hideHeadline) {
		super(context);
		mModel = model;

		mLayoutBlockManager = layoutBlockManager;
		mFragment = fragment;

		// A freshly constructed view has no layout params yet, so the fallback supplies
		// full-width, wrap-content params that the parent uses when the block is added.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
		if (lp == null) {
			lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		this.setLayoutParams(lp);

		setClipToPadding(false);

		LayoutInflater inflater = LayoutInflater.from(context);

		// Inflated without a root, so the inflated view carries no parent-derived params and they
		// are set explicitly next.
		content = (LinearLayout) inflater.inflate(R.layout.eos_ms_tickeos_layoutblock_default_no_bg, null, false);
		content.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		headline = content.findViewById(R.id.tickeos_layoutblock_headLine);

		// LayoutBlockManager passes its isCalledFromSubProduct flag here, so blocks built for a
		// sub product hide the headline frame.
		if (hideHeadline) {
			headline.setVisibility(View.GONE);
		}

		addView(content);

		// Fields go in first so the hint is appended after them and hasVisibleChild below sees a
		// filled list.
		createFieldViews(context, model);
		createHintView();

		if (mModel.hasHeadline() || hasVisibleChild()) {
			insertHeadline(context, model);
		}

		notifyViewCreated();
	}

    private void createFieldViews(Context context, BaseLayoutBlock model) {
        // Each field manager adds its own view to content while being constructed, so a field
        // whose view type opts out of the block is still shown but is not tracked in mViewList.
        mViewList = new ArrayList<LayoutFieldManager>(model.getFields().size());
        for (BaseLayoutField field : mModel.getFields()) {
            if (field != null) {
                LayoutFieldManager childView = new LayoutFieldManager(
                        context, mFragment, field, this, content);
                if (childView.getViewType().shouldBeAddedToLayoutBlockView()) {
                    mViewList.add(childView);
                }
                // When a block has more than one personalization switch, the last one wins.
                if (childView.getViewType() instanceof IViewTypePersonalizationSwitch) {
                    mPersoSwitch = (IViewTypePersonalizationSwitch) childView.getViewType();
                }
            }
        }
    }

	private void createHintView() {
		String hintText = mModel.getHintText();
		if (mModel.hasHintText()) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			// Inflating with this as parent but without attaching only gives the hint suitable
			// layout params; it is then added to content, after the fields.
			TextView hintView = (TextView) inflater.inflate(R.layout.eos_ms_tickeos_layoutblock_default_hint, this, false);
			hintView.setText(hintText);
			content.addView(hintView);
		}
	}

	private void insertHeadline(Context context, BaseLayoutBlock model) {
		if (mModel.hasHeadline()) {
			LayoutInflater inflater = LayoutInflater.from(context);
			EosUiText headlineText = (EosUiText) inflater.inflate(R.layout.eos_ms_tickeos_layoutblock_default_headline, null, false);

			headlineText.setText(model.getHeadline());

			// Index 0 keeps the headline first, inside the headline frame when the layout has one,
			// otherwise at the top of content.
			if (headline != null) {
				headline.addView(headlineText, 0);

			} else {
				content.addView(headlineText, 0);
			}

		}
	}

	private void notifyViewCreated() {
		// Only tracked fields receive onViewCreated; fields left out of mViewList are never
		// notified.
		for (LayoutFieldManager field : mViewList) {
			field.getViewType().onViewCreated();
		}
	}

	public LayoutFieldManager getFieldByName(String fieldName) {
		// fieldName must be non-null; the first field whose model name matches is returned.
		for (int i = 0, size = mViewList.size(); i < size; i++) {
			LayoutFieldManager field = mViewList.get(i);
			if (field != null && field.getModel() != null && fieldName.equals(field.getModel().getName())) {
				return field;
            }
        }
        return null;
    }

	public BaseFragment getFragment() {
		return mFragment;
	}

	public List<LayoutFieldManager> getLayoutFieldManagerList() {
		return mViewList;
	}

	public BaseLayoutBlock getModel() {
		return mModel;
	}

	public LayoutBlockView getNext() {
		return mLayoutBlockManager.getNextLayoutBlock(this);
	}

    public IViewTypePersonalizationSwitch getPersoSwitch() {
        return mPersoSwitch;
    }

    public boolean hasVisibleChild() {
        // The null check covers calls made before createFieldViews has filled the list.
        if (mViewList == null) {
            return false;
        }
        for (LayoutFieldManager field : mViewList) {
            // A field counts only when it attached a view and its view type is configured visible.
            if (field.hasView() && field.getViewType().isVisibleConfigured()) {
                return true;
            }
        }
        return false;
    }

	public void setLayoutFieldViewsDisabledTemporary(boolean isDisabled) {
		if (mViewList == null) {
			return;
        }

        for (LayoutFieldManager field : mViewList) {
			field.getViewType().setViewDisabledTemporary(isDisabled);
		}
	}
}

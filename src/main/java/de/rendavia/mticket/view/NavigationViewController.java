/*
 * Wraps the activity's bottom navigation bar, its main button, two journey-planner buttons, an
 * animated hint text, a divider and the support action bar title and elevation. Views are looked
 * up once by id in the constructor, so the activity's content must already be inflated and its
 * support action bar set before construction. show and hide toggle the bar together with the
 * divider and bar elevation, while postButtonUpdate defers button changes to the button's message
 * queue.
 */
package de.rendavia.mticket.view;

import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.helper.EosViewUtils;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiButton;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class NavigationViewController {

	private final static String TAG = "NavigationViewController";

	private final ViewGroup mNavigation;
	private final EosUiButton mButton;
	private final FrameLayout mFragmentContainer;
    private final View mDivider;

    private final AppCompatActivity mActivity;
    private boolean mProgressSpinnerVisible = false;
    private final EosUiButton mJourneyPlannerButton;
	private final EosUiButton mSecondaryJourneyPlannerButton;
	private final TextView mBottomNavigationHintText;

    public NavigationViewController(AppCompatActivity activity,
            FrameLayout mFragmentContainer) {
        super();
        if (activity == null) {
            throw new NullPointerException("activity == null");
        }
        this.mActivity = activity;
        this.mFragmentContainer = mFragmentContainer;
		mNavigation = activity.findViewById(R.id.tickeos_navigation);
		mButton = activity.findViewById(R.id.tickeos_navigation_button);
		mJourneyPlannerButton = activity.findViewById(R.id.tickeos_navigation_button_journey_planner);
		mSecondaryJourneyPlannerButton = activity.findViewById(R.id.tickeos_navigation_button_secondary_journey_planner);
		mBottomNavigationHintText = activity.findViewById(R.id.bottom_navigation_hint_text);
		// Both journey-planner buttons start hidden; callers reveal them through the visibility
		// setters.
		setJourneyPlannerButtonVisibility(View.GONE);
		setSecondaryJourneyPlannerButtonVisibility(View.GONE);
		mDivider = activity.findViewById(R.id.tickeos_divider);
        // Resets the action bar title to empty; this already goes through the backend all-caps
        // check.
        setHeadline("");
        // getSupportActionBar must be non-null here, otherwise construction fails with a
        // NullPointerException.
        mActivity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.eos_ms_tickeos_ab_back_material);
    }

	private void slideInAnimation() {
		// beginDelayedTransition must run before the visibility change so the parent animates the
		// hint appearing or disappearing.
		ViewGroup parentView = (ViewGroup) mBottomNavigationHintText.getParent();
		TransitionManager.beginDelayedTransition(parentView);
	}

	public void hide() {
		mNavigation.setVisibility(View.GONE);
		hideDivider();
	}

	public void hideButton() {
		mButton.setOnClickListener(null);
		mButton.setVisibility(View.GONE);
	}

	public void hideDivider() {
		if (mDivider != null) {
			mDivider.setVisibility(View.GONE);
		}
		// Flattening the bar while the divider is hidden; showDivider restores the elevation from
		// a dimension resource.
		mNavigation.setElevation(0f);
	}

	public void postButtonUpdate(final String text, final boolean enabled) {
		// The runnable is queued on the button's UI thread, so this can be called from another
		// thread and text and enabled state change together.
		mButton.post(() -> {
			setText(text);
			setButtonEnabled(enabled);
		});
	}

	public void removeActionBarElevation() {
		mActivity.getSupportActionBar().setElevation(0f);
	}

    public void resetActionBarElevation() {
        float defaultElevation = EosViewUtils.getDimensionFromAttr(
                mActivity.getApplicationContext(), R.attr.eosUiToolbarElevation);
		mActivity.getSupportActionBar().setElevation(defaultElevation);
	}

	public void setBottomNavigationHint(String hint) {
		slideInAnimation();
		// Null or empty hints hide the text view and clear it, so a later hint starts from a blank
		// view.
		if (hint != null && !"".equals(hint)) {
			mBottomNavigationHintText.setVisibility(View.VISIBLE);
			mBottomNavigationHintText.setText(hint);
		} else {
			mBottomNavigationHintText.setVisibility(View.GONE);
			mBottomNavigationHintText.setText("");
		}
	}

	public void setButtonClickListener(final View.OnClickListener listener) {
		mButton.setOnClickListener(listener);
	}

	public void setButtonEnabled(boolean state) {
		mButton.setEnabled(state);
	}

	public void setButtonLoading(boolean state) {
		mButton.setLoading(state);
		// Loading always disables the button and ending loading always re-enables it, overriding
		// any earlier setButtonEnabled(false).
		setButtonEnabled(!state);
	}

	public void setHeadline(int resId) {
		setHeadline(mActivity.getString(resId));
	}

	public void setJourneyPlannerButtonVisibility(int visibility) {
		mJourneyPlannerButton.setVisibility(visibility);
	}

	public void setJourneyPlannerButtonsOnClickListener(View.OnClickListener listener) {
		mJourneyPlannerButton.setOnClickListener(listener);
		mSecondaryJourneyPlannerButton.setOnClickListener(listener);
	}

	public void setSecondaryJourneyPlannerButtonVisibility(int visibility) {
		mSecondaryJourneyPlannerButton.setVisibility(visibility);
	}

	public void setText(String text) {
		mButton.setText(text);
		// The content description mirrors the visible text so screen readers announce the current
		// label.
		mButton.setContentDescription(text);
	}

	public void show() {
		mNavigation.setVisibility(View.VISIBLE);
		showDivider();
	}

	public void showDivider() {
		if (mDivider != null) {
			mDivider.setVisibility(View.VISIBLE);
		}
		mNavigation.setElevation(mNavigation.getResources().getDimensionPixelSize(R.dimen.eos_ms_tickeos_nav_elevation));
	}

    public void updateButton(String buttontext, View.OnClickListener listener) {
        // Makes the button visible again after hideButton and replaces text, description and click
        // listener in one call.
        mButton.setVisibility(View.VISIBLE);
        mButton.setText(buttontext);
        mButton.setContentDescription(null);
        mButton.setOnClickListener(listener);
        mButton.setContentDescription(buttontext);
    }

    public void setHeadline(CharSequence headline) {

        // When the active backend asks for all-caps titles, the text is upper-cased with German
        // locale rules; for example "Straße" becomes "STRASSE". A null headline fails here with a
        // NullPointerException.
        if (BackendManager.getActiveBackend().hasFeatureTitleTextAllCaps()) {

            headline = headline.toString().toUpperCase(Locale.GERMANY);
        }

        mActivity.getSupportActionBar().setTitle(headline);
    }
}

/*
 * Shows a selectable list of options and runs the login, logout and fingerprint flows started from
 * its items. A subclass supplies an OptionStructure, whose groups feed an OptionGroupAdapter bound
 * to a ListView in onCreateView. Tapping an item hands this fragment to the item's onAction, which
 * can call back into loginUser, logoutUser or enableFingerprint. Logout shows a progress dialog
 * and waits for the logged-out event to close it. Fingerprint enabling opens a password check
 * whose result comes back through onActivityResult under REQUEST_FINGERPRINT_PASSWORD.
 */
package de.rendavia.mticket.options;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.shop.account.data.AccountData;
import app.shop.core.BaseFragment;
import app.shop.core.EosFragmentManager;
import app.shop.core.LoginStateListener;
import app.shop.core.common.AccountRequests;
import app.shop.core.common.Preferences;
import app.shop.core.events.LoginEvents;
import app.shop.core.ui.log.ErrorLogFragment;
import app.shop.core.ui.login.LoginFragment;

import de.rendavia.android.libesp.MobileShopAuthType;
import de.rendavia.android.libesp.MobileShopPrefKey;
import de.rendavia.mticket.options.items.BaseOptionItem;
import de.rendavia.mticket.options.items.LoginOptionItem;
import de.tickeos.mobile.android.R;

import lib.common.android.ui.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class to show a list of items which can be selected by the user.
 */
public abstract class BaseOptionFragment extends BaseFragment implements AdapterView.OnItemClickListener, LoginStateListener, LoginOptionItem.LoginOptionItemListener {

	public static final String TAG = BaseOptionFragment.class.getSimpleName();

	public static final int REQUEST_FINGERPRINT_PASSWORD = 24;

	public static final int REQUEST_FIRST_SUB = 25;

	/**
	 * Created in onCreateView, so it is null until the view exists.
	 */
	public OptionGroupAdapter mAdapter;

	public TextView mFooterText;
	/**
	 * Non-null only while a logout is in progress; triggerProgressDialog toggles it.
	 */
	public ProgressDialog mProgressDialog;

	/**
	 * Return the {@link OptionStructure} used by this fragment to create the
	 * view
	 * 
	 * @return an instance of {@link OptionStructure}
	 */
	public abstract OptionStructure getOptionStructure();



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so that subclasses receive onCreateOptionsMenu.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		OptionStructure optionStructure = getOptionStructure();

		List<OptionGroup> groups = optionStructure.getOptionGroups();
		mAdapter = new OptionGroupAdapter(mActivity, groups, new ArrayList<>());

		View rootView = inflater.inflate(R.layout.fragment_list_information, container, false);

		ListView mListView = (ListView) rootView.findViewById(R.id.tickeos_info_listview);
		mFooterText = (TextView) rootView.findViewById(R.id.tickeos_listview_footer);
		// Must run after mFooterText is looked up; it returns early when the layout has no footer.
		initFooter();

		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);

		return rootView;
	}

	private void initFooter() {
		if (mFooterText == null) {
			return;
		}

		String app = UiUtils.getAppName(getActivity());
		// The footer reads the app name followed by " 1.0".
		mFooterText.setText(app + " 1.0");

		// A long press on the footer is the entry point to the error log screen.
		mFooterText.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				EosFragmentManager tickeosFragmentManager = getEosFragmentManager();
				ErrorLogFragment errorLogFragment = new ErrorLogFragment();
				String tag = ErrorLogFragment.TAG;
				FragmentTransaction transaction = tickeosFragmentManager.fragmentManager.beginTransaction();
				// Replaces the current content in the manager's container and adds the change to
				// the back stack, so Back returns to this list.
				transaction.replace(tickeosFragmentManager.containerId, errorLogFragment, tag);
				transaction.addToBackStack(tag);
				transaction.commit();
				return true;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object obj = parent.getItemAtPosition(position);

		// Only BaseOptionItem rows act on a tap; any other object returned by the adapter is
		// ignored.
		if (obj instanceof BaseOptionItem) {
			((BaseOptionItem) obj).onAction(this);
		}
	}

	public void requestPermissions(String[] permissions) {
		// Always uses request code 0, so callers cannot tell apart results from different
		// permission requests.
		requestPermissions(permissions, 0);
	}

	@Override
	public void setupNavigation() {
		super.setupNavigation();

        // The option list is a top-level screen, so no back button is shown; invalidate applies
        // the change.
        getNavigationController().setBackButtonVisible(false);
        getNavigationController().invalidate();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refreshing on resume picks up state changed elsewhere, for example login status. The
		// null check covers a resume before the view is created.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Read the option file given by filePath and return the results as
	 * {@link OptionStructure}
	 * 
	 * @param anApplicationRelativeFilePath
	 *            path to the option file to read in
	 * @param anApplicationRelativeFallbackPath
	 *            the fallback path of the option file
	 * @return the result as {@link OptionStructure}
	 */
	public OptionStructure readOptionFile(String anApplicationRelativeFilePath,
			String anApplicationRelativeFallbackPath) {
		// Passes this fragment to the reader along with both paths, and returns the structure the
		// reader builds.
		OptionFileReader fileReader = new OptionFileReader(getActivity(), anApplicationRelativeFilePath,
				anApplicationRelativeFallbackPath, this);
		return fileReader.getOptionStructure();
	}

	public void notifyListChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

    @Override
    public void onUserLoggedIn() {
        // Relies on mAdapter already being set by onCreateView.
        mAdapter.refreshList();
    }

    @Override
    public void onUserLoggedOut() {
        // Stops listening, which pairs with the register call in logoutUser. The following toggle
        // then dismisses the dialog that logoutUser opened.
        LoginEvents.unregister(this);
        this.triggerProgressDialog();
        mAdapter.refreshList();
        UiUtils.createDialogBuilder(mActivity)
                .setTitle(R.string.logout_success)
                .setMessage(R.string.logout_msg)
                .setNeutralButton(R.string.dialog_set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    @Override
    public void loginUser() {
        EosFragmentManager tickeosFragmentManager = getEosFragmentManager();
        LoginFragment fragment = new LoginFragment(mActivity.screenInfo);
        tickeosFragmentManager.showFragment(fragment, null, true, LoginFragment.TAG);

    }

    @Override
    public void logoutUser() {
        // Only user/password and TCONNECT accounts trigger a logout request; for any other auth
        // type the call does nothing.
        MobileShopAuthType currentAuthType = AccountData.getAuthType(getContext());
        if (currentAuthType == MobileShopAuthType.USER_PASSWORD || currentAuthType == MobileShopAuthType.TCONNECT) {
            // Registers before sending the request so the logged-out event is received.
            LoginEvents.register(this);
            this.triggerProgressDialog();
            AccountRequests.logout(getContext());
        }
    }

    public void enableFingerprint() {
        PasswordConfirmationFragment passwordConfirmationFragment = new PasswordConfirmationFragment(mActivity.screenInfo);
        // The target request code routes the confirmation result back to onActivityResult here.
        passwordConfirmationFragment.setTargetFragment(this, REQUEST_FINGERPRINT_PASSWORD);
        this.startFragment(passwordConfirmationFragment, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_FINGERPRINT_PASSWORD:
                if (resultCode == Activity.RESULT_OK) {
                    // Turning fingerprint confirmation on switches purchase confirmation off, so
                    // at most one of the two stored checkboxes is true.
                    Preferences.instance.putString(getContext(), MobileShopPrefKey.CHECKBOX_FINGERPRINT_CONFIRMATION.key, String.valueOf(Boolean.TRUE));
                    // be consistent and set other checkbox to false
                    Preferences.instance.putString(getContext(), MobileShopPrefKey.CHECKBOX_CONFIRM_PURCHASE.key, String.valueOf(Boolean.FALSE));
                    AccountData.setFingerprintEnabled(getContext(), true);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each call flips the state: the first shows the dialog and the next dismisses it. Calls must
     * therefore come in pairs, or the dialog is left open or reopened.
     */
    private void triggerProgressDialog() {
        if(this.mProgressDialog == null) {
            this.mProgressDialog = ProgressDialog.show(mActivity, getString(R.string.dialog_progress_wait_title),
                    getString(R.string.dialog_progress_wait_logout));
        } else {
            this.mProgressDialog.dismiss();
            this.mProgressDialog = null;
        }
    }
}

/*
 * Reuses the login form to confirm the current user's password before fingerprint use is enabled.
 * No network request is made: the entered name and password are compared with the ones stored in
 * AccountData. On a match it delivers RESULT_OK and pops itself off the back stack. On a mismatch
 * it reports the failure through onWrongAuth as status 401. Anonymous purchase, name change,
 * registration and "stay logged in" are switched off or hidden.
 */
package de.rendavia.mticket.options;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.shop.account.data.AccountData;
import app.shop.core.ui.login.BaseLoginFragment;
import app.shop.core.ui.screen.ScreenInfo;

import de.rendavia.mticket.request.HttpResponseStatus;
import de.tickeos.mobile.android.R;

public class PasswordConfirmationFragment extends BaseLoginFragment {

    /**
     * The no-argument constructor is kept so the fragment can be recreated by the system.
     */
    public PasswordConfirmationFragment() {
        // required empty constructor
    }

    public PasswordConfirmationFragment(ScreenInfo screen_info) {
        super(screen_info);

    }

    public static final String T_SCREEN = ".confirmPassword";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // override the parent T_SCREEN name strings
        setTrackScreenIdent(PasswordConfirmationFragment.T_SCREEN);

        // A null suffix leaves no login-button name for tracking on this screen.
        setTrackLoginButtonSuffix(null);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before the parent builds the view; the calls after super act on the built form.
        this.setBuyAnonEnabled(false);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        this.setAllowNameChange(false);
        this.hideRegisterButtons();
        // The checkbox may be absent from the inflated layout.
        if(this.mCheckboxStayLoggedIn != null) {
            this.mCheckboxStayLoggedIn.setVisibility(View.INVISIBLE);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getNavigationController().setTitleRes(R.string.tickeos_title_fingerprint_enable);
    }

    @Override
    public boolean isAuthenticationRequired() {
        return true;
    }

    /**
     * Not supported by this screen.
     *
     * @throws UnsupportedOperationException
     */
    @Override
    public void doAnonymousPurchase() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void doLogin(String username, String pass, boolean stayLoggedin) {
        // Ends the request state at once, because the check below is local and sends no request.
        onPostRequest();
        this.setViewEnabled(true);

        String currentUsername = AccountData.getUsername(getActivity());
        String currentPass = AccountData.getPassword(getActivity());
        // Compares exactly and case-sensitively with the stored credentials; the stay-logged-in
        // flag is ignored.
        if ((username.equals(currentUsername)) && (pass.equals(currentPass))) {
            this.deliverResult(Activity.RESULT_OK, null);
            getFragmentManager().popBackStack();
        } else {
            // A mismatch is reported like a server 401 so the parent's wrong-credentials handling
            // applies.
            this.onWrongAuth(new HttpResponseStatus(401));
        }
    }

}

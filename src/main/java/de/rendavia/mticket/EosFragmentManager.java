/*
 * Wraps an AndroidX FragmentManager and one container view id to show, replace and pop screens
 * while guarding against commits after the activity's state is saved. The caller reports that
 * state through setInstanceStateSaved. While it is set, a replace or a tagged pop is parked in
 * mFailedTransaction, a single slot where the latest request wins, and performFailedTransactions
 * replays it once state may change again. The first fragment shown enters through
 * addInitialFragment without a back-stack entry and is kept across recreation by saveInstanceState
 * and restoreInstanceState. Later fragments go through performFragmentTransaction, with back-stack
 * entries named after their tags.
 */
package de.rendavia.mticket;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.fragment.login.LoginFragment;
import de.rendavia.mticket.fragment.web.tconnect.TConnectBrowserFragment;
import de.rendavia.mticket.model.tconnect.TConnectServer;
import de.rendavia.mticket.utils.FragmentExtKt;
import de.tickeos.mobile.android.R;

import androidx.navigation.NavController;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class EosFragmentManager {

    /**
     * Action codes stored in EosFragmentTransaction and dispatched by performFailedTransactions.
     */
    public static final int ACTION_REPLACE = 0;

    public static final int ACTION_POPBACKSTACK = 1;

    public static final int ACTION_REMOVE = 2;

    /**
     * Bundle key under which saveInstanceState stores the initial fragment reference.
     */
    private static final String KEY_INITIAL_FRAGMENT = EosFragmentManager.class.getName() +
            ".INIT_FRAGMENT";

    private static final String TAG = "EosFragmentManager";

    /**
     * First fragment added to the container; it sits beneath the back stack, so popping every
     * entry returns to it.
     */
    private Fragment mInitialFragment;

    private int mContainerId;

    private FragmentManager mFragmentManager;

    private Context mContext;

    /**
     * True from the point the caller reports saved state until performFailedTransactions or
     * setInstanceStateSaved(false); commit throws IllegalStateException in that window, so
     * transactions are deferred or skipped.
     */
    private boolean mActivityInstanceStateSaved = false;

    private boolean mInitialFragmentAdded = false;

    /**
     * Single deferred transaction; a second deferral replaces the first, and
     * performFailedTransactions clears it after the replay.
     */
    private EosFragmentTransaction mFailedTransaction;

    /**
     * When true, saveInstanceState stores no initial fragment, so the next restore reports none
     * and a new initial fragment gets added.
     */
    private boolean startWithNewBackend;

    public EosFragmentManager(Context context, FragmentManager fm, int containerId) {
        mContext = context;
        mFragmentManager = fm;
        mContainerId = containerId;
    }

    /**
     * Adds the first fragment without a back-stack entry or animation, and marks it as added;
     * extras are merged into any existing arguments rather than replacing them. No saved-state
     * check is made here.
     */
    private void addInitialFragment(Fragment initialFragment, Bundle extras, String tag) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (extras != null) {
            if (initialFragment.getArguments() != null) {
                initialFragment.getArguments().putAll(extras);
            } else {
                initialFragment.setArguments(extras);
            }
        }
        transaction.add(mContainerId, initialFragment, tag);
        transaction.commit();
        mInitialFragment = initialFragment;
        mInitialFragmentAdded = true;
    }

    private String getInitialFragmentTag() {
        String tag = "";
        if (mInitialFragment != null) {
            tag = mInitialFragment.getClass().getSimpleName();
        }
        return tag;
    }

    /**
     * Calls setAllowOptimization(true) by reflection when the concrete transaction class declares
     * it. getDeclaredMethod finds only methods declared on that exact class, and every failure is
     * only logged, so the transaction proceeds either way.
     */
    private void setAllowOptimization(FragmentTransaction transaction) {
        try {
            final Class<?> aClass = Class.forName(transaction.getClass().getName());
            final Method method = aClass.getDeclaredMethod("setAllowOptimization", boolean.class);
            method.invoke(transaction, true);

        } catch (ClassNotFoundException e) {
            LogCat.v(TAG, "setAllowOptimization " + e.getMessage());
        } catch (NoSuchMethodException e) {
            LogCat.v(TAG, "setAllowOptimization " + e.getMessage());
        } catch (IllegalAccessException e) {
            LogCat.v(TAG, "setAllowOptimization " + e.getMessage());
        } catch (IllegalArgumentException e) {
            LogCat.v(TAG, "setAllowOptimization " + e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public int getBackStackEntryCount() {
        return mFragmentManager.getBackStackEntryCount();
    }

    public int getContainerId() {
        return this.mContainerId;
    }

    /**
     * Returns the top back-stack entry, or null when the stack is empty.
     */
    public FragmentManager.BackStackEntry getCurrentBackStackEntry() {
        int entryCount = mFragmentManager.getBackStackEntryCount();
        FragmentManager.BackStackEntry entry = null;
        if (entryCount > 0) {
            entry = mFragmentManager.getBackStackEntryAt(entryCount - 1);
        }
        return entry;
    }

    /**
     * Resolves the top entry's name as a fragment tag, which works because
     * performFragmentTransaction names back-stack entries with the same tag it gives the fragment.
     */
    public Fragment getCurrentFragment() {
        String tag = getTagOfCurrentFragment();
        return getFragment(tag);
    }

    /**
     * Returns the first visible fragment in the manager's list order, or null if none is visible.
     */
    public Fragment getCurrentVisibleFragment() {
        for (Fragment frag : mFragmentManager.getFragments()) {
            if (frag.isVisible()) {
                return frag;
            }
        }
        return null;
    }

    public Fragment getFragment(String tag) {
        return mFragmentManager.findFragmentByTag(tag);
    }

    public Fragment getFragment(Bundle state, String key) {
        return mFragmentManager.getFragment(state, key);
    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public List<Fragment> getFragments() {
        return mFragmentManager.getFragments();
    }

    public boolean getStartWithNewBackend() {
        return startWithNewBackend;
    }

    /**
     * Returns "" when the back stack is empty, as when only the initial fragment is showing.
     */
    public String getTagOfCurrentFragment() {
        String tagOfCurrentFragment = "";
        FragmentManager.BackStackEntry j = getCurrentBackStackEntry();
        if (j != null) {
            tagOfCurrentFragment = j.getName();
        }
        return tagOfCurrentFragment;
    }

    public void logBackstack(String msg) {
        int beckStackEntryCount = mFragmentManager.getBackStackEntryCount();
        for (int i = 0; i < beckStackEntryCount; i++) {
        }
    }

    public void performFailedTransactions() {
        // Cleared first so that the replayed transaction actually commits instead of being
        // deferred again.
        mActivityInstanceStateSaved = false;
        if (mFailedTransaction != null) {
            switch (mFailedTransaction.getAction()) {
                case ACTION_REPLACE:
                    // The stored transaction keeps only the fragment, args, back-stack flag, tag
                    // and action, so the replay goes through the four-argument overload, which
                    // replaces in the main container.
                    performFragmentTransaction(mFailedTransaction.getFragment(),
                            mFailedTransaction.getArgs(), mFailedTransaction.isAddToBackStack(),
                            mFailedTransaction.getTag());
                    break;
                case ACTION_POPBACKSTACK:
                    // The pop is replayed only while a fragment with that tag still exists; its
                    // flags come from the bundle built by popBackStack(tag, flags).
                    if (getFragment(mFailedTransaction.getTag()) != null) {
                        int flags = 0;
                        if (mFailedTransaction.getArgs() != null) {
                            flags = mFailedTransaction.getArgs().getInt("popBackStack_Flags");
                        }
                        mFragmentManager.popBackStack(mFailedTransaction.getTag(), flags);
                    }
                    break;
                case ACTION_REMOVE:
                    removeFragments();
                    break;
            }
        }
        mFailedTransaction = null;
    }

    /**
     * Commits fragment into a container: a container of -1 means replace in the main container,
     * and any other id adds it there beside existing fragments. Args merge into the fragment's
     * existing arguments. If state is already saved, the call is stored as ACTION_REPLACE instead.
     */
    public void performFragmentTransaction(
            Fragment fragment,
            Fragment targetFragment,
            int requestCode,
            Bundle args,
            boolean addToBackStack,
            String tag,
            int container) {
        fragment.getTargetFragment();

        if (!mActivityInstanceStateSaved) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            // Enter and exit slide animations are set; the pop animations are 0, so back
            // navigation is not animated.
            transaction.setCustomAnimations(R.anim.eos_ms_slide_in_right, R.anim.eos_ms_slide_out_left,
                    0, 0);

            if (args != null) {
                if (fragment.getArguments() != null) {
                    fragment.getArguments().putAll(args);
                } else {
                    fragment.setArguments(args);
                }
            }
            setAllowOptimization(transaction);
            if (container != -1) {
                transaction.add(container, fragment, tag);
            } else {
                transaction.replace(mContainerId, fragment, tag);
            }
            if (addToBackStack) {
                // The entry is named by the tag, which getTagOfCurrentFragment relies on.
                transaction.addToBackStack(tag);
            }
            // A null targetFragment leaves any target set earlier untouched, which
            // showWebViewLogin relies on.
            if (targetFragment != null) {
                fragment.setTargetFragment(targetFragment, requestCode);
            }
            transaction.commit();
        } else {
            mFailedTransaction = new EosFragmentTransaction(
                    fragment,
                    addToBackStack,
                    tag,
                    args,
                    ACTION_REPLACE);
        }
    }

    public void performFragmentTransaction(Fragment fragment, Bundle args, boolean addToBackStack, String tag) {

        performFragmentTransaction(fragment, null, 0, args, addToBackStack, tag, -1);
    }

    public void performFragmentTransaction(Fragment fragment, boolean addToBackStack, String tag) {

        performFragmentTransaction(fragment, null, 0, null, addToBackStack, tag, -1);
    }

    public void performFragmentTransaction(Fragment fragment, String tag) {

        performFragmentTransaction(fragment, tag, -1);
    }

    /**
     * This overload, and the two-argument one that delegates to it, add to the back stack with no
     * args and no target.
     */
    public void performFragmentTransaction(Fragment fragment, String tag, int container) {

        performFragmentTransaction(fragment, null, 0, null, true, tag, container);
    }

    public void popBackStack(String tag) {
        popBackStack(tag, 0);
    }

    /**
     * Gives a resumed NavController the first chance through navigateUp, and otherwise pops the
     * top entry. Unlike popBackStack(tag, flags), a pop requested while state is saved is dropped,
     * not deferred.
     */
    public void popBackStack() {
        NavController navController = FragmentExtKt.findResumedNavController(getFragmentManager());

        // let Navigation handle it
        if (navController != null && navController.navigateUp()) {
            return;
        }

        if (!mActivityInstanceStateSaved) {
            mFragmentManager.popBackStack();
        }
    }

    /**
     * Pops back to the entry named tag, using flags such as POP_BACK_STACK_INCLUSIVE. After state
     * is saved, the request is stored with its flags in a bundle for performFailedTransactions.
     */
    public void popBackStack(String tag, int flags) {
        if (!mActivityInstanceStateSaved) {
            mFragmentManager.popBackStack(tag, flags);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("popBackStack_Flags", flags);
            mFailedTransaction = new EosFragmentTransaction(
                    null,
                    false,
                    tag,
                    bundle,
                    ACTION_POPBACKSTACK);
        }
    }

    public void printBackStack() {
        for (int id = mFragmentManager.getBackStackEntryCount(); --id >= 0;) {
            FragmentManager.BackStackEntry tmp = mFragmentManager.getBackStackEntryAt(id);
        }
    }

    public void putFragment(Bundle outState, String key, Fragment fragment) {
        mFragmentManager.putFragment(outState, key, fragment);
    }

    /**
     * Pops to the oldest entry inclusive, which empties the back stack and leaves the initial
     * fragment; it does nothing when the stack is empty or state is saved.
     */
    public void removeFragments() {
        if (mFragmentManager.getBackStackEntryCount() > 0) {
            if (!mActivityInstanceStateSaved) {
                int id = mFragmentManager.getBackStackEntryAt(0).getId();
                mFragmentManager.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    /**
     * Re-attaches the saved initial fragment and returns whether one is in place. It is kept only
     * if its tag fits the active backend: DashboardFragment when the backend has the dashboard
     * feature, otherwise TicketListPagerFragment. On a mismatch the whole back stack is popped and
     * false is returned, so showFragment adds a new initial fragment. savedInstanceState must not
     * be null.
     */
    public boolean restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey(KEY_INITIAL_FRAGMENT)) {
            mInitialFragment = mFragmentManager.getFragment(savedInstanceState, KEY_INITIAL_FRAGMENT);
            mInitialFragmentAdded = true;
            if (BackendManager.getActiveBackend().hasFeatureDashboard()) {
                if (!"DashboardFragment".equals(mInitialFragment.getTag())) {
                    mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    mInitialFragmentAdded = false;
                }
            } else {
                if (!"TicketListPagerFragment".equals(mInitialFragment.getTag())) {
                    mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    mInitialFragmentAdded = false;
                }
            }
        }
        return mInitialFragmentAdded;
    }

    /**
     * Skipped when startWithNewBackend is set, so the next restore finds no initial fragment.
     */
    public void saveInstanceState(Bundle outState) {
        if (mInitialFragmentAdded && !startWithNewBackend) {
            mFragmentManager.putFragment(outState, KEY_INITIAL_FRAGMENT, mInitialFragment);
        }
    }

    public void setInstanceStateSaved(boolean saved) {
        mActivityInstanceStateSaved = saved;
    }

    public void setStartWithNewBackend(boolean startWithNewBackend) {
        this.startWithNewBackend = startWithNewBackend;
    }

    /**
     * The first call installs the initial fragment and ignores addToBackStack; later calls go
     * through performFragmentTransaction.
     */
    public void showFragment(Fragment fragment, Bundle extras, boolean addToBackStack, String tag) {
        if (mInitialFragmentAdded) {
            performFragmentTransaction(fragment, extras, addToBackStack, tag);
        } else {
            addInitialFragment(fragment, extras, tag);
        }
    }

    /**
     * Pops every back-stack entry to return to the initial fragment; when state is saved it does
     * nothing and returns false.
     */
    public boolean showFragmentAfterPurchase(boolean stateLoss) {
        if (!mActivityInstanceStateSaved) {
            getInitialFragmentTag();
            mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return true;
        }
        return false;
    }

    /**
     * Opens the browser login for the first server in the list only, targeting targetFragment with
     * REQUEST_TCONNECT and using "LoginFragment" as both tag and back-stack name. An empty list
     * shows an error dialog whose button has no listener.
     */
    public void showWebViewLogin(TickeosActivity tickeosActivity, Fragment targetFragment,
                                 List<TConnectServer> tConnectServers) {

        if (tConnectServers.size() > 0) {
            String headline = tickeosActivity.getString(R.string.eos_ms_headline_login);
            TConnectBrowserFragment tConnectBrowserFragment =
                    new TConnectBrowserFragment(tConnectServers.get(0), headline);
            // request code for the login result
            tConnectBrowserFragment.setTargetFragment(targetFragment, LoginFragment.REQUEST_TCONNECT);
            performFragmentTransaction(tConnectBrowserFragment, "LoginFragment");

        } else {

            CustomErrorDialog.build(tickeosActivity,
                    R.string.eos_ms_error_no_login_method_available)
                    .setTitle(R.string.eos_ms_error_no_login_method_available_title)
                    .setPositiveButton(R.string.eos_ms_dialog_set, null)
                    .show();
        }
    }

    /**
     * Shows fragment in the container and adds it to the back stack under its tag
     */
    public int startFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(mContainerId, fragment, tag);
        transaction.addToBackStack(tag);

        // Returns the back-stack entry id from commit; unlike performFragmentTransaction, there is
        // no saved-state check and no animation.
        return transaction.commit();
    }
}

/*
 * Shows a form for creating or editing one ticket user, with its fields built from a JSON raw
 * resource chosen by the active backend. Dagger injects the view-model factory in onAttach, and
 * onCreate then uses it to obtain TicketUserEditViewModel. onCreateView builds the field handler
 * from the layout blocks. onViewCreated starts observing the view model's current user and passes
 * it the id from the arguments, which fills the form or hides the delete button. Apply validates
 * the fields, builds a TicketUser from them and hands it to the view model with this fragment as
 * callback. onTicketUserEdited returns the id as the result and leaves the screen; delete asks for
 * confirmation first.
 */
package de.rendavia.mticket.fragment.ticketuser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.ContactDataLoader;
import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.PermissionUtils;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.dialog.CustomInfoDialog;
import de.rendavia.mticket.helper.ResourceUtils;
import de.rendavia.mticket.model.price.LayoutFieldIdentification;
import de.rendavia.mticket.model.product.BaseLayoutBlock;
import de.rendavia.mticket.model.ticketuser.TicketUser;
import de.rendavia.mticket.view.FieldHandler;
import de.rendavia.mticket.view.FieldIdentifier;
import de.rendavia.mticket.view.GeneralFieldHandler;
import de.rendavia.mticket.view.LayoutBlockManager;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.viewtypes.ViewTypeProfileImage;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiButton;

import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.JsonIOException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TicketUserEditFragment extends BaseFragment implements View.OnClickListener, TicketUserEditCallback {

    private static final String TICKETUSER_FIELDS_FALLBACK_FILENAME = "eos_ms_tickeos_ticketuser_fields";
    private static final String TAG = "TicketUserEditFragment";
    /**
     * Argument key under which the edited user's id is passed in, and also the extra key used in
     * the result intent.
     */
    private static final String ARG_TICKETUSER = TicketUserEditFragment.class.getName() + ".TICKET_USER";
    /**
     * Same string as ARG_TICKETUSER, so callers can read the id that onTicketUserEdited puts into
     * the result under this name.
     */
    public static final String RES_TICKETUSER = ARG_TICKETUSER;


    /**
     * Gson needs the full generic type of the list, which erasure would lose, to build
     * BaseLayoutBlock elements from the JSON.
     */
    private static final Type TYPE_OF_BLOCKS = new TypeToken<List<BaseLayoutBlock>>() {}.getType();

    /**
     * Identifies the avatar field in the "personalization" block; it is handled as a bitmap apart
     * from the other field values.
     */
    private static final LayoutFieldIdentification IDENT_ICON = new FieldIdentifier(null, "personalization", "_android_profileimage");

    private FieldHandler mFieldHandler;
    private EosUiButton mBtnApply;
    private EosUiButton mBtnDelete;
    private TicketUser mSavedTicketUser;

    /**
     * Filled by the members injector during onAttach, and must be set before onCreate builds the
     * view model.
     */
    MobileShopViewModelFactory viewModelFactoryProvider;
    TicketUserEditViewModel viewModel;

    public TicketUserEditFragment() {
        super();
    }

    /**
     * The null check covers contact data arriving before onCreateView has created the field
     * handler; the photo goes to the avatar field and the other entries are matched to fields by
     * role.
     */
    @Override
    public void onContactDataReceived(HashMap<String, String> hashMap) {

        if (mFieldHandler != null) {
            ContactDataLoader.applyPhoto(hashMap, mFieldHandler, IDENT_ICON);
            mFieldHandler.fillByRole((JsonObject) GsonUtils.getGson().toJsonTree(hashMap));
        }
    }

    /**
     * Stores only the user's id, not the object; with a null user no id is stored and
     * onViewCreated reads the default -1.
     */
    public TicketUserEditFragment(TicketUser ticketUser) {
        instantiateArguments();
        if (getArguments() != null && ticketUser != null) {
            getArguments().putLong(ARG_TICKETUSER, ticketUser.getId());
        }
    }

    /**
     * Reads the backend's own field-definition resource, or the fallback resource when that name
     * resolves to 0. A missing resource or malformed JSON is logged and yields an empty list, so
     * the form opens without fields instead of failing. The reader and the stream are both closed
     * in finally, whichever path is taken.
     */
    @SuppressWarnings("unchecked")
    private List<BaseLayoutBlock> createBlocks() {
        int resId = 0;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;

        String resName = BackendManager.getActiveBackend().getTicketUserFilename();
        resId = ResourceUtils.getIdentifier(
                getResources(), resName, "raw");
        // If the fallback also resolves to 0, openRawResource throws NotFoundException, which the
        // catch below turns into the empty list.
        if (resId == 0) {
            resId = ResourceUtils.getIdentifier(
                    getResources(), TICKETUSER_FIELDS_FALLBACK_FILENAME, "raw");
        }
        try {
            inputStream = getResources().openRawResource(resId);
            inputStreamReader = new InputStreamReader(inputStream);
            return (List<BaseLayoutBlock>) GsonUtils.getGson().fromJson(inputStreamReader, TypeToken.get(TYPE_OF_BLOCKS));
        } catch (Resources.NotFoundException ex) {
            LogCat.w(TAG, "createBlocks() file \"" + resName + "\" not found");
        } catch (JsonIOException | JsonSyntaxException ex) {
            LogCat.w(TAG, "createBlocks() " + ex.getMessage());
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException ex) {
                    LogCat.e(TAG, ex.getMessage());
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    LogCat.e(TAG, ex.getMessage());
                }
            }
        }
        return new ArrayList<>();
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    /**
     * When the fragment is not resumed, the base class is left to handle the recorded permission.
     */
    @Override
    public void notifyFieldPermissionRequired(final String permission) {
        super.notifyFieldPermissionRequired(permission);
        if (isResumed()) {
            requestRequiredPermissionsNow();
        }
    }

    /**
     * Results that arrive while the fragment is not resumed are queued and replayed in onResume,
     * once the field handler is active again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isResumed()) {
            deferActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must run before super.onCreate's caller reaches onCreate here, because
        // viewModelFactoryProvider is read there.
        MainComponentLocator.getMainComponent(context).inject(this);
    }

    @Override
    public void onClick(View v) {
        // Clears focus from the current input before the fields are validated or read.
        View focusedView = requireActivity().getCurrentFocus();
        if (focusedView != null) {
            focusedView.clearFocus();
        }
        switch (v.getId()) {
            case R.id.btn_apply:
                // With errors nothing is stored and the button stays usable; otherwise its loading
                // state lasts until onTicketUserEdited resets it.
                if (!mFieldHandler.hasLocalErrors(true)) {
                    mBtnApply.setLoading(true);
                    storeProfile();
                }
                break;

            case R.id.tickeos_fillwithcontact:
                startContactPicker();
                break;
            case R.id.btn_delete:
                CustomInfoDialog
                        .build(requireActivity(),
                                R.string.eos_ms_tickeos_title_delete_ticketuser,
                                R.string.eos_ms_tickeos_msg_delete_ticketuser)
                        .setPositiveButton(requireActivity().getString(R.string.eos_ms_dialog_set),
                                (dialog, id) -> {
                                    mBtnDelete.setLoading(true);
                                    viewModel.delete(mSavedTicketUser);
                                    mBtnDelete.setLoading(false);
                                    popBackStackOrFinishActivity();
                                })
                        .setNegativeButton(requireActivity()
                                .getString(R.string.eos_ms_dialog_cancel), null).show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the same view model is returned after a configuration
        // change.
        viewModel = new ViewModelProvider(this, viewModelFactoryProvider)
                .get(TicketUserEditViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Hides the navigation bar and sets the headline before the form is built.
        getNavigationController().hide();
        getNavigationController().setHeadline(R.string.eos_ms_tickeos_headline_ticketuser_edit);

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.eos_ms_tickeos_fragment_ticketuser_edit,
                container, false);

        // Create a field handler and fill it with blocks from the configuration
        ViewGroup containerView = (ViewGroup) rootView.findViewById(R.id.grp_fields);
        // The contact-fill row appears only when the backend offers the feature and contacts
        // permission is already granted; it is added before the configured blocks, so it sits at
        // the top.
        if (BackendManager.getActiveBackend().hasFeatureFillWithContactData()) {
            if (PermissionUtils.hasContactsPermission(getActivity())) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.eos_ms_tickeos_block_fillwithcontact, containerView, false);
                view.setOnClickListener(this);
                containerView.addView(view);
            }
        }
        LayoutBlockManager layoutBlockManager = new LayoutBlockManager(this, containerView, false);
        layoutBlockManager.addBlocks(createBlocks());
        mFieldHandler = new GeneralFieldHandler(getActivity(), layoutBlockManager.getBlocks(), null, null);

        mBtnApply = (EosUiButton) rootView.findViewById(R.id.btn_apply);
        mBtnApply.setOnClickListener(this);

        mBtnDelete = (EosUiButton) rootView.findViewById(R.id.btn_delete);
        mBtnDelete.setOnClickListener(this);

        // Restores field values after the fields exist, since the handler can only restore into
        // blocks it already holds.
        if (savedInstanceState != null) {
            // Restore state
            mFieldHandler.restoreInstanceState(savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onFieldActivityResult(final FieldIdentifier ident, final int requestCode,
                                      final int resultCode, final Intent data) {
        // Activity results routed to a field are dropped, with an error log, if the view was never
        // created.
        if (mFieldHandler != null) {
            mFieldHandler.onFieldActivityResult(ident, requestCode, resultCode, data);
        } else {
            LogCat.e(TAG, "onFieldActivityResult: field handler not initializied");
        }
    }

    /**
     * mFieldHandler is created in onCreateView, so these lifecycle calls expect the view to exist.
     */
    @Override
    public void onPause() {
        mFieldHandler.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Process deferred activity results
        replayDeferredActivityResults();
        mFieldHandler.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFieldHandler != null) {
            mFieldHandler.saveInstanceState(outState);
        }
    }

    /**
     * Called by the view model after a save; the stored user's id becomes the result extra, for
     * example id 42 for the user just saved.
     */
    @Override
    public void onTicketUserEdited(TicketUser ticketUser) {
        mSavedTicketUser = ticketUser;
        Intent intent = new Intent();
        intent.putExtra(ARG_TICKETUSER, ticketUser.getId());
        deliverResult(Activity.RESULT_OK, intent);
        mBtnApply.setLoading(false);
        popBackStackOrFinishActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The observer is registered before the id is set, so the first value that
        // setCurrentUserId produces reaches onTicketUserLoaded.
        if (getArguments() != null) {
            viewModel.getCurrentUser().observe(getViewLifecycleOwner(),
                this::onTicketUserLoaded
            );
            viewModel.setCurrentUserId(getArguments().getLong(ARG_TICKETUSER, -1));
        }

    }

    /**
     * A New user leaves the form empty and only hides delete. Any other value is cast to Existing:
     * it is remembered for later updates and deletion, its decoded icon goes into the avatar
     * field, and its data map fills the "personalization" block.
     */
    private void onTicketUserLoaded(TicketUserEditViewModel.User user) {
        if (user == TicketUserEditViewModel.User.New.INSTANCE) {
            mBtnDelete.setVisibility(View.GONE);
            return;
        }
        TicketUser ticketUser = ((TicketUserEditViewModel.User.Existing) user).getTicketUser();
        mSavedTicketUser = ticketUser;
        LayoutFieldManager lfmAvatar = null;
        lfmAvatar = this.mFieldHandler.findField(IDENT_ICON);
        Bitmap bmAvatar = ticketUser.getDecodedIcon();
        // Either the avatar field may be absent from the configuration or the user may have no
        // icon; in both cases the image is left unchanged.
        if (lfmAvatar != null && bmAvatar != null) {
            ViewTypeProfileImage profileImage = (ViewTypeProfileImage) lfmAvatar.getViewType();
            profileImage.setPutJsonValue(false);
            profileImage.setBitmap(bmAvatar);
        }
        JsonElement profileFields = GsonUtils.getGson().toJsonTree(ticketUser.getData());
        if (profileFields != null) {
            mFieldHandler.fillFieldsInBlock(profileFields.getAsJsonObject(), "personalization", true);
        }
    }

    /**
     * Collects every field value into a JSON tree and converts its "personalization" object into
     * the string map TicketUser stores. Returns null when there is no such object.
     */
    @SuppressWarnings("unchecked")
    private HashMap<String, String> readDataFromFields() {
        JsonObject ticketUserTreeObject = new JsonObject();
        mFieldHandler.putFieldValues(ticketUserTreeObject, true, false);
        try {
            // The avatar entry is removed because readProfileFromFields passes the image
            // separately as a bitmap; a missing "personalization" object throws here and is only
            // logged.
            ticketUserTreeObject.get("personalization").getAsJsonObject().remove(IDENT_ICON.getFieldName());
        } catch (Throwable t) {
            LogCat.e(TAG, "Could not remove avatar meta data");
        }
        JsonElement personalData = ticketUserTreeObject.get("personalization");
        return personalData == null ? null
                : (HashMap<String, String>) GsonUtils.getGson().fromJson(new JsonTreeReader(personalData), TypeToken.get(TicketUser.TYPE_OF_DATA));
    }


    private TicketUser readProfileFromFields() {
        Bitmap recentAvatar = null;
        LayoutFieldManager lfmAvatar;
        lfmAvatar = this.mFieldHandler.findField(IDENT_ICON);
        if (lfmAvatar != null)
            recentAvatar = ((ViewTypeProfileImage) lfmAvatar.getViewType()).getBitmap();

        // A user not yet saved gets id 0; an edited user keeps its id, so saving a loaded user
        // with id 42 builds a TicketUser with id 42.
        return new TicketUser(mSavedTicketUser == null ? 0 : mSavedTicketUser.getId(), readDataFromFields(), recentAvatar);
    }

    private void storeProfile() {
        TicketUser storageUser = readProfileFromFields();
        // Passes this fragment as the callback, so completion comes back through
        // onTicketUserEdited.
        viewModel.insertOrUpdate(storageUser, this);
    }
}

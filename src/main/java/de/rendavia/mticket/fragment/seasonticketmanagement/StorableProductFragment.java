/*
 * Shows an editable form for one season ticket and saves it to, or deletes it from, the customer
 * storage under the type "season_ticket" and a GUID. onCreate reads the product, an optional
 * existing season-ticket config and an optional GUID from the arguments. onCreateView builds the
 * form fields from the product's layout blocks, and onStart fills them from the config when one
 * was passed. The navigation button runs save, and a menu item shown only for an existing config
 * runs deleteSeasonTicket. On success both pop back to the entry named
 * SeasonTicketManagementFragment. The field handler built in onCreateView is shared by onStart,
 * onClick and save, so it must exist before they run.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;

import com.google.gson.JsonObject;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.dialog.CustomInfoDialog;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.PresentableProduct;
import de.rendavia.mticket.model.seasonticket.SeasonTicketConfig;
import de.rendavia.mticket.model.storage.StorageItem;
import de.rendavia.mticket.model.storage.StorageValidatorException;
import de.rendavia.mticket.peer.storage.DeleteStorageCallback;
import de.rendavia.mticket.peer.storage.SaveStorageCallback;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.view.LayoutBlockManager;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.ProductFieldHandler;
import de.tickeos.mobile.android.R;

import java.util.UUID;

/**
 * Implements OnClickListener so that setupNavigation can register the fragment itself as the save
 * button's handler.
 */
public class StorableProductFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "StorableProductFragment";
    /**
     * The keys are prefixed with the fully qualified class name so they are unlikely to clash with
     * other keys in the same Bundle.
     */
    public static final String ARG_PRODUCT = StorableProductFragment.class.getName() + ".ARG_PRODUCT";
    public static final String ARG_SEASON_TICKET_CONFIG = StorableProductFragment.class.getName() + ".ARG_SEASON_TICKET_CONFIG";
    public static final String ARG_GUID = StorableProductFragment.class.getName() + ".ARG_GUID";
    /**
     * Its layout blocks define the form, and its identifier is stored with the saved values;
     * without it no form or field handler is built.
     */
    private BaseProduct mProduct;
    /**
     * Existing season ticket being edited; null for a new entry, which hides the delete item and
     * skips pre-filling the fields.
     */
    private SeasonTicketConfig mCartProduct;
    /**
     * Only created in onCreateView, and only when mProduct is set.
     */
    private ProductFieldHandler mFieldHandler;
    /**
     * Kept across view recreation so the layout is inflated and the fields are built only once per
     * fragment instance.
     */
    private View mRootView;
    /**
     * Storage key of the entry: the GUID argument when editing, otherwise a random UUID created in
     * onCreate.
     */
    private String mGuid;

    /**
     * Asks for confirmation with the ticket name in the message, then deletes the "season_ticket"
     * entry stored under mGuid. It reads mCartProduct before the dialog opens, which the menu
     * allows by showing the delete item only when a config exists.
     */
    private void deleteSeasonTicket(Context context) {

        final String message = String.format(getString(R.string.eos_ms_tickeos_seasonticket_confirm_delete_message),
                mCartProduct.getSeasonTicketName());

        CustomInfoDialog.build(requireContext(), message)
                .setPositiveButton(getString(R.string.eos_ms_dialog_delete), (dialog, which) -> {
                    TickeosLibrary.deleteFromCustomerStorage(context,
                            "season_ticket",
                            mGuid,
                            new DeleteStorageCallback() {
                                @Override
                                public void onDeleted(int status) {
                                    // Only status 1 is treated as success; other statuses are
                                    // ignored here. The context check matters because the callback
                                    // can arrive after the fragment has been detached.
                                    if( status == 1 && getContext() != null ) {
                                        Toast.makeText(getContext(), getString(R.string.eos_ms_tickeos_successfully_deleted), Toast.LENGTH_LONG).show();
                                        getEosFragmentManager().popBackStack("SeasonTicketManagementFragment");
                                    }
                                }

                                @Override
                                public void onError(HttpResponseStatus response) {
                                    if( getContext() != null ) {
                                        CustomErrorDialog.build(getContext(), response)
                                                .create()
                                                .show();
                                    }
                                }
                            }
                    );
                })
                .setNegativeButton(getString(R.string.eos_ms_dialog_cancel), null)
                .show();
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The handler is null when no product was given, so results then go only to the base
        // class.
        if (mFieldHandler != null) {
            mFieldHandler.onActivityResult(requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            getActivity().getCurrentFocus().clearFocus();
        }

        if (v.getId() == R.id.tickeos_navigation_button && getContext() != null) {
            // Validation runs here and again inside save, so save stays guarded when it is called
            // from anywhere else.
            if (!mFieldHandler.hasLocalErrors(true)) {
                save(getContext());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments none of these fields are set, mGuid included.
        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_PRODUCT)) {
                mProduct = getArguments().getParcelable(ARG_PRODUCT);
            }
            if (getArguments().containsKey(ARG_SEASON_TICKET_CONFIG)) {
                mCartProduct = getArguments().getParcelable(ARG_SEASON_TICKET_CONFIG);
            }
            if (getArguments().containsKey(ARG_GUID)) {
                mGuid = getArguments().getString(ARG_GUID);
            } else {
                // A new entry gets a random UUID as its storage key, so each newly created ticket
                // is stored under its own key.
                mGuid = UUID.randomUUID().toString();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls, for example after returning from the back stack, the same view is
        // returned without rebuilding the form.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.eos_ms_fragment_storableproduct, container, false);
            ViewGroup viewGroup = mRootView.findViewById(R.id.tickeos_product_inflation_area);

            // Without a product no blocks are added and mFieldHandler stays null.
            if (mProduct != null) {
                LayoutBlockManager layoutBlockManager = new LayoutBlockManager(this, viewGroup, false);
                layoutBlockManager.addBlocks(mProduct.getLayoutBlocks());

                // Passes no value-change listener, so edits in the fields raise no callback in
                // this fragment.
                mFieldHandler = new ProductFieldHandler(getContext(), layoutBlockManager.getBlocks(), (PresentableProduct) mProduct, (LayoutFieldManager.OnFieldValueChangedListener) null);
            }
        }
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mCartProduct != null) {
            // Turns the stored config into a JSON tree so its properties can be matched to form
            // fields; a plain object serializes to a JSON object, which the cast relies on.
            JsonObject jsonObject = (JsonObject) GsonUtils.getGson().toJsonTree(mCartProduct);
            mFieldHandler.fillFields(jsonObject);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The menu provider is bound to the view lifecycle owner, so it is registered here, once
        // the view exists.
        setMenuItems();
    }

    /**
     * Validates the form, collects the field values into a JSON object, adds the product
     * identifier, and stores the serialized JSON as "season_ticket" under mGuid. For a new ticket
     * mGuid is a fresh UUID; for an edited one it is the GUID from the arguments.
     */
    private void save(Context context) {
        if (!mFieldHandler.hasLocalErrors(true)) {
            JsonObject fieldValues = new JsonObject();
            mFieldHandler.putFieldValues(fieldValues, false, false);
            // the management screen lists and edits a stored season ticket by its product
            fieldValues.add("identifier", GsonUtils.getGson().toJsonTree(mProduct.getProductIdentifier()));

            try {
                if (false) {
                    throw (StorageValidatorException) null;
                }
                TickeosLibrary.saveIntoCustomerStorage(context,
                        "season_ticket",
                        mGuid,
                        GsonUtils.getGson().toJson(fieldValues),
                        new SaveStorageCallback<StorageItem>() {
                            @Override
                            public void onSaved() {
                                // The save result can arrive after the fragment has left its host,
                                // so the method stops when there is no context.
                                if (getContext() == null) {
                                    return;
                                }
                                Toast.makeText(getContext(), getString(R.string.eos_ms_tickeos_successfully_saved), Toast.LENGTH_LONG).show();
                                getEosFragmentManager().popBackStack("SeasonTicketManagementFragment");
                            }

                            @Override
                            public void onRejected(StorageItem item, HttpResponseStatus status, String body) {
                                /* server rejected storing the item */
                                if (status != null && getContext() != null) {
                                    // Prefers the HTTP status for the error dialog and falls back
                                    // to a non-empty body. When neither can be used, or there is
                                    // no context, the rejection is only logged.
                                    CustomErrorDialog.build(getContext(), status)
                                            .create().show();
                                } else if (body != null && !body.isEmpty() && getContext() != null) {
                                    CustomErrorDialog.build(getContext(), body)
                                            .create().show();
                                } else {
                                    LogCat.e(TAG, "onRejected response=" + item + " status=null message=" + body);
                                }
                            }
                        }
                );
            } catch (StorageValidatorException e) {
                LogCat.stackTrace(TAG, e);
            }
        }
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setHeadline(R.string.eos_ms_headline_season_ticket_management);
        getNavigationController().updateButton(getString(R.string.eos_ms_button_save), (View.OnClickListener) this);
        getNavigationController().show();
    }

    private void setMenuItems() {
        // Because it is added with the view lifecycle owner and STARTED, the menu items are
        // present only while the view is at least started and are removed together with the view.
        MenuProvider menuProvider = new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menuInflater.inflate(R.menu.eos_ms_storableproduct, menu);
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Returning true marks the delete action as handled; any other item is left for
                // other menu providers.
                if (menuItem.getItemId() == R.id.action_delete && getContext() != null) {
                    deleteSeasonTicket(getContext());
                    return true;
                }

                return false;
            }

            @Override
            public void onPrepareMenu(@NonNull Menu menu) {
                MenuItem itemDelete = menu.findItem(R.id.action_delete);
                if (itemDelete != null) {
                    // Delete is offered only for an existing ticket; a new, unsaved entry has no
                    // config.
                    itemDelete.setVisible(mCartProduct != null);
                }
            }

            @Override
            public void onMenuClosed(@NonNull Menu menu) {

            }
        };

        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.STARTED);
    }
}

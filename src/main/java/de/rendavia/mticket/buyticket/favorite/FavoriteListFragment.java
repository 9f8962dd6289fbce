/*
 * Shows the user's saved favorites in a list, lets them open, rename or delete one, and shows an
 * empty card when there are none. The view model, created in onCreateView, supplies the list
 * through an observed stream that onViewCreated wires to onFavoriteListLoaded, which hands it to
 * the adapter. A tap on an external favorite opens an external-product screen directly. Any other
 * tap asks the view model for the product and finishes in onProductLoaded, using the favorite
 * remembered in mSelectedFavorite. A long press opens an options dialog whose entries go through
 * the static start methods to the rename and delete dialogs, which report changes to the view
 * model.
 */
package de.rendavia.mticket.buyticket.favorite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.BaseCartFragment;
import de.rendavia.mticket.buyticket.product.ExternalProductFragment;
import de.rendavia.mticket.buyticket.product.GetProductByIdentifierCallback;
import de.rendavia.mticket.buyticket.product.ProductClickedHandler;
import de.rendavia.mticket.common.ListDialogUtils;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.dialog.CustomInfoDialog;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.model.product.BaseFavorite;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.ticket.action.TicketActionExternal;
import de.rendavia.mticket.tracking.Tracking;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiEmptyCard;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FavoriteListFragment extends BaseCartFragment implements GetProductByIdentifierCallback {

    /**
     * Tag string under which other code can refer to this fragment.
     */
    public static final String TAG = "FavoriteListFragment";
    /**
     * Set by injection in onAttach and must be present before onCreateView builds the view model
     * from it.
     */
    @Inject public MobileShopViewModelFactory viewModelFactoryProvider;
    private FavoriteListViewModel viewModel;
    private EosUiEmptyCard mEosUiEmptyCard;
    /**
     * Favorite whose product load is in flight; onProductLoaded reads it when the product arrives,
     * so it must be set before the load starts.
     */
    private BaseFavorite mSelectedFavorite;
    /**
     * Created in onCreateView; its current list is also the source for the duplicate-name check
     * when renaming.
     */
    private FavoriteListAdapter mAdapter;

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection runs before super.onAttach, so the injected factory is already set when any
        // later lifecycle step runs.
        MainComponentLocator.getMainComponent(context).inject(this);
        super.onAttach(context);
    }

    private void onItemClick(final BaseFavorite favorite) {
        /* show external ticket action sales */
        final ProductIdentifier productIdentifier = favorite.getProductIdentifier();
        // External favorites skip the product lookup; their ticket action must be a
        // TicketActionExternal, or the cast below throws ClassCastException.
        if (productIdentifier.isExternalProduct()) {
            ExternalProductFragment externalFragment = new ExternalProductFragment();
            externalFragment.setTicketAction((TicketActionExternal) favorite.getTicketAction());
            getEosFragmentManager().performFragmentTransaction(externalFragment, "ExternalProductFragment");
        } else {
            mSelectedFavorite = favorite;
            loadProductByBaseFavorite(favorite);
        }
    }

    /**
     * Always returns true, reporting every long press as handled once the options dialog is shown.
     */
    private boolean onItemLongClick(final BaseFavorite favorite, final int position) {
        showFavoriteOptionsDialog(favorite, position);
        return true;
    }

    private void deleteFavorite(final BaseFavorite favorite, final int position) {
        final String textFormat = mActivity.getResources().getString(R.string.eos_ms_fav_prod_delete_confirm);
        // The confirmation text is a format string with the favorite's name as its argument.
        final String message = String.format(textFormat, favorite.getFavoriteName());
        // Removal happens only on the positive button; cancel does nothing. The adapter is not
        // touched here, so the visible list changes only when the observed favorite list emits
        // again.
        CustomInfoDialog.build(requireContext(), message)
            .setPositiveButton(getString(R.string.eos_ms_dialog_set), (dialog, which) -> viewModel.removeFavorite(favorite))
            .setNegativeButton(getString(R.string.eos_ms_dialog_cancel), null)
            .show();
    }

    private void renameFavorite(final BaseFavorite favorite, final int position) {
        // Pre-filled with the current name so the user edits it instead of retyping it.
        final EditText editText = new EditText(getActivity());
        editText.setText(favorite.getFavoriteName());

        final Dialog dialog = CustomInfoDialog.build(requireContext(),
                R.string.eos_ms_fav_prod_rename_title,
                R.string.eos_ms_fav_prod_rename_text)
            .setView(editText)
            .setPositiveButton(getString(R.string.eos_ms_dialog_set), (dialog1, which) -> {
                // The check uses exact, case-sensitive equality against every name in the
                // adapter's current list, including the favorite being renamed. Example:
                // submitting "Work" unchanged matches itself and shows the name-exists dialog,
                // while "work" is treated as new.
                if (mAdapter.getCurrentList().stream().anyMatch(name -> name.getFavoriteName().equals(editText.getText().toString()))){
                    CustomInfoDialog.build(requireContext(), getString(R.string.eos_ms_fav_prod_name_exists, editText.getText().toString()))
                        .setTitle(R.string.eos_ms_fav_prod_name_exists_title)
                            .show();
                } else {
                    // The favorite object is changed in place before the view model is told about
                    // it.
                    favorite.setFavoriteName(editText.getText().toString());
                    viewModel.renameFavorite(favorite);
                }
            }).setNegativeButton(getString(R.string.eos_ms_dialog_cancel), null)
            .create();
        // When the field gains focus, the dialog window is told to keep the soft keyboard visible.
        // The dialog must already be created here so that its window exists.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        // Focus and cursor are set only after show, so the focus listener fires on a window that
        // is visible.
        dialog.show();
        EosViewUtils.setKeyboardFocusAndCursorToEnd(editText);
    }

    private void showFavoriteOptionsDialog(BaseFavorite favorite, int position) {
        final ArrayList<ListDialogUtils.DialogItem> options = new ArrayList<>();
        // Each option forwards to the static start method with the long-pressed favorite and
        // position captured from this call.
        options.add(new ListDialogUtils.DialogItem(getText(R.string.eos_ms_fav_prod_rename_title)) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startRenameFavorite(FavoriteListFragment.this, favorite, position);
            }
        });
        options.add(new ListDialogUtils.DialogItem(getText(R.string.eos_ms_dialog_delete)) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDeleteFavorite(FavoriteListFragment.this, favorite, position);
            }
        });
        ListDialogUtils.newMaybeList(getContext(), options)
            .setNegativeButton(R.string.eos_ms_dialog_cancel, null)
            .setTitle(favorite.getFavoriteName())
            .show();
    }

    /**
     * The product lookup reports back through onProductLoaded, because this fragment is passed as
     * the callback.
     */
    private void loadProductByBaseFavorite(final BaseFavorite fav) {
        this.mSelectedFavorite = fav;
        viewModel.loadProductByProductIdentifier(fav.getProductIdentifier(), this);
    }

    @Override
    public void onProductLoaded(@Nullable BaseProduct product) {
        // A null product, meaning the lookup found nothing, is ignored with no message to the
        // user.
        if(product != null){
            gotoProductFragment(product, mSelectedFavorite);
        }
    }

    /**
     * Product and favorite are handed to the shared product-click handling; the two null arguments
     * are passed as they stand.
     */
    private void gotoProductFragment(BaseProduct product, BaseFavorite fav) {
        ProductClickedHandler.onProductClicked(product, fav, null, mActivity, null);
    }

    @Override
    public void setupNavigation() {
        getNavigationController().hide();
        getNavigationController().hideDivider();
    }

    public static void startDeleteFavorite(final FavoriteListFragment fragment, final BaseFavorite favorite, final int position) {
        fragment.deleteFavorite(favorite, position);
    }

    public static void startRenameFavorite(final FavoriteListFragment fragment, final BaseFavorite favorite, final int position) {
        fragment.renameFavorite(favorite, position);
    }

    public void onFavoriteListLoaded(List<BaseFavorite> favoriteList) {
        // An empty list makes the empty card visible and fades it in. Otherwise the card is hidden
        // and its alpha set back to 0, so the next fade-in starts from transparent.
        if (favoriteList.isEmpty()) {
            mEosUiEmptyCard.setVisibility(View.VISIBLE);
            mEosUiEmptyCard.animate().alpha(1f);
        } else {
            mEosUiEmptyCard.setVisibility(View.GONE);
            mEosUiEmptyCard.animate().alpha(0f);
        }

        // The list is submitted in both cases, so an empty list also clears the adapter.
        mAdapter.submitList(favoriteList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to this fragment, so the same view model instance is returned across view
        // recreation while the fragment lives.
        viewModel = new ViewModelProvider(this, viewModelFactoryProvider)
                .get(FavoriteListViewModel.class);
        View view = inflater.inflate(R.layout.eos_ms_fragment_favoritelist, container, false);

        // The long-click callback supplies a position of a wider type, which is narrowed to int
        // here.
        mAdapter = new FavoriteListAdapter(this::onItemClick,
                (favorite, position) -> onItemLongClick(favorite, (int) position));
        RecyclerView favoriteListView = view.findViewById(R.id.tickeos_favorite_listview);
        favoriteListView.setAdapter(mAdapter);

        // Looked up here so that onFavoriteListLoaded, wired in onViewCreated, never runs before
        // this field is set.
        mEosUiEmptyCard = view.findViewById(R.id.tickeos_empty_view);

        return view;
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page view on every resume, not just the first; the context is cast to
        // Activity.
        Tracking.getTracker().trackPageEvent((Activity) getContext(), getString(R.string.eos_ms_tickeos_tracking_view_favorite_list));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observing with the view's lifecycle owner stops updates when the view is destroyed, so
        // onFavoriteListLoaded never touches views that are gone.
        viewModel.getFavoriteList().observe(getViewLifecycleOwner(), this::onFavoriteListLoaded);
        getNavigationController().setHeadline(R.string.eos_ms_headline_favorites);
    }
}

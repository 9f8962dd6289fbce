/*
 * Builds the dialogs used to save a product as a named favorite. showAddFavoriteDialog assembles a
 * text-input dialog whose confirm button stores the name through FavoriteRepositoryWrapper and
 * reports the integer result to a FavoriteSavedCallback. The other methods build follow-up dialogs
 * for a duplicate name, a save error or a success. Each method returns an AlertDialog.Builder that
 * has not been shown, so the caller decides when to show it.
 */
package de.rendavia.mticket.buyticket.product;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;


import de.rendavia.mticket.buyticket.favorite.FavoriteRepositoryWrapper;
import de.rendavia.mticket.common.GraphicUtils;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.dialog.CustomInfoDialog;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.model.SummaryResult;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.ticket.action.TicketAction;
import de.rendavia.mticket.services.widget.ProductsAppWidgetProvider;
import de.tickeos.mobile.android.R;

import androidx.appcompat.app.AlertDialog;

public class FavoriteManager {
    public static final String TAG = FavoriteManager.class.getSimpleName();

    private final Context mContext;
    private final FavoriteRepositoryWrapper repositoryWrapper;
    /**
     * Set from the builder inside showAddFavoriteDialog and overwritten on each call; the save
     * callback checks it for null before dismissing.
     */
    private AlertDialog mDialog = null;

    /**
     * Lets callers supply a Context per instance while the repository wrapper is injected;
     * FavoriteManager_Factory_Impl implements it.
     */
    public interface Factory {
        FavoriteManager create(Context context);
    }

    public FavoriteManager(Context context, FavoriteRepositoryWrapper repositoryWrapper) {
        mContext = context;
        this.repositoryWrapper = repositoryWrapper;
    }

    public AlertDialog.Builder showAddFavoriteDialog(final FavoriteSavedCallback callback, String suggestedFavoriteName, final TicketAction ticketAction, final ProductIdentifier productIdentifier, final SummaryResult summaryResult) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        String title = mContext.getString(R.string.eos_ms_fav_prod_save_title);
        builder.setTitle(title); // set title
        builder.setMessage(mContext.getString(R.string.eos_ms_fav_prod_save_text)); // set message
        final LinearLayout layout = new LinearLayout(mContext);
        // The text watcher below mutates this same LayoutParams object, so its margin changes
        // apply to the input.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(
                GraphicUtils.convertPixToDip(20, mContext), // left
                GraphicUtils.convertPixToDip(0, mContext), // top
                GraphicUtils.convertPixToDip(20, mContext), // right
                GraphicUtils.convertPixToDip(10, mContext)); // bottom

        final EditText input = new EditText(mContext);
        input.setLayoutParams(layoutParams);
        input.setText(suggestedFavoriteName);

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // An empty field shows an error and raises the bottom margin from 10 to 50 (both
                // passed through convertPixToDip); typing any character restores 10.
                if (s.length() == 0) {
                    input.setError(mContext.getString(R.string.eos_ms_favorite_dialog_not_empty_error));
                    layoutParams.setMargins(
                            GraphicUtils.convertPixToDip(20, mContext),  // left
                            GraphicUtils.convertPixToDip(0, mContext), // top
                            GraphicUtils.convertPixToDip(20, mContext),  // right
                            GraphicUtils.convertPixToDip(50, mContext)); // bottom
                } else {
                    layoutParams.setMargins(
                            GraphicUtils.convertPixToDip(20, mContext),  // left
                            GraphicUtils.convertPixToDip(0, mContext), // top
                            GraphicUtils.convertPixToDip(20, mContext),  // right
                            GraphicUtils.convertPixToDip(10, mContext)); // bottom
                }
                input.setLayoutParams(layoutParams);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        layout.addView(input);
        builder.setView(layout);
        // With an empty name nothing is saved and no callback runs; the button only closes the
        // dialog.
        builder.setPositiveButton(mContext.getString(R.string.eos_ms_dialog_set), (dialog, which) -> {
            String favoriteName = input.getText().toString();
            if (favoriteName.length() > 0) {
                repositoryWrapper.addFavorite(favoriteName, productIdentifier, ticketAction, summaryResult, (result) -> {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    // Result 1 also refreshes the products app widget; every result, including 1,
                    // is passed on to callback.onFavoriteSaved.
                    if (result == 1) {
                        ProductsAppWidgetProvider.updateProducts(mContext);
                    }
                    callback.onFavoriteSaved(result);
                });
            }
        });
        builder.setNegativeButton(mContext.getString(R.string.eos_ms_dialog_cancel), (dialog, which) -> dialog.dismiss());
        // Back press and outside taps cannot close the dialog, so only the two buttons end it.
        builder.setCancelable(false);
        mDialog = builder.create();
        // Forces the soft keyboard visible whenever the input gains focus; mDialog was assigned
        // just above, before this can fire.
        input.setOnFocusChangeListener((r, focused) -> {
            if (focused) {
                mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        EosViewUtils.setKeyboardFocusAndCursorToEnd(input);
        return builder;
    }

    /**
     * Its confirm button reopens the add dialog prefilled with the same name, callback, ticket
     * action, product and summary, so the user can change the name.
     */
    public AlertDialog.Builder showFavoriteNameExistsDialog(final FavoriteSavedCallback callback, String suggestedFavoriteName, final TicketAction ticketAction, final ProductIdentifier productIdentifier, final SummaryResult summaryResult) {
        return CustomInfoDialog.build(mContext, mContext.getString(R.string.eos_ms_fav_prod_name_exists, suggestedFavoriteName))
                .setTitle(R.string.eos_ms_fav_prod_name_exists_title)
                .setPositiveButton(R.string.eos_ms_dialog_set, (dialog, which) -> showAddFavoriteDialog(callback, suggestedFavoriteName, ticketAction, productIdentifier, summaryResult).show());
    }

    public AlertDialog.Builder showFavoriteSaveErrorDialog() {
        return CustomErrorDialog.build(mContext, R.string.eos_ms_fav_prod_name_error)
                .setTitle(R.string.eos_ms_fav_prod_name_error_title);
    }

    /**
     * favoriteName is formatted into the success message.
     */
    public AlertDialog.Builder showFavoriteSavedSuccessfulDialog(String favoriteName) {
        return CustomInfoDialog.build(mContext, mContext.getString(R.string.eos_ms_favorite_dialog_saved_successful_msg, favoriteName))
                .setTitle(R.string.eos_ms_favorite_dialog_saved_successful_title);
    }
}

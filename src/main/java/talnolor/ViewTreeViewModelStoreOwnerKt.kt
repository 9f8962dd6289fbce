package talnolor

import android.view.View
import androidx.lifecycle.viewmodel.R
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Sets the [ViewModelStoreOwner] associated with this view (tree).
 *
 * @param viewModelStoreOwner [ViewModelStoreOwner] object corresponding
 * to this view (tree)
 */
fun View.setViewModelStoreOwner(viewModelStoreOwner: ViewModelStoreOwner?) {
    // Stored as a view tag, so passing null clears the owner.
    setTag(R.id.view_tree_view_model_store_owner, viewModelStoreOwner)
}

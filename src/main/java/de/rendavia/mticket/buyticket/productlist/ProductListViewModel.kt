/*
 * Drives a drill-down product list. The selected category goes into a replaying shared flow, which
 * is combined with the filled category tree to produce the nodes shown, exposed as LiveData. A
 * stack of visited categories and the current root are kept in the SavedStateHandle. Each root
 * change re-emits into the flow and refreshes the headline. Sync state is set by callers and
 * cleared by a library listener registered in init.
 */
package de.rendavia.mticket.buyticket.productlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import de.rendavia.mticket.TickeosLibraryProductSyncEventListener
import de.rendavia.mticket.internal.TickeosLibraryInternal
import de.rendavia.mticket.model.product.category_tree.CategoryTreeHelper
import de.rendavia.mticket.model.product.category_tree.ProductTreeNode
import de.rendavia.mticket.model.product.category_tree.TreeNode
import de.rendavia.mticket.model.product.category_tree.app_models.Category
import de.rendavia.mticket.model.ticket.security.SecurityLevel
import de.rendavia.mticket.model.ticket.security.TicketSecurityProvider
import de.rendavia.mticket.viewmodels.SavedStateViewModelFactory
import de.tickeos.mobile.android.R
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine

class ProductListViewModel(
    fillCategoryTreeWithProductsUseCase: FillCategoryTreeWithProductsUseCase,
    private val savedStateHandle: SavedStateHandle,
    private var ticketSecurityProvider: TicketSecurityProvider?
) : ViewModel() {
    companion object {
        private const val ROOT_CATEGORY_KEY = "ROOT_CATEGORY"
        private const val CATEGORY_PATH_KEY = "CATEGORY_PATH"
    }

    private val _headline = MutableLiveData<Headline>()
    val headline: LiveData<Headline> = _headline

    private val _syncing = MutableLiveData<Boolean>()
    val syncing: LiveData<Boolean> = _syncing
    /**
     * One replayed slot with DROP_OLDEST keeps only the latest selection, so tryEmit never fails,
     * and combine also gets the initial null.
     */
    private val trigger = MutableSharedFlow<Category?>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Restored navigation stack, or an empty list when nothing was saved.
     */
    private var categoryPath =
        savedStateHandle.get<ArrayList<Category>>(CATEGORY_PATH_KEY) ?: ArrayList()
    private val _isItemAnimationReversed = MutableLiveData<Boolean>()
    val isItemAnimationReversed: LiveData<Boolean> = _isItemAnimationReversed

    var rootCategory: Category? = savedStateHandle.get<Category>(ROOT_CATEGORY_KEY)
        set(rootCategory) {
            field = rootCategory
            savedStateHandle[ROOT_CATEGORY_KEY] = rootCategory
            trigger.tryEmit(rootCategory)
            updateHeadline()
        }

    private val _categoryFlow =
        combine(trigger, fillCategoryTreeWithProductsUseCase.getFilledCategoryTree()) { category, tree ->
            if (category == null || !CategoryTreeHelper.hasCategory(
                    tree,
                    category.identifier
                )
            ) return@combine tree
            // Hide secured products unless the device provides a secure security level
            CategoryTreeHelper.getTreeLevel(tree, category.identifier)
                .filterNot {
                    // A null provider counts as not SECURE. Example: a product with security
                    // enabled and no fallback is hidden on a non-SECURE device. The same product
                    // with fallback set stays visible.
                    it is ProductTreeNode &&
                            it.baseProduct.isTicketSecurityEnabled &&
                            !it.baseProduct.isTicketSecurityFallback &&
                            ticketSecurityProvider?.securityLevel != SecurityLevel.SECURE
                }
        }
    
    val categoryFlow = _categoryFlow.asLiveData()

    val productSyncListener =
        object : TickeosLibraryProductSyncEventListener {
            // postValue lets these callbacks run off the main thread. Both outcomes only clear the
            // syncing flag, and the failure code is not used.
            override fun onProductSyncFinished() {
                _syncing.postValue(false)
            }

            override fun onProductSyncFailed(i: Int) {
                _syncing.postValue(false)
            }
        }

    init {
        TickeosLibraryInternal.addProductSyncEventListener(productSyncListener)
        // Seeds the flow with the restored root so the list appears without any navigation.
        trigger.tryEmit(rootCategory)
        updateHeadline()
    }

    private fun setCategoryPath(path: ArrayList<Category>) {
        categoryPath = path
        savedStateHandle[CATEGORY_PATH_KEY] = categoryPath
    }

    private fun updateHeadline() {
        // With a root, the category name is shown and the resource is 0. Without one, the generic
        // tickets headline is used.
        rootCategory?.let {
            _headline.postValue(
                Headline(categoryTitle = it.name ?: "", headlineResource = 0)
            )
        } ?: run {
            _headline.postValue(Headline(headlineResource = R.string.eos_ms_headline_tickets))
        }
    }

    fun addCategoryToPath(category: Category) {
        categoryPath.add(category)
        setCategoryPath(categoryPath)
        // Assigning the root last runs the setter, which emits the new level.
        rootCategory = category
    }

    fun isSyncing(isSyncing: Boolean) {
        _syncing.postValue(isSyncing)
    }

    /**
     * Example: path [A,B] becomes [A] with root A and returns true. Path [A] becomes empty with
     * root null and returns true. An empty path leaves root null and returns false.
     */
    fun removeFromCategoryPath(): Boolean {
        if (!categoryPath.isEmpty()) {
            categoryPath.removeLast()
            rootCategory = if (categoryPath.isNotEmpty()) categoryPath.last() else null
            return true
        }
        rootCategory = null
        return false
    }

    fun reverseItemAnimation(reverseItemAnimation: Boolean) {
        // Uses value rather than postValue, so it must be called on the main thread.
        _isItemAnimationReversed.value = reverseItemAnimation
    }

    data class Headline(val categoryTitle: String = "", val headlineResource: Int)

    interface Factory : SavedStateViewModelFactory<ProductListViewModel>
}

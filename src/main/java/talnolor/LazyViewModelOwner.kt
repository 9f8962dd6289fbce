package talnolor

import androidx.lifecycle.ViewModelStoreOwner

/** The owner of a view model, found when the view model is first asked for. */
class LazyViewModelOwner(val owner: Lazy<ViewModelStoreOwner>)

object ViewModelLazyHolder {
    @JvmStatic
    fun storeOwner(owner: LazyViewModelOwner): ViewModelStoreOwner = owner.owner.value
}

/*
 * Forwards each view click to the owner's callback, if any, with the bound view model.
 */
package talnolor

import android.view.View

class ViewModelClickListener(private val owner: ViewHolderBinder, private val viewModel: ItemViewModel) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        owner.callback?.onClick(viewModel)
    }
}

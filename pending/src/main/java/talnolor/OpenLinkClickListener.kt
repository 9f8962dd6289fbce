/*
 * On click, builds a TicketWebFragment from the stored text and navigates to it through the owner
 * fragment's navigator.
 */
package talnolor

import android.view.View

class OpenLinkClickListener(val owner: TicketFragment, val text: String) : View.OnClickListener {
    override fun onClick(view: View) {
        val fragment = TicketWebFragment.newInstance(text, "", "", "", null, null)
        NavigationHelper.getNavigator(owner).navigateToWithOptions(fragment!!, null, 7)
    }

}

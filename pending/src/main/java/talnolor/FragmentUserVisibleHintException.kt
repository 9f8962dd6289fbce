/*
 * Builds a FragmentUsageException whose message names the fragment and the user-visible hint value
 * it was being set to.
 */
package talnolor

import androidx.fragment.app.Fragment

class FragmentUserVisibleHintException(fragment: Fragment, isVisibleToUser: Boolean) :
    FragmentUsageException(
        fragment,
        "Attempting to set user visible hint to $isVisibleToUser for fragment $fragment"
    )

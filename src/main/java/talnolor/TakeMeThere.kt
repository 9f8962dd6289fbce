package talnolor

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import de.talnolor.app.menu.navigationactions.Favorites
import de.talnolor.data.history.SmartLocationCandidate

/** Edits the places of quick access ("take me there"); they are kept with the favourites. */
object TakeMeThereEditor {
    @JvmStatic
    fun open(context: Context, fragmentManager: FragmentManager, owner: LifecycleOwner, navigation: ViewNavigation) {
        navigation.setStack(Favorites)
    }
}

/** Sets up a place of quick access; it is set up with the favourites. */
object TakeMeThereSetup {
    @JvmStatic
    fun showSetup(candidate: SmartLocationCandidate, activity: Activity) {
        (activity as HomeModelProvider).getViewNavigation().setStack(Favorites)
    }
}

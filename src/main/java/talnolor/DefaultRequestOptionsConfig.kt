package talnolor

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.android.R

/** How the trip planner's request screen describes its options: the texts for options set and not set. */
class DefaultRequestOptionsConfig(
    val descriptionVisible: Boolean = true,
    @StringRes val optionsButtonDescResIdActive: Int = R.string.haf_descr_options_active,
    @StringRes val optionsButtonDescResIdInactive: Int = R.string.haf_descr_options_inactive,
    @StringRes val optionsDescTextResIdActive: Int? = null,
    @StringRes val optionsDescTextResIdInactive: Int? = null,
) {
    fun toLiveData(): LiveData<DefaultRequestOptionsConfig> = MutableLiveData(this)

    companion object {
        @JvmStatic
        val instance = DefaultRequestOptionsConfig()
    }
}

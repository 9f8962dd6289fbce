/*
 * Maps a candidate to a label through the held Context: the edit-image string when
 * getIcon(context) is non-null, otherwise the insert-image string.
 */
package talnolor

import android.content.Context

import de.talnolor.common.R
import de.talnolor.data.history.SmartLocationCandidateImpl

class SmartLocationImageLabel(private val context: Context) : Function1<SmartLocationCandidateImpl, String> {
    override fun invoke(impl: SmartLocationCandidateImpl) =
            context.getString(
                    impl.getIcon(context)?.let { R.string.haf_takemethere_edit_image }
                            ?: R.string.haf_takemethere_insert_image
            )
}

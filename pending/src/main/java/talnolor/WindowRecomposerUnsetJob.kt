/*
 * Suspends in DebounceOperator.runWith. Afterwards, even on cancellation or failure, it clears the
 * root view's composition-context tag, but only if the tag still holds this recomposer.
 */
package talnolor

import android.view.View

internal suspend fun WindowRecomposerUnsetJob(recomposer: fu7, rootView: View) {
    try {
        DebounceOperator.runWith(recomposer.q, hu7(null))
    } finally {
        if (ViewCompositionContext.of(rootView) == recomposer) {
            rootView.setTag(androidx.compose.ui.R.id.androidx_compose_ui_view_composition_context, null)
        }
    }
}

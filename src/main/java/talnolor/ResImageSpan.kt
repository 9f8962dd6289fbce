package talnolor

import android.content.Context
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes

/** Shows a drawable of the app in place of the text it spans. */
class ResImageSpan(@DrawableRes resId: Int, context: Context) : ImageSpan(context, resId, ALIGN_BOTTOM)

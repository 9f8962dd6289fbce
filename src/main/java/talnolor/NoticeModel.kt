package talnolor

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * What a notice (NoticeView) shows: an icon, a message, an action below it (shown with the
 * message as one group) and a close button.
 */
class NoticeModel(
    @DrawableRes val icon: Int = 0,
    val message: String? = null,
    @StringRes messageTextRes: Int = 0,
    val clickableMessage: String? = null,
    @StringRes actionTextRes: Int = 0,
    isContentGrouped: Boolean = false,
    isCloseButtonVisible: Boolean = false,
    onActionListener: View.OnClickListener? = null,
    val closeListener: View.OnClickListener? = null,
    val hasTopMargin: Boolean = false,
) {
    val msgResRaw = messageTextRes
    val clickableMessageResRaw = actionTextRes
    val showDivider = isContentGrouped
    val showCloseButton = isCloseButtonVisible
    val clickableMessageListener = onActionListener
}

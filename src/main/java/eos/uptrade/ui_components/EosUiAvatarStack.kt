/*
 * Shows a list of AvatarData as up to four bordered avatars overlapping from the start edge, and
 * rebuilds every child each time avatarStack is assigned. Entries past the fourth are not shown;
 * their count appears as a "+N" text accessory on the fourth avatar. An empty list hides the whole
 * view.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.color.MaterialColors

class EosUiAvatarStack @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var avatars = ArrayList<EosUiAvatar>()

    init {
        inflate(context, R.layout.eos_ui_avatar_stack_layout, this)
    }

    var avatarStack: List<AvatarData> = listOf()
        set(value) {
            field = value
            updateAvatars(value)
        }

    /**
     * Returns the internal list itself, typed as read-only; it is cleared and refilled on the next
     * assignment.
     */
    val avatarStackViews: List<EosUiAvatar>
        get() = avatars

    private fun updateAvatars(avatarStack: List<AvatarData>) {
        // The avatars of an earlier stack go first, so only the new stack shows.
        removeAllViews()
        avatars.clear()
        for (i in 0 until (if (avatarStack.size <= 4) avatarStack.size else 4)) {
            val avatar = EosUiAvatar(context)
            avatar.avatarData = avatarStack[i]
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            // Each avatar starts 20 dp further along than the one before: 0, 20, 40 and 60 dp for
            // four entries.
            params.setMargins(20.pxFromDp(context) * i, 0, 0, 0)
            avatar.layoutParams = params
            avatar.setHasBorder(true)
            avatars.add(avatar)
            addView(avatar)
        }
        // Количество не поместившихся аватарок показывается на четвёртой
        if (avatarStack.size > 4) {
            // Six entries give "+2" on the fourth avatar, which still shows its own data.
            avatars[3].accessoryViewType = EosUiAccessoryView.TYPE_TEXT
            avatars[3].accessoryViewText = "+" + (avatarStack.size - 4)
            avatars[3].accessoryViewBackgroundTint =
                MaterialColors.getColorStateListOrNull(context, R.attr.eosUiColorError)
        }
        visibility = if (avatarStack.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Передаёт состояние всем аватаркам */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        for (avatar in avatars) {
            avatar.isEnabled = enabled
        }
    }
}

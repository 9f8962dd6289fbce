/*
 * Describes avatar content as one of five cases: initials text, or an image or icon given as a
 * drawable or resource id.
 */
package eos.uptrade.ui_components

import android.graphics.drawable.Drawable

sealed class AvatarData {
    data class Initials(val text: String) : AvatarData()
    /**
     * The drawable may be null.
     */
    data class Image(val image: Drawable?) : AvatarData()
    data class ImageRes(val imageRes: Int) : AvatarData()
    data class Icon(val icon: Drawable?) : AvatarData()
    data class IconRes(val iconRes: Int) : AvatarData()
}

/*
 * Draws the top edge of a shape as a straight line with a rounded cradle cut into it, centred
 * horizontalOffsett away from the given center. getEdgePath scales the corner radius and blends
 * the cut depth by interpolation, so at interpolation 0 the edge stays straight. The path runs:
 * line to the left tangent, a small rounded corner, the cradle arc, a mirrored corner, then a line
 * to length.
 */
package eos.uptrade.ui_components

import com.google.android.material.bottomappbar.BottomAppBarTopEdgeTreatment
import com.google.android.material.shape.ShapePath
import kotlin.math.atan
import kotlin.math.sqrt

/**
 * Top edge with a rounded cradle cut, moved from the center by [horizontalOffsett].
 */
class EosUiTicketShape(
    private val fabMargin: Float,
    cradleCornerRadius: Float,
    private val cradleVerticalOffset: Float,
    private val horizontalOffsett: Float
) : BottomAppBarTopEdgeTreatment(fabMargin, cradleCornerRadius, cradleVerticalOffset) {

    private val mfabDiameter = 10F
    private val roundedCornerRadius = 10F

    override fun getEdgePath(
        length: Float,
        center: Float,
        interpolation: Float,
        shapePath: ShapePath
    ) {
        if (mfabDiameter == 0f) {
            shapePath.lineTo(length, 0f)
            return
        }

        // Radius of the cradle: half the diameter plus the margin on each side, e.g. margin 5
        // gives (10 + 10) / 2 = 10.
        val fabCornerSize = (fabMargin * 2 + mfabDiameter) / 2f
        val roundedCornerSize = roundedCornerRadius * interpolation
        val middle = center + horizontalOffsett

        // Blends from fabCornerSize at interpolation 0 to cradleVerticalOffset at 1, e.g. 10 and 2
        // at 0.5 give 6.
        val verticalOffset =
            (1 - interpolation) * fabCornerSize + cradleVerticalOffset * interpolation

        // No cradle can be cut if it is as deep as the fab corner
        if (verticalOffset / fabCornerSize >= 1f) {
            shapePath.lineTo(length, 0f)
            return
        }

        // The two legs of a right triangle between the rounded corner's centre and the cradle
        // centre, e.g. 20 and 12 give a horizontal leg of sqrt(400 - 144) = 16.
        val cutCornerSize = fabCornerSize + roundedCornerSize

        val offsetForRoundedFabCorner = verticalOffset + roundedCornerSize

        // Using the pythagorean theorem, calculate the horizontal offset based on the
        // fab corner size plus the rounded corner size, and the vertical offset.
        val cradleHorizontalOffset = sqrt(
            (cutCornerSize * cutCornerSize).toDouble() -
                    offsetForRoundedFabCorner * offsetForRoundedFabCorner
        ).toFloat()

        val tangentA = (middle - cradleHorizontalOffset)
        val tangentB = (middle + cradleHorizontalOffset)

        // Angle at the cradle centre between the vertical and the line to a corner centre, e.g.
        // atan(16 / 12) ≈ 53.13°, leaving 36.87° for the corner.
        val middleAngle =
            Math.toDegrees(atan(cradleHorizontalOffset.toDouble() / offsetForRoundedFabCorner)).toFloat()

        val roundedCornerMiddleAngle = 90f - middleAngle

        shapePath.lineTo(tangentA, 0f)

        // Left rounded corner
        shapePath.addArc(
            tangentA - roundedCornerSize,
            0f,
            tangentA + roundedCornerSize,
            roundedCornerSize * 2,
            270f,
            middleAngle
        )

        // Cradle around the middle
        shapePath.addArc(
            (middle - fabCornerSize),
            -fabCornerSize - verticalOffset,
            (middle + fabCornerSize),
            fabCornerSize - verticalOffset,
            180f - roundedCornerMiddleAngle,
            2 * roundedCornerMiddleAngle - 180f
        )

        // Right rounded corner
        shapePath.addArc(
            tangentB - roundedCornerSize,
            0f,
            tangentB + roundedCornerSize,
            roundedCornerSize * 2,
            270f - middleAngle,
            middleAngle
        )

        shapePath.lineTo(length, 0f)
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    private companion object {
        private const val ANGLE_UP = 270f
        private const val ANGLE_LEFT = 180f
        private const val ARC_HALF = ANGLE_LEFT
        private const val ARC_QUARTER = ARC_HALF / 2f
    }
}

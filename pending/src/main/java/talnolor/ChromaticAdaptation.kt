package talnolor

import kotlin.math.abs

/**
 * Chromatic adaptation helpers for RGB color spaces and 3x3 matrices.
 */
object ChromaticAdaptation {

    /**
     * Adapts an RGB [colorSpace] to the reference white point if its own white point differs.
     * Color spaces of other models are returned unchanged.
     */
    fun adaptColorSpace(colorSpace: ColorSpace2): ColorSpace2 {
        var adaptedColorSpace = colorSpace
        val dstWhitePoint: ChromaticityPoint = ReferenceWhitePoints.DEFAULT
        val chromaticAdaptationTransform: AdaptationMethod = AdaptationMethod.DEFAULT

        if (adaptedColorSpace.model == ColorModelKind.RGB) {
            // Assumes every RGB-model space is an RgbColorSpace; any other class here throws
            // ClassCastException.
            val colorSpaceRgb = adaptedColorSpace as RgbColorSpace
            if (!isSameWhitePoint(colorSpaceRgb.whitePoint, dstWhitePoint)) {
                val srcWhitePoint: ChromaticityPoint = colorSpaceRgb.whitePoint
                val sourceXYZ: FloatArray = srcWhitePoint.toXyz()
                val destinationXYZ: FloatArray = dstWhitePoint.toXyz()

                val adaption: FloatArray =
                    chromaticAdaptationMatrix(chromaticAdaptationTransform.transform, sourceXYZ, destinationXYZ)
                // The adaptation is left-multiplied, so it acts on the result of the space's own
                // transform.
                val xyzTransform = multiplyMatrices(adaption, colorSpaceRgb.transform)

                adaptedColorSpace = RgbColorSpace(
                    colorSpaceRgb.name,
                    colorSpaceRgb.primaries,
                    dstWhitePoint,
                    xyzTransform,
                    colorSpaceRgb.oetf,
                    colorSpaceRgb.eotf,
                    colorSpaceRgb.min,
                    colorSpaceRgb.max,
                    colorSpaceRgb.transferParameters,
                    -1
                )
            }
        }
        // If the white points already match within tolerance, the same instance is returned.
        return adaptedColorSpace
    }

    /*
     * Compare two whitepoints, return true if they are the same within a small tolerance.
     */
    fun isSameWhitePoint(a: ChromaticityPoint, b: ChromaticityPoint): Boolean {
        if (a === b) return true
        // The tolerance is 0.001 on both chromaticity coordinates, with no relative scaling.
        return abs(a.x - b.x) < 0.001f && abs(a.y - b.y) < 0.001f
    }

    fun chromaticAdaptationMatrix(
        matrix: FloatArray,
        srcWhitePoint: FloatArray,
        dstWhitePoint: FloatArray
    ): FloatArray {
        // Transform white points from CIE XYZ to the "cone" color space
        transformInPlace(matrix, srcWhitePoint)
        // Both white-point arrays are overwritten with cone values; callers must not reuse them as
        // XYZ.
        transformInPlace(matrix, dstWhitePoint)

        // Scale each axis from the "source" white point to the "destination"
        // white point. The diagonal matrix scales the XYZ axis independently
        // (the diagonal of the matrix represents the X, Y, and Z axis).
        val scale = floatArrayOf(
            dstWhitePoint[0] / srcWhitePoint[0],
            dstWhitePoint[1] / srcWhitePoint[1],
            dstWhitePoint[2] / srcWhitePoint[2]
        )

        // Transform from "cone" to CIE XYZ and return the result
        return multiplyMatrices(invertMatrix(matrix), multiplyDiagonal(scale, matrix))
    }

    /**
     * new matrix = left matrix * right matrix
     */
    fun multiplyMatrices(lhs: FloatArray, rhs: FloatArray): FloatArray {
        // Matrices are stored column-major: indices 0..2 form the first column.
        return floatArrayOf(
            /* ---- */lhs[0] * rhs[0] + lhs[3] * rhs[1] + lhs[6] * rhs[2],
            /* ---- */lhs[1] * rhs[0] + lhs[4] * rhs[1] + lhs[7] * rhs[2],
            /* ---- */lhs[2] * rhs[0] + lhs[5] * rhs[1] + lhs[8] * rhs[2],
            /* ---- */lhs[0] * rhs[3] + lhs[3] * rhs[4] + lhs[6] * rhs[5],
            /* ---- */lhs[1] * rhs[3] + lhs[4] * rhs[4] + lhs[7] * rhs[5],
            /* ---- */lhs[2] * rhs[3] + lhs[5] * rhs[4] + lhs[8] * rhs[5],
            /* ---- */lhs[0] * rhs[6] + lhs[3] * rhs[7] + lhs[6] * rhs[8],
            /* ---- */lhs[1] * rhs[6] + lhs[4] * rhs[7] + lhs[7] * rhs[8],
            /* ---- */lhs[2] * rhs[6] + lhs[5] * rhs[7] + lhs[8] * rhs[8]
        )
    }

    /**
     * [lhs] holds the diagonal of a scale matrix and [rhs] is a standard 3x3 matrix.
     * Resulting matrix is [rhs] columns to the [lhs] diagonal.
     */
    fun multiplyDiagonal(lhs: FloatArray, rhs: FloatArray): FloatArray {
        // lhs is interpreted as a diagonal matrix
        return floatArrayOf(
            lhs[0] * rhs[0], lhs[1] * rhs[1], lhs[2] * rhs[2],
            lhs[0] * rhs[3], lhs[1] * rhs[4], lhs[2] * rhs[5],
            lhs[0] * rhs[6], lhs[1] * rhs[7], lhs[2] * rhs[8]
        )
    }

    /**
     * Returns the inverse of [m].
     */
    fun invertMatrix(m: FloatArray): FloatArray {
        // 3x3 matrix inversion using cofactors
        val a = m[0]
        // Reads in column-major order, so b is row 0, column 1.
        val b = m[3]
        val c = m[6]
        val d = m[1]
        val e = m[4]
        val f = m[7]
        val g = m[2]
        val h = m[5]
        val k = m[8]

        val A = e * k - f * h
        val B = f * g - d * k
        val C = d * h - e * g

        // A singular matrix gives det 0, and float division then yields infinite or NaN entries
        // instead of an exception.
        val det = a * A + b * B + c * C

        return floatArrayOf(
            A / det, B / det, C / det,
            (c * h - b * k) / det, (a * k - c * g) / det, (b * g - a * h) / det,
            (b * f - c * e) / det, (c * d - a * f) / det, (a * e - b * d) / det
        )
    }

    /**
     * Overwrites rhs with lhs × rhs. All three outputs are computed before any write, so no
     * component reads an updated value.
     */
    fun transformInPlace(lhs: FloatArray, rhs: FloatArray) {
        val x = transformX(rhs[0], rhs[1], rhs[2], lhs)
        val y = transformY(rhs[0], rhs[1], rhs[2], lhs)
        val z = transformZ(rhs[0], rhs[1], rhs[2], lhs)

        rhs[0] = x
        rhs[1] = y
        rhs[2] = z
    }

    fun transformX(x: Float, y: Float, z: Float, lhs: FloatArray): Float {
        // With the identity matrix, this returns x unchanged.
        return x * lhs[0] + y * lhs[3] + z * lhs[6]
    }

    fun transformY(x: Float, y: Float, z: Float, lhs: FloatArray): Float {
        return x * lhs[1] + y * lhs[4] + z * lhs[7]
    }

    fun transformZ(x: Float, y: Float, z: Float, lhs: FloatArray): Float {
        return x * lhs[2] + y * lhs[5] + z * lhs[8]
    }

}

package talnolor

import kotlin.math.sqrt

/**
 * Appends each historical sample, then the event itself, to both ring buffers.
 */
fun addMovement(tracker: VelocityTracker, event: PointerChange) {
    // A pointer going down resets the accumulated position and both sample buffers.
    if (event.isDown) {
        tracker.position = event.position
        tracker.xBuffer.dataPoints.fill(null)
        tracker.xBuffer.index = 0
        tracker.yBuffer.dataPoints.fill(null)
        tracker.yBuffer.index = 0
    }

    // Walk through all historical movements in the event.
    var lastPosition = event.startPosition
    // With no history, only the current event is recorded.
    val historical = event.historical ?: emptyList<HistoricalChange>()
    val size = historical.size
    for (i in 0 until size) {
        val historicalEvent: HistoricalChange = historical[i]
        val positionChangeSinceLastEvent = historicalEvent.position - lastPosition

        tracker.position = tracker.position + positionChangeSinceLastEvent

        // Each buffer is a ring of 20 samples.
        val x: Float = tracker.position.x
        val xBuffer = tracker.xBuffer
        // The index advances before writing, so it always points at the newest sample. For
        // example, 19 wraps to 0, and after a reset the first sample lands at 1.
        val xIndex = (xBuffer.index + 1) % 20
        xBuffer.index = xIndex
        val xCell: DataPoint? = xBuffer.dataPoints[xIndex]
        // A new DataPoint is created only for an empty slot. Filled slots are updated in place.
        if (xCell == null) {
            xBuffer.dataPoints[xIndex] = DataPoint(value = x, time = historicalEvent.time)
        } else {
            xCell.time = historicalEvent.time
            xCell.value = x
        }

        val y: Float = tracker.position.y
        val yBuffer = tracker.yBuffer
        val yIndex = (yBuffer.index + 1) % 20
        yBuffer.index = yIndex
        val yCell: DataPoint? = yBuffer.dataPoints[yIndex]
        if (yCell == null) {
            yBuffer.dataPoints[yIndex] = DataPoint(value = y, time = historicalEvent.time)
        } else {
            yCell.time = historicalEvent.time
            yCell.value = y
        }

        lastPosition = historicalEvent.position
    }

    // Log the current event.
    val positionChangeSinceLastEvent: Offset = event.position - lastPosition

    tracker.position = tracker.position + positionChangeSinceLastEvent

    val x: Float = tracker.position.x
    val xBuffer = tracker.xBuffer
    val xIndex = (xBuffer.index + 1) % 20
    xBuffer.index = xIndex
    val xCell: DataPoint? = xBuffer.dataPoints[xIndex]
    if (xCell == null) {
        xBuffer.dataPoints[xIndex] = DataPoint(value = x, time = event.time)
    } else {
        xCell.time = event.time
        xCell.value = x
    }

    val y: Float = tracker.position.y
    val yBuffer = tracker.yBuffer
    val yIndex = (yBuffer.index + 1) % 20
    yBuffer.index = yIndex
    val yCell: DataPoint? = yBuffer.dataPoints[yIndex]
    if (yCell == null) {
        yBuffer.dataPoints[yIndex] = DataPoint(value = y, time = event.time)
    } else {
        yCell.time = event.time
        yCell.value = y
    }
}

/**
 * Least squares polynomial fit of the first [n] points of [x] and [y], using the Gram-Schmidt
 * process. The polynomial coefficients are written to [coefficients], lowest degree first.
 */
fun fitPolynomial(
    x: FloatArray,
    y: FloatArray,
    n: Int,
    coefficients: FloatArray,
) {
    // n must also not exceed the sizes of x and y, and coefficients needs degree + 1 slots.
    if (n == 0) {
        // At least one element must exist.
        throw IllegalArgumentException("At least one point must be provided")
    }

    // The degree of the polynomial to fit: 2, or lower when there are fewer than three points.
    val degree: Int = (if (2 >= n) n - 1 else 2)

    // Create a basis of monomial functions (e.g. if the degree is 2, this would be the
    // vectors (1, 1, 1), (x0, x1, x2), (x0^2, x1^2, x2^2)).
    val muti: Array<FloatArray> =
        Array(size = degree + 1, init = { FloatArray(n) })

    for (i in 0 until n) {
        muti[0][i] = 1f

        for (j in 1 until degree + 1) {
            muti[j][i] = muti[j - 1][i] * x[i]
        }
    }

    // Storage for the orthonormal basis, filled in by the Gram-Schmidt process below.
    val orthonormalBasis: Array<FloatArray> =
        Array(size = degree + 1, init = { FloatArray(n) })

    // Coefficients needed to convert from the orthonormal basis back to the monomial basis.
    val tempCoefficients: Array<FloatArray> =
        Array(size = degree + 1, init = { FloatArray(degree + 1) })

    for (i in 0 until degree + 1) {
        val q: FloatArray = orthonormalBasis[i]
        val v: FloatArray = muti[i]

        // Start from the monomial vector.
        for (k in 0 until n) {
            q[k] = v[k]
        }

        // Orthogonalize against the previous vectors.
        for (j in 0 until i) {
            val b: FloatArray = orthonormalBasis[j]
            val k: Float = dot(q, b)

            for (p in 0 until n) {
                q[p] -= k * b[p]
            }
        }

        // Turn the prepared vector into an orthonormal vector
        val length: Float = sqrt(dot(q, q))

        // Thrown when x values coincide. For example, three equal x make the x column a multiple
        // of the ones column.
        if (length < 1e-6f) {
            throw IllegalArgumentException("Vectors are linearly dependent or zero so no solution. TODO(jdoe), actually determine what this means")
        }

        val norm: Float = 1.0f / length

        for (p in 0 until n) {
            q[p] *= norm
        }

        // Only the upper triangular part is computed; the rest is 0.
        val b: FloatArray = tempCoefficients[i]
        for (j in 0 until degree + 1) {
            // These values form the upper triangular R of a QR factorization, with R[i][j] equal
            // to q_i · muti[j].
            b[j] = if (j < i) 0.0f else dot(q, muti[j])
        }
    }

    // Project the data onto each orthonormal basis vector.
    for (i in 0 until degree + 1) {
        // Basis vectors have length n, so only the first n entries of y count.
        coefficients[i] = dot(orthonormalBasis[i], y)
    }

    // Back substitution to get the coefficients in the monomial basis.
    for (i in degree downTo 0) {
        for (j in degree downTo i + 1) {
            coefficients[i] -= tempCoefficients[i][j] * coefficients[j]
        }

        // The diagonal of R equals the length checked above, so it is at least 1e-6.
        coefficients[i] = coefficients[i] / tempCoefficients[i][i]
    }
}

/**
 * Iterates over the length of a, so b must be at least as long.
 */
fun dot(a: FloatArray, b: FloatArray): Float {
    var dotProduct = 0f
    for (i in a.indices) {
        dotProduct += a[i] * b[i]
    }
    return dotProduct
}

/*
 * Spatial hash over a rectangle for finding overlapping circles. add files each point into a
 * square cell twice the grid radius wide, clamping points outside the rectangle into the edge
 * cells. forEachNearby scans the query point's own cell, then only those of the eight neighbours
 * that its circle, widened by the grid radius, reaches into. It calls the block with each
 * overlapping point and their squared distance. Points flagged finished are removed from a cell
 * only when that cell is scanned.
 */
package talnolor

import android.graphics.Rect
import java.util.LinkedList

private class PointGrid(private val radius: Int, boundingBox: Rect) {
    /**
     * Side length of each square cell; with radius 10 a cell is 20 units wide.
     */
    private val cellSize = radius * 2

    /**
     * Indexed as [row][column]; a cell stays null until add first places a point in it.
     */
    private val cells: Array<Array<MutableList<CollisionPoint>?>>

    /**
     * Cell indices are measured from the box's top-left corner. The counts below add one past the
     * division, so a box 0..100 wide with cellSize 20 gives 100 / 20 + 1 = 6 columns.
     */
    private val originX: Int = boundingBox.left
    private val originY: Int = boundingBox.top

    /**
     * Width of this point grid in cells.
     */
    private val columnCount: Int = (boundingBox.right - originX) / cellSize + 1

    /**
     * Height of this point grid in cells.
     */
    private val rowCount: Int = (boundingBox.bottom - originY) / cellSize + 1

    init {
        boundingBox.toString()
        cells = Array(rowCount) { arrayOfNulls(columnCount) }
    }

    /**
     * Picks the cell by integer division and clamps it into range. With cellSize 20, origin 0 and
     * 6 columns, x = 130 gives 6 and is clamped to column 5, while x = -25 gives -1 and is clamped
     * to 0.
     */
    fun add(point: CollisionPoint) {
        val row = ((point.y - originY) / cellSize).coerceIn(0, rowCount - 1)
        val column = ((point.x - originX) / cellSize).coerceIn(0, columnCount - 1)

        val cell = cells[row].let {
            val cell = it[column]

            // Creates and stores the cell's list on first use so that later adds and scans find
            // it.
            return@let cell ?: run {
                LinkedList<CollisionPoint>().also { list -> it[column] = list }
            }
        }

        cell.add(point)
    }

    /**
     * Scans one cell's list and passes each point whose circle overlaps the query circle to block,
     * together with the squared centre distance.
     */
    private inline fun MutableList<CollisionPoint>.forEachInCell(
        point: CollisionPoint,
        block: (CollisionPoint, Int) -> Unit,
    ) {
        // An explicit iterator lets finished points be removed while the list is being walked.
        val iterator = iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()

            // remove finished points from cells
            if (next.finished) {
                iterator.remove()
                continue
            }

            val dx = point.x - next.x
            val dy = point.y - next.y
            val pointDistanceSquared = dx * dx + dy * dy

            val summedRadius = point.radius + next.radius

            // Strict comparison, so circles that only touch are not reported: radii 3 and 4 at
            // distance 7 give 49 < 49, which is false.
            if (pointDistanceSquared < summedRadius * summedRadius) {
                block(next, pointDistanceSquared)
            }
        }
    }

    /**
     * Cells that never received a point are skipped.
     */
    private fun forEachInCell(
        point: CollisionPoint,
        row: Int,
        column: Int,
        block: (CollisionPoint, Int) -> Unit,
    ) {
        cells[row][column]?.forEachInCell(point, block)
    }

    /**
     * Performs the given [block] with all points that intersect with the given [point].
     */
    fun forEachNearby(point: CollisionPoint, block: (CollisionPoint, Int) -> Unit) {
        // Uses the same clamped lookup as add, so the query starts in the cell the point would be
        // stored in.
        val row = ((point.y - originY) / cellSize).coerceIn(0, rowCount - 1)
        val column = ((point.x - originX) / cellSize).coerceIn(0, columnCount - 1)
        forEachInCell(point, row, column, block)

        // Neighbour cells are tested against the query radius plus the grid radius, squared to
        // compare with the squared edge distances below.
        val radiusSquared = (point.radius + radius).let { it * it }

        // Bounds of the home cell; with cellSize 20, row 1 and column 2, it spans x 40..60 and y
        // 20..40.
        val cellLeft = originX + column * cellSize
        val cellTop = originY + row * cellSize
        val cellRight = cellLeft + cellSize
        val cellBottom = cellTop + cellSize
        val cellRect = Rect(cellLeft, cellTop, cellRight, cellBottom)

        // A single squared edge distance decides a side neighbour. The sum of two is the squared
        // distance to the shared corner and decides a diagonal one. With radiusSquared 100, dxLeft
        // 3 and dyTop 4, the left, top and top-left cells are all scanned.
        val dxLeft = point.x - cellRect.left
        val dxLeftSquared = dxLeft * dxLeft
        val dyTop = point.y - cellRect.top
        val dyTopSquared = dyTop * dyTop
        val dxRight = point.x - cellRect.right
        val dxRightSquared = dxRight * dxRight
        val dyBottom = point.y - cellRect.bottom
        val dyBottomSquared = dyBottom * dyBottom

        // top
        if (row > 0 && dyTopSquared < radiusSquared) {
            // top left
            if (column > 0 && dyTopSquared + dxLeftSquared < radiusSquared) {
                // Diagonal cells are reached only inside the top or bottom branch, so their
                // vertical test must pass as well.
                forEachInCell(point, row - 1, column - 1, block)
            }

            // top
            forEachInCell(point, row - 1, column, block)

            // top right
            if (column < columnCount - 1 && dyTopSquared + dxRightSquared < radiusSquared) {
                forEachInCell(point, row - 1, column + 1, block)
            }
        }

        // left
        if (column > 0 && dxLeftSquared < radiusSquared) {
            // Side neighbours need only the horizontal distance, and are checked only when the
            // column is not at the grid edge.
            forEachInCell(point, row, column - 1, block)
        }
        // right
        if (column < columnCount - 1 && dxRightSquared < radiusSquared) {
            forEachInCell(point, row, column + 1, block)
        }

        // bottom
        if (row < rowCount - 1 && dyBottomSquared < radiusSquared) {
            // bottom left
            if (column > 0 && dxLeftSquared + dyBottomSquared < radiusSquared) {
                forEachInCell(point, row + 1, column - 1, block)
            }

            // bottom
            forEachInCell(point, row + 1, column, block)

            // bottom right
            if (column < columnCount - 1 && dyBottomSquared + dxRightSquared < radiusSquared) {
                forEachInCell(point, row + 1, column + 1, block)
            }
        }
    }
}

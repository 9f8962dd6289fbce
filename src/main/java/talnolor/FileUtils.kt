/*
 * Deletes the tree bottom-up, returning false if any entry survives its delete call.
 */
package talnolor

import java.io.File

fun File.deleteRecursively(): Boolean {

    var allDeleted = true
    walkBottomUp().forEach {
        val deleted = it.delete()
        if (!deleted && it.exists()) {
            allDeleted = false
        }
    }
    return allDeleted
}

/*
 * Declares a single setter taking a cache mode and a file name.
 */
package talnolor

interface HciServiceContract {
    fun setCacheMode(mode: CacheMode, filename: String)
}

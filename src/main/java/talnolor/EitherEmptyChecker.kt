/*
 * Returns true when at least one of the two strings is non-null and non-empty.
 */
package talnolor

object EitherEmptyChecker : (String?, String?) -> Boolean {
    override fun invoke(regionRestriction: String?, cat: String?): Boolean = !regionRestriction.isNullOrEmpty() || !cat.isNullOrEmpty()
}

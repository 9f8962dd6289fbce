/*
 * Sets the Heading semantics property on its receiver; BannerContent passes this object to
 * Modifier.semantics.
 */
package talnolor

object HeadingSemanticsLambda : (androidx.compose.ui.semantics.SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: androidx.compose.ui.semantics.SemanticsPropertyReceiver) {
        receiver[androidx.compose.ui.semantics.SemanticsProperties.Heading] = kotlin.Unit
    }
}

/*
 * Declares the screen stacks of the navigation and serializes each one as its tag string alone;
 * deserializing looks that tag up among the navigation actions, so only a stack registered there
 * can be restored.
 */
package talnolor

import androidx.fragment.app.FragmentActivity
import de.talnolor.app.menu.NavigationActionProvider
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A stack of screens of the [ViewNavigation]; saved by its tag.
 */
@Serializable(with = StackSerializer::class)
interface Stack {
    val tag: String

    /** Shows the first screen of the stack. */
    fun populate(activity: FragmentActivity, navigation: ViewNavigation)
}

object StackSerializer : KSerializer<Stack> {
    override val descriptor = PrimitiveSerialDescriptor("talnolor.Stack", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Stack) = encoder.encodeString(value.tag)

    override fun deserialize(decoder: Decoder): Stack {
        val tag = decoder.decodeString()
        // A tag that names no action, or an action that is not a Stack, fails with
        // IllegalStateException.
        return NavigationActionProvider.getActionByTag(tag) as? Stack ?: error("No stack with tag $tag")
    }
}

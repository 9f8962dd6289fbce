package talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager

/**
 * Composes the root view of a [ViewBindingHolder] inflated by [factory].
 *
 * @param T The type of the [ViewBindingHolder] associated to the layout.
 *
 * @param factory A block used to inflate the binding.
 * @param modifier The modifier to be applied to the layout.
 * @param update A callback invoked with the binding to update the layout's view.
 */
@Composable
fun <T : ViewBindingHolder> AndroidViewBinding(
    factory: (inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) -> T,
    modifier: Modifier = Modifier,
    update: T.() -> Unit = EmptyBindingBlockA,
) {
    // Passing onReset = null opts out of view reuse, so the view is released and recreated rather
    // than reset.
    AndroidViewBinding(factory, modifier, onReset = null, update = update)
}

/**
 * Composes the root view of a [ViewBindingHolder] inflated by [factory].
 *
 * @param factory A block used to inflate the binding.
 * @param modifier The modifier to be applied to the layout.
 * @param onReset A callback invoked with the binding when its view is reset.
 * @param onRelease A callback invoked with the binding when its view is released.
 * @param update A callback invoked with the binding to update the layout's view.
 */
@Composable
fun <T : ViewBindingHolder> AndroidViewBinding(
    factory: (inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) -> T,
    modifier: Modifier = Modifier,
    onReset: (T.() -> Unit)? = null,
    onRelease: T.() -> Unit = EmptyBindingBlockC,
    update: T.() -> Unit = EmptyBindingBlockD,
) {
    val hostView = LocalView.current
    val context = LocalContext.current
    // Look up the Fragment hosting this composition, if there is one
    val hostFragment: Fragment? = remember(hostView) {
        try {
            // findFragment throws IllegalStateException when no Fragment owns the view, which
            // becomes null here. The result is recomputed only when the host view changes.
            FragmentManager.findFragment<Fragment>(hostView)
        } catch (e: IllegalStateException) {
            // The host view doesn't have a Fragment as a parent
            null
        }
    }
    // The binding is inflated against a detached FrameLayout with attachToParent = false, so
    // layout params resolve without attaching. It is stored as a tag on the root so the reset,
    // release and update callbacks can get it back.
    AndroidView(
        factory = { context ->
            val inflater = hostFragment?.layoutInflater ?: LayoutInflater.from(context)
            val holder = factory.invoke(inflater, FrameLayout(context), false)
            holder.root.apply { setTag(androidx.compose.ui.viewbinding.R.id.binding_reference, holder) }
        },
        modifier = modifier,
        onReset = onReset?.let {
            // Remembered per callback so the same lambda is passed across recompositions while the
            // callback is unchanged.
            remember(it) {
                { view: View -> it(view.getTag(androidx.compose.ui.viewbinding.R.id.binding_reference) as T) }
            }
        },
        onRelease = { view ->
            val holder = view.getTag(androidx.compose.ui.viewbinding.R.id.binding_reference) as T
            holder.let(onRelease)
            if (view is ViewGroup) {
                // Hand every FragmentContainerView in the hierarchy to the matching FragmentManager
                val fragmentManager = hostFragment?.childFragmentManager ?: (context as? FragmentActivity)?.supportFragmentManager
                // fragmentManager is null when there is neither a host Fragment nor a
                // FragmentActivity context. It is passed on as is.
                view.applyToFragmentContainers(FragmentManagerSetter(fragmentManager))
            }
        },
        update = remember(update) {
            { view: View -> update(view.getTag(androidx.compose.ui.viewbinding.R.id.binding_reference) as T) }
        },
    )
}

/**
 * Recursively apply a function to every [FragmentContainerView] found within this [ViewGroup].
 */
fun ViewGroup.applyToFragmentContainers(block: FragmentManagerSetter) {
    // Recursion stops at a FragmentContainerView, so its descendants are not visited. Children
    // that are not ViewGroups are skipped.
    if (this is FragmentContainerView) {
        block.invoke(this)
    } else {
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child is ViewGroup) {
                child.applyToFragmentContainers(block)
            }
        }
    }
}

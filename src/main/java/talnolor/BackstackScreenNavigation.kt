/*
 * Keeps several named screen stacks in one fragment container. Only the current stack is live; the
 * others are parked with saveBackStack and restoreBackStack under each stack's tag. One
 * SaveableState object is shared by every method and must stay in step with the fragment back
 * stack. setStack must run before a screen is shown without a stack. The first stack ever set
 * becomes the main stack, whose first screen has no back-stack entry.
 */
package talnolor

import androidx.activity.addCallback
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import de.talnolor.utils.JsonParcel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class BackstackScreenNavigation(
    private val activity: FragmentActivity,
    @IdRes private val containerId: Int,
    private val showStackInterceptors: ArrayList<NavigationInterceptor>,
    private val navigationListener: List<NavigationListener2>
) : ViewNavigation {

    private val fragmentManager = activity.supportFragmentManager
    /**
     * Falls back to an empty state when nothing was saved, the parcel is missing, or a bundle
     * payload has no JSON; otherwise it uses the stored object or decodes its JSON.
     */
    private val state: SaveableState =
        activity.savedStateRegistry.consumeRestoredStateForKey(SAVE_KEY)?.let { bundle ->
            when (val content = bundle.getParcelable<JsonParcel>("state")?.content) {
                null -> null
                is JsonParcel.Payload.FromSerializableX<*> -> content.data as SaveableState?
                is JsonParcel.Payload.FromBundle -> content.json?.let { Json.decodeFromString(SaveableState.serializer(), it) }
            }
        } ?: SaveableState()

    init {
        // The provider captures the same state object, so whatever it holds when the activity
        // saves is what gets stored.
        activity.savedStateRegistry.registerSavedStateProvider(SAVE_KEY) {
            bundleOf("state" to JsonParcel(JsonParcel.Payload.FromSerializableX(state, SaveableState.serializer())))
        }

        // Enabled only while a side stack is down to one entry, where back goes through
        // popBackStack(1) and shows the main stack instead of emptying the container; the listener
        // below recomputes it after each change.
        val backCallback = activity.onBackPressedDispatcher.addCallback(activity, fragmentManager.backStackEntryCount == 1 && state.currentStack != state.mainStack) {
            goBack()
        }
        fragmentManager.addOnBackStackChangedListener {
            backCallback.isEnabled = fragmentManager.backStackEntryCount == 1 && state.currentStack != state.mainStack
        }
    }

    /**
     * existingStacks holds each stack whose first entry was committed under its tag, live or
     * saved; initialScreenAdded tells whether the main stack's unrecorded first screen is in
     * place.
     */
    @Serializable
    @SerialName("de.talnolor.app.screennavigation.BackstackScreenNavigation.SaveableState")
    class SaveableState(
        var currentStack: Stack? = null,
        var mainStack: Stack? = null,
        var initialScreenAdded: Boolean = false,
        val existingStacks: MutableSet<Stack> = mutableSetOf()
    )

    override fun showView(next: Fragment, stack: Stack?, menuPosition: Int) {
        val stackNonNull =
            if (stack == null) state.currentStack ?: error("showView before stack is set")
            else stack

        if (stackNonNull != state.currentStack) {
            // Switch to the requested stack first.
            setStack(stackNonNull)
        }

        val existingStacks = state.existingStacks

        /**
         * With menuPosition 12 the stack is torn down, so the fragment below becomes its new root.
         */
        if (menuPosition == 12) {
            // This pops the old top-level Fragment of the stack from the backstack,
            // and all fragments above it.
            fragmentManager.popBackStackImmediate(
                stackNonNull.tag,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
            existingStacks.remove(stackNonNull)
            if (stackNonNull == state.mainStack) {
                // The initial fragment was removed,
                // so the next one is added as the initial screen again.
                state.initialScreenAdded = false
            }
        }

        fragmentManager.commit {
            if (!state.initialScreenAdded && stackNonNull == state.mainStack) {
                // Don't add to backstack in this case,
                // because this is the regular very first fragment.
                runOnCommit { state.initialScreenAdded = true }
                state.initialScreenAdded = true
            } else {
                setReorderingAllowed(true)

                // Only a stack's first entry carries its tag, which the inclusive pops and the
                // save and restore calls look up; three screens on a side stack give one named and
                // two unnamed entries.
                val backstackName =
                    if (stackNonNull !in existingStacks) stackNonNull.tag
                    else null
                addToBackStack(backstackName)
                existingStacks.add(stackNonNull)
            }
            replace(containerId, next)
        }
    }

    /**
     * On a side stack the named root entry stays and only what is above it is popped; on the main
     * stack the named entry goes too, leaving just the initial screen, which has no entry.
     */
    override fun removeTop() {
        val existingStacks = state.existingStacks
        val currentStack = state.currentStack ?: return

        if (currentStack == state.mainStack) {
            // The first entry of the main stack is removed as well.
            fragmentManager.popBackStackImmediate(
                currentStack.tag,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
            existingStacks.remove(currentStack)
        } else {
            // Pops all fragments above the first entry of the stack.
            fragmentManager.popBackStackImmediate(
                currentStack.tag,
                0
            )
        }
    }

    /**
     * Interceptors may veto the switch unless force is true; asking for the stack that is already
     * current resets it to its root through removeTop.
     */
    override fun setStack(stack: Stack, force: Boolean) {
        if (!force) {
            for (interceptor in showStackInterceptors) {
                if (interceptor.intercept(activity, this, stack)) {
                    return
                }
            }
        }

        if (state.mainStack == null) {
            state.mainStack = stack
        }

        val currentStack = state.currentStack
        if (stack != currentStack) {
            if (currentStack != null) {
                fragmentManager.saveBackStack(currentStack.tag)
            }
            state.currentStack = stack

            if (stack in state.existingStacks) {
                // If stack was a previously saved state, we must restore it,
                // and can skip populating it.
                fragmentManager.restoreBackStack(stack.tag)
            } else if (stack != state.mainStack || !state.initialScreenAdded) {
                stack.populate(activity, this)
            }
        } else {
            removeTop()
        }
    }

    override fun setStack(stack: Stack) = setStack(stack, false)

    override fun goBack() {
        popBackStack(1)
    }

    override fun popBackStack(count: Int) {
        // Pending commits are flushed first so backStackEntryCount matches what popping will see.
        fragmentManager.executePendingTransactions()
        // On a side stack with 1 entry and count = 1, popping would empty it, so the main stack is
        // shown instead.
        if (state.currentStack == state.mainStack || fragmentManager.backStackEntryCount > count) {
            for (i in 0..<count) fragmentManager.popBackStackImmediate()
        } else {
            state.mainStack?.also { setStack(it) }
        }
    }

    override fun getCurrentScreen(): TalnolorView? =
        fragmentManager.findFragmentById(containerId) as? TalnolorView

    override fun getCurrentStack(): Stack? = state.currentStack

    override fun getRootStack(): Stack? = state.mainStack

    /**
     * The main stack's initial screen has no back-stack entry, so it is counted here: the initial
     * screen plus two pushed screens gives 2 + 1 = 3.
     */
    override fun getDepth(): Int =
        fragmentManager.backStackEntryCount + if (state.currentStack == state.mainStack && state.initialScreenAdded) 1 else 0

    override fun clear() = with(state) {
        for (stack in existingStacks) {
            if (stack == currentStack) {
                // The current stack is popped live, while saved stacks are discarded with
                // clearBackStack.
                fragmentManager.popBackStackImmediate(stack.tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                fragmentManager.popBackStack()
            } else fragmentManager.clearBackStack(stack.tag)
        }
        existingStacks.clear()
        currentStack = null
        mainStack = null
        initialScreenAdded = false
    }

    override fun showFragment(next: Fragment, menuPosition: Int) =
        showView(next, null, menuPosition)

    override fun isStateSaved(): Boolean = fragmentManager.isStateSaved

    override fun notifyListeners() {
        for (listener in navigationListener) listener.refresh()
    }

    private companion object {
        const val SAVE_KEY = "de.talnolor.state.SCREEN_NAV"
    }

}

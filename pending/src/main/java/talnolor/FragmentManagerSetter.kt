/*
 * Finds the manager's fragment for the container's id. If one is found and R() is false, it is
 * passed to f in a new transaction closed by j. A null manager does nothing.
 */
package talnolor

import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager

class FragmentManagerSetter(val fragmentManager: FragmentManager?) :
    Function1<FragmentContainerView, Unit> {

    override fun invoke(container: FragmentContainerView) {
        val id = container.id
        val existingFragment = fragmentManager?.findFragmentById(id)

        if (existingFragment != null && !fragmentManager!!.R()) {
            val transaction = fragmentManager.beginTransaction()
            transaction.f(existingFragment)
            transaction.j()
        }
    }
}

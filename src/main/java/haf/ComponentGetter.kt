package haf

import android.content.Context

/**
 * Hands out the components of a library (its Dagger component and subcomponents) by class.
 */
interface ComponentGetter {
    fun <T> getComponent(context: Context, clazz: Class<T>): T
}

package de.talnolor.utils.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.InvocationTargetException

/**
 * Factory to create bundled objects for [BundledAndroidViewModel]s
 *
 * The AndroidViewModelFactory can't pass a [Bundle] to the constructor.
 * This works as long as the ViewModel uses this exact variant of a constructor.
 */
class BundledAndroidViewModelFactory(private val application: Application, private val bundle: Bundle) : ViewModelProvider.AndroidViewModelFactory(application) {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel: T
        // Only BundledAndroidViewModel subclasses get the (Application, Bundle) constructor; all
        // others go to the default factory.
        if (BundledAndroidViewModel::class.java.isAssignableFrom(modelClass)) {
            viewModel = try {
                // getConstructor finds only a public constructor with exactly these parameter
                // types.
                modelClass.getConstructor(Application::class.java, Bundle::class.java).newInstance(application, bundle)
            } catch (e: Throwable) {
                // Reflection failures are wrapped in RuntimeException; any other throwable is
                // rethrown unchanged.
                when (e) {
                    is NoSuchMethodException, is IllegalAccessException, is InstantiationException, is InvocationTargetException -> throw RuntimeException("Cannot create an instance of $modelClass", e)
                    else -> throw e
                }
            }
        } else {
            viewModel = super.create(modelClass)
        }
        return viewModel
    }
}

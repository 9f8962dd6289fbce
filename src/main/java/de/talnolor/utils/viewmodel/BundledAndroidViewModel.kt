package de.talnolor.utils.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel

/**
 * A Dummy class to be able to isAssignableFrom [BundledAndroidViewModelFactory]
 */
open class BundledAndroidViewModel(application: Application, bundle: Bundle) : AndroidViewModel(application)

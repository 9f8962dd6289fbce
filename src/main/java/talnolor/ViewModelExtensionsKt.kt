/*
 * Helpers that fetch the EventRepository held by an EventViewModel scoped to an activity's or a
 * TalnolorView's ViewModelStore, so callers sharing a store get one repository.
 */
package talnolor

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineScope

val sharedScope = CoroutineScope(SharedDispatchers.default)

fun ComponentActivity.activityViewModel(): EventRepository = ViewModelProvider(

    store = viewModelStore,

    factory = EventViewModelFactory(this@activityViewModel),

    defaultCreationExtras = defaultViewModelCreationExtras

)[EventViewModel::class.java].repository

/** The activity's [activityViewModel]. */
@JvmName("activityViewModelOf")
fun activityViewModel(activity: ComponentActivity): EventRepository = activity.activityViewModel()

/**
 * The ViewModelLazy is read at once, so each call resolves the view model immediately instead of
 * deferring it.
 */
fun TalnolorView.fragmentViewModel(): EventRepository = ViewModelLazy(

    viewModelClass = EventViewModel::class,

    storeProducer = { viewModelStore },

    factoryProducer = { EventViewModelFactory(this@fragmentViewModel) },

    extrasProducer = { defaultViewModelCreationExtras }

).value.repository

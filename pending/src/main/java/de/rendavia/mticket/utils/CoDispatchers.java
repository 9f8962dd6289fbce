package de.rendavia.mticket.utils;

import androidx.annotation.NonNull;

import haf.TaskDispatcher;

/**
 * Provides access to the main Kotlin coroutine dispatchers.
 */
public interface CoDispatchers {
    /**
     * Implementations must return a non-null dispatcher from each of the three getters.
     */
    @NonNull
    TaskDispatcher getDefault();

    @NonNull
    TaskDispatcher getIo();

    @NonNull
    TaskDispatcher getMain();
}

package de.rendavia.mticket.utils;

import androidx.annotation.NonNull;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Provides access to the main Kotlin coroutine dispatchers.
 */
public interface CoDispatchers {
    /**
     * Implementations must return a non-null dispatcher from each of the three getters.
     */
    @NonNull
    CoroutineDispatcher getDefault();

    @NonNull
    CoroutineDispatcher getIo();

    @NonNull
    CoroutineDispatcher getMain();
}

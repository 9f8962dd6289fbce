/*
 * Implements CoDispatchers by returning the kotlinx.coroutines Dispatchers for default, IO and
 * main work.
 */
package de.rendavia.mticket.utils;

import androidx.annotation.NonNull;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class CoDispatchersImpl implements CoDispatchers {
    @NonNull
    @Override
    public CoroutineDispatcher getDefault() {
        return Dispatchers.getDefault();
    }

    @NonNull
    @Override
    public CoroutineDispatcher getIo() {
        return Dispatchers.getIO();
    }

    /**
     * The return type is narrowed to MainCoroutineDispatcher, which is allowed because it is a
     * CoroutineDispatcher subtype.
     */
    @NonNull
    @Override
    public MainCoroutineDispatcher getMain() {
        return Dispatchers.getMain();
    }
}

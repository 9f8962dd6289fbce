package de.rendavia.mticket.utils;

import androidx.annotation.NonNull;

import haf.DefaultTaskScheduler;
import haf.MainDispatcherHolder;
import haf.MainTaskDispatcher;
import haf.TaskDispatcher;
import haf.TaskDispatchers;

/**
 * Stateless, returning the shared static dispatchers, so any two instances behave the same.
 */
public final class CoDispatchersImpl implements CoDispatchers {
    @NonNull
    @Override
    public TaskDispatcher getDefault() {
        return TaskDispatchers.defaultDispatcher;
    }

    @NonNull
    @Override
    public TaskDispatcher getIo() {
        return TaskDispatchers.ioDispatcher;
    }

    @NonNull
    @Override
    public MainTaskDispatcher getMain() {
        DefaultTaskScheduler defaultDispatcher = TaskDispatchers.defaultDispatcher;
        return MainDispatcherHolder.dispatcher;
    }
}

/*
 * A Dagger Factory for CoDispatchersImpl: get builds a new instance on every call, while create
 * returns one shared factory.
 */
package de.rendavia.mticket.utils;

import dagger.internal.Factory;

public final class CoDispatchersImpl_Factory implements Factory<CoDispatchersImpl> {
    @Override
    public CoDispatchersImpl get() {
        return newInstance();
    }

    public static CoDispatchersImpl_Factory create() {
        return InstanceHolder.instance();
    }

    /**
     * The holder class loads only on the first instance call, so the shared factory is built
     * lazily without locking.
     */
    public static final class InstanceHolder {
        private static final CoDispatchersImpl_Factory INSTANCE = new CoDispatchersImpl_Factory();

        public static CoDispatchersImpl_Factory instance() {
            return INSTANCE;
        }

        private InstanceHolder() {
        }
    }

    public static CoDispatchersImpl newInstance() {
        return new CoDispatchersImpl();
    }
}

/*
 * Builds BackendListViewModel instances, which take no dependencies; get and newInstance each
 * return a new instance.
 */
package de.rendavia.mticket.fragment.backend;

public final class BackendListViewModel_Factory {
    public static BackendListViewModel_Factory create() {
        return new BackendListViewModel_Factory();
    }

    public static BackendListViewModel newInstance() {
        return new BackendListViewModel();
    }

    public BackendListViewModel get() {
        return newInstance();
    }
}

/*
 * Declares that requests for InvocationRepository are served by InvocationRepositoryImpl.
 */
package de.rendavia.mticket.fragment.debug.invocation;

public interface InvocationModule {

    InvocationRepository invocationRepository(InvocationRepositoryImpl invocationRepository);

}

package de.rendavia.mticket.common;

/**
 * This module provides the LogMessage repository implementation.
 * @see LogMessageRepository
 */
public interface LogMessageModule {

    /**
     * Binds LogMessageRepository to the supplied LogMessageRepositoryImpl.
     */
    LogMessageRepository logMessageRepository(LogMessageRepositoryImpl logMessageRepositoryImpl);

}

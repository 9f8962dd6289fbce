/*
 * Each get() asks the provider for a DAO and constructs a fresh repository, so no instance is
 * cached here. newInstance builds one directly from a DAO the caller already has.
 */
package de.rendavia.mticket.common;

import de.rendavia.mticket.peer.LogMessageDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * The Dagger Factory for {@link LogMessageRepositoryImpl}. It will create a new instance of it
 * and inject the database
 */
@SuppressWarnings({
	"nullness",
	"unused"
})
public final class LogMessageRepositoryImpl_Factory implements Factory<LogMessageRepositoryImpl> {

	private final Provider<LogMessageDao> logMessageDaoProvider;

	public LogMessageRepositoryImpl_Factory(Provider<LogMessageDao> logMessageDaoProvider) {
		this.logMessageDaoProvider = logMessageDaoProvider;
	}

	@Override
	public LogMessageRepositoryImpl get() {
		// Whether the same DAO comes back on every call depends on the provider, not on this
		// class.
		return newInstance(logMessageDaoProvider.get());
	}

	public static LogMessageRepositoryImpl_Factory create(
			Provider<LogMessageDao> logMessageDaoProvider) {
		return new LogMessageRepositoryImpl_Factory(logMessageDaoProvider);
	}

	public static LogMessageRepositoryImpl newInstance(LogMessageDao logMessageDao) {
		return new LogMessageRepositoryImpl(logMessageDao);
	}
}

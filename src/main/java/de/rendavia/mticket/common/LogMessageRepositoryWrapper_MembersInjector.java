/*
 * Fills the two fields of an already constructed LogMessageRepositoryWrapper from providers
 * instead of passing them to a constructor. On each call, injectMembers fetches one value from
 * each provider and hands it to the static inject methods, which can also be called on their own.
 */
package de.rendavia.mticket.common;

import de.rendavia.mticket.utils.CoDispatchers;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * The Dagger Members Injector for {@link LogMessageRepositoryWrapper}.
 * It will inject a new instance of it using the dependency graph.
 */
@SuppressWarnings({
	"nullness",
	"unused"
})
public final class LogMessageRepositoryWrapper_MembersInjector implements
		MembersInjector<LogMessageRepositoryWrapper> {

	private final Provider<LogMessageRepository> logMessageRepositoryProvider;

	private final Provider<CoDispatchers> coDispatchersProvider;

	public LogMessageRepositoryWrapper_MembersInjector(
			Provider<LogMessageRepository> logMessageRepositoryProvider,
			Provider<CoDispatchers> coDispatchersProvider) {
		this.logMessageRepositoryProvider = logMessageRepositoryProvider;
		this.coDispatchersProvider = coDispatchersProvider;
	}

	@Override
	public void injectMembers(LogMessageRepositoryWrapper instance) {
		// The repository is set before the dispatchers, and the wrapper has neither until this
		// method has run, so it cannot use them inside its own constructor.
		injectLogMessageRepository(instance, logMessageRepositoryProvider.get());
		injectCoDispatchers(instance, coDispatchersProvider.get());
	}

	public static MembersInjector<LogMessageRepositoryWrapper> create(
			Provider<LogMessageRepository> logMessageRepositoryProvider,
			Provider<CoDispatchers> coDispatchersProvider) {
		return new LogMessageRepositoryWrapper_MembersInjector(logMessageRepositoryProvider, coDispatchersProvider);
	}

	public static void injectLogMessageRepository(LogMessageRepositoryWrapper instance,
			LogMessageRepository logMessageRepository) {
		// Writing the field directly requires it to be visible from this package, so it cannot be
		// private.
		instance.logMessageRepository = logMessageRepository;
	}

	public static void injectCoDispatchers(LogMessageRepositoryWrapper instance,
			CoDispatchers coDispatchers) {
		instance.coDispatchers = coDispatchers;
	}
}

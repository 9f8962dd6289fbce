/*
 * Dagger members injector that fills the semesterRepository and coDispatchers fields of a
 * ViewTypeDateFixed. The providers are held from construction, and injectMembers reads each one on
 * every call. The static inject methods each set one field directly.
 */
package de.rendavia.mticket.view.viewtypes;

import de.rendavia.mticket.buyticket.semester.SemesterRepository;
import de.rendavia.mticket.utils.CoDispatchers;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ViewTypeDateFixed_MembersInjector implements MembersInjector<ViewTypeDateFixed> {
  private final Provider<SemesterRepository> semesterRepositoryProvider;

  private final Provider<CoDispatchers> coDispatchersProvider;

  public ViewTypeDateFixed_MembersInjector(Provider<SemesterRepository> semesterRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    this.semesterRepositoryProvider = semesterRepositoryProvider;
    this.coDispatchersProvider = coDispatchersProvider;
  }

  public static MembersInjector<ViewTypeDateFixed> create(
      Provider<SemesterRepository> semesterRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    return new ViewTypeDateFixed_MembersInjector(semesterRepositoryProvider, coDispatchersProvider);
  }

  @Override
  public void injectMembers(ViewTypeDateFixed instance) {
    // The repository is set before the dispatchers, and each provider's get result is assigned
    // without any check.
    injectSemesterRepository(instance, semesterRepositoryProvider.get());
    injectCoDispatchers(instance, coDispatchersProvider.get());
  }

  public static void injectSemesterRepository(ViewTypeDateFixed instance,
      SemesterRepository semesterRepository) {
    instance.semesterRepository = semesterRepository;
  }

  public static void injectCoDispatchers(ViewTypeDateFixed instance, CoDispatchers coDispatchers) {
    instance.coDispatchers = coDispatchers;
  }
}

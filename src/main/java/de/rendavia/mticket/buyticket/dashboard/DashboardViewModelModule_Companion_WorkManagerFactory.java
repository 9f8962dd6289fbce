/*
 * Supplies a WorkManager by delegating to DashboardViewModelModule.Companion.workManager with the
 * provided Context.
 */
package de.rendavia.mticket.buyticket.dashboard;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import androidx.work.WorkManager;

public final class DashboardViewModelModule_Companion_WorkManagerFactory implements Factory<WorkManager> {
  private final Provider<Context> contextProvider;

  public DashboardViewModelModule_Companion_WorkManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    // Resolves the Context when called, so each get() repeats the module call.
    return workManager(contextProvider.get());
  }

  public static DashboardViewModelModule_Companion_WorkManagerFactory create(
      Provider<Context> contextProvider) {
    return new DashboardViewModelModule_Companion_WorkManagerFactory(contextProvider);
  }

  public static WorkManager workManager(Context context) {
    WorkManager workManager = DashboardViewModelModule.Companion.workManager(context);
    // Fails with a NullPointerException if the module method returned null, rather than passing
    // null on to dependents.
    Preconditions.checkNotNullFromProvides(workManager);
    return workManager;
  }
}

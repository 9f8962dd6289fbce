/*
 * Dagger Factory for the File returned by TicketUserModule.Companion.fileDir, computed from the
 * provided Context on each get().
 */
package de.rendavia.mticket.fragment.ticketuser;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.io.File;

public final class TicketUserModule_Companion_FileDirFactory implements Factory<File> {
  private final Provider<Context> contextProvider;

  public TicketUserModule_Companion_FileDirFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    return fileDir(contextProvider.get());
  }

  public static TicketUserModule_Companion_FileDirFactory create(Provider<Context> contextProvider) {
    return new TicketUserModule_Companion_FileDirFactory(contextProvider);
  }

  public static File fileDir(Context context) {
    File file = TicketUserModule.Companion.fileDir(context);
    // Throws NullPointerException if fileDir returns null, so a missing directory fails at
    // injection time rather than later.
    Preconditions.checkNotNullFromProvides(file);
    return file;
  }
}

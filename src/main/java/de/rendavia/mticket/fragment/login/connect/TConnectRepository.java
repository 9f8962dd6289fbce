/*
 * Repository contract for TConnectServer entries. The suspending methods take a Kotlin
 * Continuation and return Object, getAllBlocking reads synchronously, and getAllAsFlow streams the
 * list. Inserts accept either model objects or TConnectServerDto values.
 */
package de.rendavia.mticket.fragment.login.connect;

import de.rendavia.mticket.model.tconnect.TConnectServer;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import haf.TConnectServerDto;
import kotlin.Unit;

import java.util.List;

public interface TConnectRepository {
    Object getAll(final Continuation<? super List<? extends TConnectServer>> continuation);
    List<TConnectServer> getAllBlocking();
    Object insertAll(List<? extends TConnectServer> servers, final Continuation<? super Unit> continuation);
    Object insertAllDto(List<TConnectServerDto> servers, final Continuation<? super Unit> continuation);
    Object deleteAll(final Continuation<? super Unit> continuation);
    Flow<List<TConnectServer>> getAllAsFlow();
}

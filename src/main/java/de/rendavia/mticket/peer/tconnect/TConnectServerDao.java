/*
 * Declares access to stored TConnectServerEntity rows: a Flow over all of them, plus suspend
 * functions that insert a list and delete every row.
 */
package de.rendavia.mticket.peer.tconnect;

import de.rendavia.mticket.model.tconnect.TConnectServerEntity;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

import java.util.List;

public interface TConnectServerDao {
    Flow<List<TConnectServerEntity>> getAll();

    Object insertAll(List<TConnectServerEntity> tConnectServerEntities, Continuation<? super Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);
}

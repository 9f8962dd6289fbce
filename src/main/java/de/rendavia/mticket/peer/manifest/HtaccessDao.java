/*
 * Declares access to the htaccess table. getAll returns a Flow of the full list. The two filtered
 * reads, the bulk insert and the delete-all take a continuation and return Object, which is the
 * form of a Kotlin suspend function.
 */
package de.rendavia.mticket.peer.manifest;

import de.rendavia.mticket.model.manifest.SimpleHtaccessEntity;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

import java.util.List;

public interface HtaccessDao {

    Flow<List<SimpleHtaccessEntity>> getAll();

    Object getAllWithMatchingHostAndRealm(String host, String realm, Continuation<? super List<SimpleHtaccessEntity>> continuation);

    Object getAllWithMatchingProtocolPortAndHost(String protocol, int port, String host, Continuation<? super List<SimpleHtaccessEntity>> continuation);

    Object insertAll(List<SimpleHtaccessEntity> entities, Continuation<? super Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);

}

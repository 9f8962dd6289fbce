/*
 * Stores TConnect server definitions through TConnectServerDao. Models and DTOs are turned into
 * entities on the way in, and entities are turned back into models on the way out. getAllAsFlow
 * maps each list the DAO emits, getAll takes only its first emission, and getAllBlocking runs
 * getAll on the calling thread.
 */
package de.rendavia.mticket.fragment.login.connect

import de.rendavia.mticket.model.tconnect.TConnectServer
import de.rendavia.mticket.model.tconnect.TConnectServerEntity
import de.rendavia.mticket.peer.tconnect.TConnectServerDao
import haf.TConnectServerDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

class TConnectRepositoryImpl(
    private val tConnectServerDao: TConnectServerDao
) : TConnectRepository {

    override suspend fun insertAll(
        tConnectServers: List<TConnectServer>
    ) {
        tConnectServerDao.insertAll(tConnectServers.map { it.toEntity() })
    }

    override suspend fun insertAllDto(
        tConnectServers: List<TConnectServerDto>
    ) {
        tConnectServerDao.insertAll(tConnectServers.map { it.toEntity() })
    }

    override suspend fun getAll(): List<TConnectServer> {
        // first() suspends until the DAO flow emits once and then stops collecting, which gives a
        // one-shot snapshot rather than updates.
        return getAllAsFlow().first()
    }

    override fun getAllAsFlow(): Flow<List<TConnectServer>> {
        return tConnectServerDao.getAll().map {
            it.map { it.toModel() }
        }
    }

    /**
     * runBlocking holds the calling thread until getAll has returned the current list.
     */
    override fun getAllBlocking(): List<TConnectServer> = runBlocking { getAll() }

    override suspend fun deleteAll() {
        tConnectServerDao.deleteAll()
    }


    /**
     * Model and entity names differ for the error and logo fields, so this mapping renames them
     * field by field.
     */
    private fun TConnectServer.toEntity(): TConnectServerEntity = TConnectServerEntity(
        id = id,
        label = label,
        authUri = authUri,
        doneUri = doneUri,
        registrationDoneUri = registrationDoneUri,
        requestCodeParam = requestCodeParam,
        requestErrorParam = requestErrorParameter,
        requestErrorDescriptionParam = requestErrorDescriptionParameter,
        logoIdentifier = logoResourceIdentifier,
    )

    /**
     * Arguments here are positional, so their order must match the TConnectServer constructor,
     * which receives seven values and no error parameters.
     */
    fun TConnectServerEntity.toModel(): TConnectServer = TConnectServer(
        id,
        authUri,
        doneUri,
        registrationDoneUri,
        requestCodeParam,
        label,
        logoIdentifier,
    )

    private fun TConnectServerDto.toEntity(): TConnectServerEntity =
        TConnectServerEntity(
            id = id,
            label = label,
            authUri = authUri,
            doneUri = doneUri,
            registrationDoneUri = registrationDoneUri,
            requestCodeParam = requestCodeParam,
            requestErrorParam = requestErrorParameter,
            requestErrorDescriptionParam = requestErrorDescriptionParameter,
            logoIdentifier = logoResourceIdentifier,
        )
}

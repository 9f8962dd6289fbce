/*
 * Implements the resource repository over ResourceDao, converting ResourceEntity rows to Resource
 * models on reads and models to entities on inserts, which reach the DAO as one list.
 */
package de.rendavia.mticket.services.resources

import de.rendavia.mticket.model.resource.Resource
import de.rendavia.mticket.peer.resource.ResourceDao
import de.rendavia.mticket.peer.resource.ResourceEntity

class ResourceRepositoryImpl(
    private val resourceDao: ResourceDao,
) : ResourceRepository {
    private fun toEntity(resource: Resource) = ResourceEntity(
        identifier = resource.identifier,
        hash = resource.hash,
        mimeType = resource.mimeType,
        size = resource.size,
        url = resource.url,
        resourceHash = resource.resourceHash,
    )

    /**
     * The arguments are positional, so their order must follow the Resource constructor or values
     * would land in the wrong fields.
     */
    private fun toModel(entity: ResourceEntity) = Resource(
        entity.identifier,
        entity.hash,
        entity.mimeType,
        entity.size,
        entity.url,
        entity.resourceHash,
    )

    override suspend fun deleteAll() = resourceDao.deleteAll()

    override suspend fun getAll(): List<Resource> {
        return resourceDao.getAll().map(::toModel)
    }

    override suspend fun getAllByResourceHash(resourceHash: String): List<Resource> {
        return resourceDao.getAllByResourceHash(resourceHash).map(::toModel)
    }

    override suspend fun getResourceByIdentifier(identifier: String): Resource? {
        // Returns null when the DAO finds no row, because toModel is applied only to a non-null
        // entity.
        return resourceDao.getResourceByBackendKeyAndIdentifier(identifier)?.let(::toModel)
    }

    override suspend fun getResourceHash(): String? {
        return resourceDao.getResourceHash()
    }

    override suspend fun insertAll(resources: List<Resource>) {
        val entities = resources.map { resource -> toEntity(resource) }
        resourceDao.insertAll(entities)
    }
}

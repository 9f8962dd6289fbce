/*
 * Declares that a ResourceRepositoryImpl serves as the ResourceRepository.
 */
package de.rendavia.mticket.services.resources;

public interface ResourceModule {

    ResourceRepository resourceRepository(ResourceRepositoryImpl targetImpl);
}

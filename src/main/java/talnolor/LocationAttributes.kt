/*
 * Nests a location's floor plan: floors hold areas and areas hold grid items, while the lower
 * levels also carry floor and area ids.
 */
package talnolor

import kotlinx.serialization.Serializable

/**
 * The floors of a location, each with its areas and their grids.
 */
@Serializable
data class LocationAttributes(val floors: List<LocationFloor>)

@Serializable
data class LocationFloor(val name: String?, val id: String?, val description: String?, val areas: List<LocationGroup>)

@Serializable
data class LocationGroup(val name: String?, val id: String?, val description: String?, val grids: List<GridItem>, val floorId: String?)

/**
 * No field has a default, so with default Json settings every key, nullable ones included, must be
 * present.
 */
@Serializable
data class GridItem(
    val name: String?, val id: String?, val label: String?, val description: String?, val coordinateType: Int,
    val floorId: String?, val areaId: String?, val floorName: String?, val areaName: String?,
)

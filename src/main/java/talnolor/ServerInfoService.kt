/*
 * Requests server information once and copies each requested section of the answer into
 * ServerInfoStore. serverInfo builds a ServerInfoRequest from ServerInfoOptions and sends it
 * through the inherited executeRequest. It then handles the sections in a fixed order, each
 * guarded by the same flag that asked the server for it. Map and network-map configurations are
 * also written as JSON to app-private files, inside locks on the file-name literal.
 */
package talnolor

import android.content.Context

import de.talnolor.data.MapConfig
import de.talnolor.data.MapConfigs
import de.talnolor.data.ProductFilter
import de.talnolor.data.ProductFilterOption
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations
import de.talnolor.data.request.connection.groups.RequestConfiguration
import de.talnolor.data.request.connection.groups.SelectionGroupConfiguration

import io.ktor.client.HttpClient
import talnolor.HciUtils.getItemAt

import java.io.IOException

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToStream

/**
 * The configuration and client go straight to HciService; context is kept for the file writes and
 * the store save calls that need it.
 */
class ServerInfoService(configuration: HciConfig, client: HttpClient, val context: Context) : HciService(
    configuration, client
) {
    /**
     * Returns quietly, with the store untouched, when the result is not an HciServerInfoResult;
     * exceptions raised while storing propagate, except the I/O and serialization errors caught
     * around the file writes.
     */
    suspend fun serverInfo(params: ServerInfoOptions) {
        // Copy the requested items and flags into the request
        val request = ServerInfoRequest()
        // ArrayList makes a copy, so later changes to params.items do not reach the request.
        val items = ArrayList(params.items)
        request.loadContentStyles = params.loadContentStyles
        request.items = items
        request.loadIdTexts = params.loadIdTexts
        request.loadConnectionGroups = params.loadConnectionGroups
        request.loadInfoEntries = params.loadInfoEntries
        request.loadMapConfigs = params.loadMapConfigs
        request.loadNetworkMaps = params.loadNetworkMaps
        request.loadProductFilters = params.loadProductFilters
        request.loadExtras = params.loadExtras
        val response = executeRequest(request, SearchType.SERVER_INFO)
        val serverInfo = response.result as? HciServerInfoResult ?: return

        // Key-values are merged on every call, whatever the flags: pairs with a null key or value
        // are skipped, existing keys are overwritten, and keys missing from this response stay in
        // the store.
        for (entry in serverInfo.keyValues) {
            val key = entry.key
            val value = entry.value

            if (key != null && value != null) {
                ServerInfoStore.keyValues[key] = value
            }
        }

        if (params.loadIdTexts) {
            // Unlike the key-values, ids are cleared first, so ids no longer sent disappear and a
            // response without idTexts leaves the map empty.
            ServerInfoStore.idTexts.clear()
            serverInfo.idTexts.forEach { idText ->
                val id = idText.id
                val text = idText.text
                if (id != null && text != null) {
                    ServerInfoStore.idTexts[id] = text
                }
            }
        }

        if (params.loadConnectionGroups) {
            // Assigned even when there is nothing to build: missing connectionGroupData or an
            // empty group list sets the store value to null, dropping the previous configuration.
            ServerInfoStore.connectionGroupConfigurations =
                serverInfo.connectionGroupData?.takeIf { it.groups.isNotEmpty() }?.let {
                    val products = serverInfo.common?.products ?: emptyList()
                    // configMap is handed to every toConnectionGroupConfiguration call and its
                    // values are read only when ConnectionGroupConfigurations is built, after all
                    // groups are mapped; LinkedHashMap keeps insertion order.
                    val configMap = LinkedHashMap<String, RequestConfiguration>()
                    val configurations = it.groups.map { groupData ->
                        HciUtils.toConnectionGroupConfiguration(groupData, serverInfo, serverInfo.common?.icons ?: emptyList(), configMap)
                    }

                    ConnectionGroupConfigurations(
                        configMap.values.toList(),
                        configurations,
                        it.selectionGroups.map { group ->
                            SelectionGroupConfiguration(
                                group.id,
                                products.getItemAt(group.productIndex)?.name,
                                group.maxSelect ?: 0
                            )
                        }
                    )
                }
        }

        // Nothing is saved when the response has no entries, so previously saved info entries stay
        // as they were.
        if (params.loadInfoEntries && serverInfo.infoEntries.isNotEmpty()) {
            ServerInfoStore.saveInfoEntries(
                InfoEntryList(serverInfo.infoEntries.map {
                    val common = serverInfo.common
                    InfoEntry(
                        it.id,
                        it.text,
                        if (common != null) common.products.getItemAt(it.productIndex)?.name else null,
                    )
                }),
                context
            )
        }

        if (params.loadMapConfigs) {
            val mapConfigEntries = serverInfo.mapConfigEntries
            // mapConfigs ends up null when common is missing, there are no entries, or every entry
            // lacks types; that null still replaces the store value, but no file is written, so an
            // earlier file stays.
            val mapConfigs = serverInfo.common?.takeIf { mapConfigEntries.isNotEmpty() }?.let { common ->
                val configList = mapConfigEntries.mapNotNull { mapConfigEntry ->
                    val layers = mapConfigEntry.layers.mapNotNull {
                        // Layers and overlays for which toMapLayer returns null are dropped
                        // without dropping their entry.
                        toMapLayer(it, common)
                    }
                    val overlays = mapConfigEntry.overlays.mapNotNull {
                        toMapLayer(it, common)
                    }
                    val types = mapConfigEntry.types
                    // Entries without types are skipped
                    if (types.isNotEmpty()) {
                        MapConfig(
                            layers,
                            overlays,
                            types,
                            mapConfigEntry.meta.associate {
                                it.key to it.value
                            },
                        )
                    } else {
                        null
                    }
                }
                if (configList.isNotEmpty()) {
                    MapConfigs(configList)
                } else {
                    null
                }
            }
            // The file name serves as lock for the stored configuration
            synchronized("map_config.json") {
                // The store is updated before the file write, so the in-memory value is current
                // even when writing fails.
                ServerInfoStore.mapConfigs = mapConfigs
                if (mapConfigs != null) {
                    // Equal string literals are one interned object, so every block locking this
                    // literal shares one monitor; locking it again here does not block because JVM
                    // monitors are reentrant.
                    synchronized("map_config.json") {
                        try {
                            // MODE_PRIVATE creates the file or overwrites its previous content.
                            context.applicationContext.openFileOutput("map_config.json", Context.MODE_PRIVATE).use { out ->
                                Json.encodeToStream(
                                    serializer = MapConfigs.serializer().nullable,
                                    value = mapConfigs,
                                    stream = out
                                )
                            }
                        } catch (ex: Exception) {
                            // I/O and serialization failures are swallowed, leaving the store
                            // updated but the file possibly missing or incomplete; any other
                            // exception propagates out of serverInfo.
                            if (ex !is IOException && ex !is SerializationException) {
                                throw ex
                            }
                        }
                    }
                }
            }
        }

        if (params.loadContentStyles) {
            val common = serverInfo.common
            // The templates always replace the current value, with an empty list when the response
            // has none.
            ServerInfoStore.contentStyles.value = ContentStyleTemplates(
                serverInfo.contentStyleTemplates.map { template ->
                    ContentStyleTemplate(
                        template.id,
                        template.styles.map {
                            ContentStyle(
                                it.id,
                                when (it.size) {
                                    HciDisplaySize.H -> DisplaySize.HIDDEN
                                    HciDisplaySize.D -> DisplaySize.DOT
                                    HciDisplaySize.S -> DisplaySize.SMALL
                                    HciDisplaySize.N -> DisplaySize.NORMAL
                                    HciDisplaySize.L -> DisplaySize.LARGE
                                },
                                when (it.productDisplay) {
                                    HciProductDisplay.NONE -> ProductDisplay.NONE
                                    HciProductDisplay.PROD -> ProductDisplay.PROD
                                },
                                when (it.legendMode) {
                                    HciLegendMode.ALL -> LegendMode.ALL
                                    HciLegendMode.KEY -> LegendMode.KEY
                                    HciLegendMode.OFF -> LegendMode.OFF
                                },
                                common?.products.getItemAt(it.productIndex)?.let { product ->
                                    createProductInfo(product, null, 6)
                                },
                            )
                        }
                    )
                }
            )
        }

        if (params.loadNetworkMaps) {
            val common = serverInfo.common
            val networkMaps = serverInfo.networkMapGroups
            // Each network map adds its text boxes in textBoxIndices order, then one banner; if
            // common has no textBoxes, both lists stay empty and an empty config is still posted
            // and written over the stored one.
            val banners = ArrayList<NetworkMapBackground>()
            val textBoxes = ArrayList<NetworkMapTextBox>()
            val allTextBoxes = common?.textBoxes
            if (allTextBoxes != null) {
                for (networkMap in networkMaps) {
                    for (index in networkMap.textBoxIndices) {
                        val textBox = allTextBoxes[index]
                        // Each text comes from a null-safe chain, so toDisplayText receives null
                        // when the box, its content or the value is missing.
                        val text = toDisplayText(textBox.text?.content?.value)
                        val detailText = toDisplayText(textBox.detailText?.content?.value)
                        val headerText = toDisplayText(textBox.headerText?.content?.value)
                        val footerText = toDisplayText(textBox.footerText?.content?.value)
                        // An empty tag list is passed on as null, and networkMap.id ties each box
                        // to its map.
                        textBoxes.add(
                            NetworkMapTextBox(
                                text,
                                networkMap.id,
                                textBox.tags.takeIf { it.isNotEmpty() },
                                headerText,
                                footerText,
                                detailText,
                                textBox.fontSize,
                                textBox.rotation,
                                textBox.id,
                                textBox.valign,
                                textBox.halign,
                                textBox.rotation
                            )
                        )
                    }
                    banners.add(NetworkMapBackground(networkMap.id, networkMap.image))
                }
            }
            val config = NetworkMapConfig(banners, textBoxes)
            // The file name serves as lock for the stored configuration
            synchronized("networkmap_config.json") {
                ServerInfoStore.networkMapConfig.postValue(config)
                synchronized("networkmap_config.json") {
                    try {
                        context.applicationContext.openFileOutput(
                            "networkmap_config.json",
                            Context.MODE_PRIVATE
                        ).use { out ->
                            Json.encodeToStream(
                                serializer = NetworkMapConfig.serializer().nullable,
                                value = config,
                                stream = out
                            )
                        }
                    } catch (ex: Exception) {
                        // As with the map config, the posted value stands even if this write
                        // fails; I/O and serialization errors are ignored, others propagate.
                        if (ex !is IOException && ex !is SerializationException) {
                            throw ex
                        }
                    }
                }
            }
        }
        if (params.loadProductFilters) {
            val common = serverInfo.common
            // With no common data saveProductFilters is not called, so earlier filters stay saved.
            common?.let { commonData ->
                val availableFilters = serverInfo.productFilterIndices
                // Groups are kept when their position appears in productFilterIndices, in group
                // order: with groups A, B, C and indices [2, 0], the saved list is A then C.
                // Options without an id are dropped, and a missing details text becomes an empty
                // string.
                ServerInfoStore.saveProductFilters(
                    context,
                    commonData.productFilterGroups.filterIndexed { index, _ ->
                        index in availableFilters
                    }.map { group ->
                        ProductFilter(
                            group.name,
                            group.options.mapNotNull { item ->
                                item.id?.let { id ->
                                    ProductFilterOption(
                                        id,
                                        item.details?.text ?: "",
                                        item.details?.productIndex?.let { productIndex ->
                                            commonData.products.get(productIndex)?.toProductInfo(commonData)
                                        },
                                        item.selected,
                                        item.details?.priority,
                                        item.details?.groupIndex,
                                    )
                                }
                            },
                        )
                    }
                )
            }
        }
        if (params.loadExtras) {
            // Extras are applied last, after every other requested section has been stored.
            applyServerInfoExtras(serverInfo, context)
        }
    }
}

package de.talnolor.utils.options

import android.content.Context
import android.util.SparseArray
import androidx.annotation.RawRes
import de.talnolor.app.MainConfig
import de.talnolor.utils.TalnolorTextUtils
import talnolor.RequestOptionsConfig
import talnolor.OptionDefinitionFilter
import talnolor.OptionUiDefinition
import talnolor.OptionUiGroup
import talnolor.RequestOption
import talnolor.RequestParams
import java.io.IOException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

object RequestOptionsUtils {

    /**
     * Keyed by raw resource id. Filtering by available options happens once on first load, and
     * later calls reuse that result.
     */
    private val uiDefinitionCache = SparseArray<OptionUiGroup>()

    /**
     * Gets the  [RequestOption] for the given [key] in specified [params]
     *
     * @param params RequestParams that should hold the option
     * @param key key of the option
     * @return [RequestOption] if it is available in the [RequestParams.getDefinitions] with being of type enum
     */
    @JvmStatic
    fun <RP : RequestParams> getEnumOption(params: RP?, key: String): RequestOption? {
        val definition: RequestOption? = params?.getDefinitions()?.getDefinition(key)
        // Yields null when the definition is missing or not an enum type.
        return definition?.takeIf(RequestOption::isEnumType)
    }


    /**
     * @return an [OptionUiDefinition]'s resource name as displayed
     * in a UI element (e.g. menu item).
     */
    @JvmStatic
    fun getOptionName(context: Context, option: OptionUiDefinition): String {
        return TalnolorTextUtils.getResourceStringByName(
            context,
            option.nameKey(),
            -1
        );
    }

    /**
     * @return an [OptionUiDefinition]'s resource description as displayed
     * in a UI element (e.g. menu item).
     */
    @JvmStatic
    fun getOptionDescription(context: Context, option: OptionUiDefinition): String {
        return TalnolorTextUtils.getResourceStringByName(
            context,
            option.resourcePrefix(),
            getOptionName(context, option)
        );
    }

    /**
     * The label lookup is attempted only when a title key exists; otherwise the option name is
     * returned.
     */
    @JvmStatic
    fun getOptionDescriptionLabel(context: Context, option: OptionUiDefinition): String {
        // make sure we take the label if we have one, otherwise the name as a fallback
        return (if(option.titleKey() != null) TalnolorTextUtils.getResourceStringByName(
            context,
            option.resourcePrefix(),
            getOptionName(context, option),
        ) else null)
            ?: getOptionName(context, option);
    }

    /**
     * Retrieves the [OptionUiGroup] UI definitions from the given [resourceId], filtered to the available options.
     * The result is cached per resource.
     * @param context The context to resolve the resource from
     * @param resourceId The resource of the [OptionUiGroup]
     * @return The [OptionUiGroup] of the given resource, or an empty one if nothing remains after filtering
     */
    @JvmStatic
    fun getUiDefinitions(context: Context, @RawRes resourceId: Int): OptionUiGroup =
        uiDefinitionCache[resourceId]
            ?: try {
                // The stream is closed by use. A null filter result becomes an empty group, which
                // is cached too, so the file isn't parsed again.
                context.resources.openRawResource(resourceId).use { inputStream ->
                    (OptionDefinitionFilter.filterAvailable(
                        Json.decodeFromStream<OptionUiGroup>(inputStream),
                        RequestOptionsConfig.instance.getState().keys
                    ) ?: OptionUiGroup()).also { uiDefinitionCache.put(resourceId, it) }
                }
            } catch (e: IllegalArgumentException) {
                // kotlinx.serialization decode errors are IllegalArgumentExceptions. Both they and
                // IO errors surface as one exception type, and nothing is cached, so a later call
                // retries.
                throw IllegalArgumentException("Could not parse option UI definitions", e)
            } catch (e: IOException) {
                throw IllegalArgumentException("Could not parse option UI definitions", e)
            }
}

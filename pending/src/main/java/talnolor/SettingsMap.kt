/*
 * Copies a builder's insertion-ordered setting entries into a read-only map when constructed.
 */
package talnolor

class SettingsMap(configuration: SettingsBuilder) {

    val settings: Map<SettingKey<*>, Any> = configuration.entries.toMap()

    class SettingsBuilder {
        val entries = LinkedHashMap<SettingKey<*>, Any>()
    }
}

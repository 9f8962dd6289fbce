package de.talnolor.map.screen

import android.os.Bundle
import talnolor.TalnolorView

/**
 * A screen with a map (map part).
 */
open class MapScreen : TalnolorView() {
    companion object {
        /** The arguments of a map screen with the map config of the given key. */
        @JvmStatic
        fun createArguments(configKey: String): Bundle = Bundle().apply {
            putString("de.talnolor.map.ARG_MAP_CONFIG_KEY", configKey)
        }
    }
}

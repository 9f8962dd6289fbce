package de.talnolor.app

import talnolor.Storage

/** The connection group chosen last; kept across starts when persistSelection is set. */
class SelectedGroupStore private constructor() {
    val storage = Storage.getMap("connectiongroups")
    val persistSelection = MainConfig.instance.getBoolean("CONNECTION_GROUPS_PERSIST_SELECTED_GROUP", false)
    var selectedGroupId: String? = if (persistSelection) storage.get("selectedGroupId") else null

    companion object {
        private var instance: SelectedGroupStore? = null

        @JvmStatic
        fun getInstance(): SelectedGroupStore = instance ?: SelectedGroupStore().also { instance = it }
    }
}

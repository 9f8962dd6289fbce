package de.talnolor.app

/** Whether the connection groups of the overview are open, by group id, for as long as the app runs. */
class GroupStateStore private constructor() {
    private val opened = HashMap<String, Boolean>()

    fun isOpened(id: String): Boolean? = opened[id]

    fun setOpened(id: String, open: Boolean) {
        opened[id] = open
    }

    companion object {
        private val instance = GroupStateStore()

        @JvmStatic
        fun getInstance(): GroupStateStore = instance
    }
}

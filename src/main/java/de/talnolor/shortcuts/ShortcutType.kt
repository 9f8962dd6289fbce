package de.talnolor.shortcuts

/** What an app shortcut opens. */
enum class ShortcutType { CONNECTION, TAKE_ME_THERE, STATION_TABLE }

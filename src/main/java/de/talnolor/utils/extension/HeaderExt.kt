package de.talnolor.utils.extension

/** One "key: value" line per entry. */
fun Map<String, String>.flatten(): String = entries.joinToString("\n") { "${it.key}: ${it.value}" }

/** Reads the lines that [flatten] writes. */
fun String.toMap(): Map<String, String> =
    lines().filter { it.contains(": ") }.associate { it.substringBefore(": ") to it.substringAfter(": ") }

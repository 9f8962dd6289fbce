package talnolor

import kotlinx.serialization.Serializable

/** How long changes are planned: standard or with more time. */
@Serializable
enum class TransferMode { STD, SLOW }

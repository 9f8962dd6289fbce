package talnolor

import kotlinx.serialization.Serializable

/** How a template's details show: collapsed, expanded, hidden or inline. */
@Serializable
enum class NoteDisplayState { COL, EXP, HIDE, INT }

/*
 * Immutable record of one semester whose equality and copying come from its five constructor
 * fields.
 */
package de.rendavia.mticket.model.semester

data class SemesterEntity(
        val id: Int,
        val semesterType: Int,
        val name: String,
        val begin: Long,
        val end: Long
)

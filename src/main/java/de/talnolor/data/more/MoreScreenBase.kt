/*
 * Holds the More screen content as a replaceable list of groups.
 */
package de.talnolor.data.more

data class MoreScreenBase(
        var groupList: List<MoreScreenGroup>
)

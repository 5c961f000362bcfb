/*
 * Team name with an optional logo URL and optional background and text colour strings.
 */
package eu.ralbero.tv.data

data class RacingTeam(
    val name: String,
    val logoUrl: String?,
    val bgColor: String?,
    val textColor: String?,
)

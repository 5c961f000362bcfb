/*
 * Sponsor image URL with an id and an integer position.
 */
package eu.ralbero.tv.data

data class SponsorLogo(
    val id: String,
    val imageUrl: String,
    val position: Int,
)

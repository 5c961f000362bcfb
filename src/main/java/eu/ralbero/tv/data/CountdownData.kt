/*
 * Bundles one optional ServiceBreak with a list of SponsorLogo entries.
 */
package eu.ralbero.tv.data

data class CountdownData(
    val serviceBreak: ServiceBreak?,
    val sponsors: List<SponsorLogo>,
)

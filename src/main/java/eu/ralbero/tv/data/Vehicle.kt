/*
 * Vehicle with brand, model, spz and team id, plus an optional RacingTeam.
 */
package eu.ralbero.tv.data

data class Vehicle(
    val brand: String,
    val model: String,
    val spz: String,
    val teamId: String,
    val racingTeam: RacingTeam?,
)

/*
 * Event with optional driver, navigator and start number; vehicleId is required even when vehicle
 * is null.
 */
package eu.ralbero.tv.data

data class RallyEvent(
    val name: String,
    val driver: String?,
    val navigator: String?,
    val startNumber: String?,
    val vehicleId: String,
    val vehicle: Vehicle?,
)

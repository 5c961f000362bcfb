/*
 * Device record with id, paired and active flags, and optional vehicle id and name.
 */
package eu.ralbero.tv.data

data class DeviceStatus(
    val id: String,
    val paired: Boolean,
    val vehicleId: String?,
    val vehicleName: String?,
    val isActive: Boolean,
)

package app.pairing

import eu.ralbero.tv.data.ApiClient
import eu.ralbero.tv.data.DevicePrefs

class DeviceRegistrationJob(
    private val deviceId: String,
    private val controller: PairingViewModel
) {
    /**
     * Any failure is swallowed, so deviceCodeFlow keeps its old value and no error shows.
     */
    suspend fun run() {
        try {
            val result = ApiClient.registerDevice(deviceId)
            DevicePrefs.INSTANCE.setDeviceCode(controller.context, result.deviceCode)
            controller.deviceCodeFlow.value = result.deviceCode
        } catch (e: Exception) {
            // Registration errors are ignored
        }
    }
}

/*
 * Registers the device once with its stored id, saves the id and device code the server returns,
 * and publishes the code through deviceCodeFlow. If the device is already paired, a status check
 * supplies the vehicle id, which is saved through the controller. Any exception becomes a
 * "Registration failed" error.
 */
package app.pairing

import eu.ralbero.tv.data.ApiClient
import eu.ralbero.tv.data.DevicePrefs

class DeviceActivationJob(
    private val controller: PairingViewModel
) {
    // 处理设备注册/激活检测的独立 Job
    suspend fun run() {
        try {
            val deviceId = DevicePrefs.INSTANCE.getDeviceId(controller.context)
            val result = ApiClient.registerDevice(deviceId)
            DevicePrefs.INSTANCE.setDeviceId(controller.context, result.id)
            DevicePrefs.INSTANCE.setDeviceCode(controller.context, result.deviceCode)
            controller.deviceCodeFlow.value = result.deviceCode

            if (result.paired) {
                val status = ApiClient.checkStatus(result.deviceCode)
                status.vehicleId?.let {
                    controller.saveVehicleId(it)
                }
            }
        } catch (e: Exception) {
            controller.errorFlow.value = "Registration failed: ${e.message}"
        }
    }
}

/*
 * Every three seconds, checks the pairing status of the current device code, then saves the
 * vehicle id and stops once one is reported.
 */
package app.pairing

import eu.ralbero.tv.data.ApiClient
import kotlinx.coroutines.delay

class PairingWatchJob(
    private val controller: PairingViewModel
) {
    // 处理在等待配对期间的状态轮询
    suspend fun run() {
        while (true) {
            delay(3000)
            try {
                // While deviceCodeFlow is still null the cast throws, and the catch below lets the
                // next round retry.
                val status = ApiClient.checkStatus(controller.deviceCodeFlow.value as String)
                if (status.paired && status.vehicleId != null) {
                    controller.saveVehicleId(status.vehicleId)
                    break
                }
            } catch (_: Exception) {
                // Ignore poll errors
            }
        }
    }
}

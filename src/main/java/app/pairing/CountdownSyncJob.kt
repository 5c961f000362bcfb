/*
 * Fetches the vehicle's countdown once. On success it stores the result in countdownFlow and
 * clears errorFlow; on any exception it writes a "Sync failed" message to errorFlow.
 */
package app.pairing

import eu.ralbero.tv.data.ApiClient

class CountdownSyncJob(
    private val vehicleId: String,
    private val controller: PairingViewModel
) {
    //独立执行倒计时单次同步
    suspend fun run() {
        try {
            val data = ApiClient.fetchCountdown(vehicleId)
            controller.countdownFlow.value = data
            controller.errorFlow.value = null
        } catch (e: Exception) {
            controller.errorFlow.value = "Sync failed: ${e.message}"
        }
    }
}

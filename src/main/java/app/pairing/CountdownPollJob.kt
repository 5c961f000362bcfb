/*
 * Polls one vehicle's countdown every two seconds. Each result goes into countdownFlow and clears
 * errorFlow, and any thrown fetch error becomes a "Sync error" message instead. The delay sits
 * outside the try, so cancellation during the wait ends the loop.
 */
package app.pairing

import eu.ralbero.tv.data.ApiClient
import kotlinx.coroutines.delay

class CountdownPollJob(
    private val vehicleId: String,
    private val controller: PairingViewModel
) {
    // 处理倒计时 2秒轮询
    suspend fun run() {
        while (true) {
            try {
                val data = ApiClient.fetchCountdown(vehicleId)
                controller.countdownFlow.value = data
                controller.errorFlow.value = null
            } catch (e: Exception) {
                controller.errorFlow.value = "Sync error: ${e.message}"
            }
            delay(2000)
        }
    }
}

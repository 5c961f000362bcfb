package app.pairing

import eu.ralbero.tv.data.ApiClient

class CountdownSyncJob(
    private val rallyId: String,
    private val controller: PairingViewModel
) {
    //独立执行倒计时单次同步
    suspend fun run() {
        try {
            // One fetch only; on failure the previous countdown value stays and just the error is
            // set.
            val data = ApiClient.fetchCountdown(rallyId)
            controller.countdownFlow.value = data
            controller.errorFlow.value = null
        } catch (e: Exception) {
            controller.errorFlow.value = "Sync failed: ${e.message}"
        }
    }
}

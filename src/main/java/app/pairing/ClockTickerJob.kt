/*
 * Writes the wall-clock time into timeFlow every 100 ms, looping until its coroutine is cancelled.
 */
package app.pairing

import kotlinx.coroutines.delay

class ClockTickerJob(
    private val controller: PairingViewModel
) {
    // 处理主时钟 100ms 刷新
    suspend fun run() {
        while (true) {
            controller.timeFlow.value = System.currentTimeMillis()
            delay(100)
        }
    }
}

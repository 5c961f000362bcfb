package app.countdown

import records.Reply
import records.Request
import storage.Store
import adjusting.Adjuster
import timing.Timing
import counter.Holder

// Steps the holder forward by one every 30 ms and drops it back to zero
// once it reaches half of the current count.
suspend fun PollingLoop(holder: Holder) {
    while (true) {
        val countState: Request = holder.countState
        val count = (Store.readRecord(countState.record, countState) as Reply).count
        // Zero or negative counts leave the holder unchanged.
        if (count > 0) {
            val target = holder.currentCount() + 1
            Adjuster.adjust(holder, target - holder.currentCount())
            // Integer division: count 7 resets at 3, and count 1 resets on every pass.
            if (holder.currentCount() >= count / 2) {
                Adjuster.adjust(holder, 0 - holder.currentCount())
            }
        }
        Timing.delay(30)
    }
}

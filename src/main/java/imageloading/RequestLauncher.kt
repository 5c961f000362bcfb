/*
 * Re-runs the load whenever state.request changes, and mapLatest cancels an unfinished load for an
 * older request. Each finished result is published.
 */
package imageloading

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.mapLatest

internal class RequestLauncher(private val state: ImageState) {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun launch() =
        snapshotFlow { state.request }
            .mapLatest { LoadResultMapper(state).invoke() }
            .collect { state.publish(it) }
}

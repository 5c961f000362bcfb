/*
 * Runs one Coil image load for an ImageState and wraps the outcome. It copies the state's request
 * and adds a target whose onStart hands the placeholder to the state. It fills in size, scale and
 * precision only where the request leaves them open, then executes through the state's image
 * loader. Drawables from both outcomes pass through state.decodeResultDrawable.
 */
package imageloading

import androidx.compose.ui.layout.ContentScale
import coil.request.ErrorResult
import coil.request.SuccessResult
import coil.size.Precision
import coil.size.Scale

internal class LoadResultMapper(private val state: ImageState) {
    suspend operator fun invoke(): ImageLoadResult {
        val imageLoader = state.imageLoader
        val sourceRequest = state.request
        val request = sourceRequest.newBuilder().apply {
            target(onStart = { placeholder -> state.onLoadStart(placeholder) })

            // Only fill in options the caller left undefined on the original request.
            val defaults = sourceRequest.defined
            if (defaults.sizeResolver == null) {
                size(ImageStateSizeResolver(state))
            }
            if (defaults.scale == null) {
                scale(
                    when (state.contentScale) {
                        ContentScale.Fit,
                        ContentScale.Inside -> Scale.FIT
                        else -> Scale.FILL
                    }
                )
            }
            // A request set to EXACT keeps it, and any other precision setting is replaced with
            // INEXACT.
            if (defaults.precision != Precision.EXACT) {
                precision(Precision.INEXACT)
            }
        }.build()

        // The when needs no else because Coil's ImageResult has only these two subtypes. On error,
        // a null drawable stays null.
        return when (val result = imageLoader.execute(request)) {
            is SuccessResult ->
                OkImageResult(
                    drawable = state.decodeResultDrawable(result.drawable),
                    result = result
                )
            is ErrorResult ->
                ErrorImageResult(
                    drawable = result.drawable?.let { data -> state.decodeResultDrawable(data) },
                    result = result
                )
        }
    }
}

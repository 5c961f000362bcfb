/*
 * Turns Compose layout sizes or constraints into Coil sizes and emits them to a flow collector.
 * Inputs that cannot give a usable size emit nothing.
 */
package imageloading

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Constraints
import coil.size.Dimension
import coil.size.Size as DimensionSize
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.roundToInt

@JvmInline
internal value class SizeResolver<Type>(
    private val collector: FlowCollector<DimensionSize?>
) {
    suspend fun collect(value: Type) {
        // A value that is neither a Size nor a Constraints is ignored.
        when (value) {
            is Size -> resolveSize(value)
            is Constraints -> resolveConstraints(value)
        }
    }

    private suspend fun resolveSize(size: Size) {
        // An unspecified size asks for the image's original size.
        val dimensionSize = if (size == Size.Unspecified) {
            DimensionSize.ORIGINAL
        } else if (size.width >= 0.5 && size.height >= 0.5) {
            val width = size.width
            val height = size.height
            DimensionSize(
                if (width.isFinite()) Dimension.Pixels(width.roundToInt()) else Dimension.Undefined,
                if (height.isFinite()) Dimension.Pixels(height.roundToInt()) else Dimension.Undefined
            )
        } else {
            null
        }
        dimensionSize?.let { collector.emit(it) }
    }

    private suspend fun resolveConstraints(constraints: Constraints) {
        // Zero-sized constraints cannot be resolved to a size.
        val dimensionSize = if (constraints.maxWidth == 0 || constraints.maxHeight == 0) {
            null
        } else {
            // An unbounded side becomes Undefined. With maxWidth 300 and an unbounded height, the
            // result is Pixels(300) and Undefined.
            DimensionSize(
                if (constraints.hasBoundedWidth) Dimension.Pixels(constraints.maxWidth) else Dimension.Undefined,
                if (constraints.hasBoundedHeight) Dimension.Pixels(constraints.maxHeight) else Dimension.Undefined
            )
        }
        dimensionSize?.let { collector.emit(it) }
    }

}

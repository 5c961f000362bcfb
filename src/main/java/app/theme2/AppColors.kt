@file:JvmName("AppColors")

package app.theme2

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.ui.graphics.Color

/**
 * AppTheme's dark scheme from packed colour values: Java can't build a ColorScheme, whose Color
 * parameters are value classes. The colours not given come from the dark tokens.
 */
fun darkColors(
    primary: Long,
    onPrimary: Long,
    background: Long,
    onBackground: Long,
    surface: Long,
    onSurface: Long,
    surfaceTint: Long,
): ColorScheme = darkColorScheme(
    primary = Color(primary.toULong()),
    onPrimary = Color(onPrimary.toULong()),
    background = Color(background.toULong()),
    onBackground = Color(onBackground.toULong()),
    surface = Color(surface.toULong()),
    onSurface = Color(onSurface.toULong()),
    surfaceTint = Color(surfaceTint.toULong()),
)

package app.theme2;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.graphics.ColorKt;

import kotlin.jvm.functions.Function2;

import app.countdown.StringContent;

public abstract class AppTheme {
    public static final ColorScheme colors;

    static {
        // Fills both the primary and the surface tint.
        long ticks = ColorKt.Color(4292943176L); // 0xFFE11D48

        long transparent = ColorKt.Color(0L);
        // Read only for the class initialization it triggers.
        ProvidableCompositionLocal compositionLocal = ColorSchemeKt.getLocalColorScheme();
        ColorScheme Colors = AppColors.darkColors(
                ticks,
                transparent,

                ColorKt.Color(4278848010L), // 0xFF0A0A0A
                transparent,
                ColorKt.Color(4279900698L), // 0xFF1A1A1A
                transparent,

                ticks
        );
        colors = Colors;
    }

    public static final void ProvideTheme(ComposableLambda content, Composer composer, int changed) {
        Composer ComposerPober = composer;
        ComposerPober.startRestartGroup(1868421106);
        int changedPober = changed;
        if ((changedPober & 6) == 0) {
            // Sets bits 1–2 only when the caller left them unset: 4 when the content changed,
            // otherwise 2.
            changedPober = changedPober | (ComposerPober.changedInstance(content) ? 4 : 2);
        }
        // The call is skipped only when the low two bits equal 2 and the composer is skipping;
        // skipToGroupEnd() runs instead.
        if (((changedPober & 3) != 2) || !ComposerPober.getSkipping()) {
            // Moves bits 1–3 of the flags into bits 10–12 and adds a fixed 6; e.g. flags 4 give
            // 4<<9 = 0x800, so 0x806.
            MaterialThemeKt.MaterialTheme(colors, null, null, (Function2) content, ComposerPober, changedPober << 9 & 0x1c00 | 6, 6);
        }
        else{
            ComposerPober.skipToGroupEnd();
        }
        ScopeUpdateScope updateScope = ComposerPober.endRestartGroup();
        if (updateScope != null) {
            // Uses the caller's original changed, not the locally updated flags.
            updateScope.updateScope(new StringContent(changed, 2, content));
        }
    }
}

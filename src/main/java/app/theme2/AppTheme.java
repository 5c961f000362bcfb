package app.theme2;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.graphics.ColorKt;

import kotlin.jvm.functions.Function2;

import app.countdown.StringContent;

public abstract class AppTheme {
    public static final ColorScheme colors;

    static {
        // Fills both the primary and the surface tint.
        long primary = ColorKt.Color(4292943176L); // 0xFFE11D48

        long transparent = ColorKt.Color(0L);
        colors = AppColors.darkColors(
                primary,
                transparent,

                ColorKt.Color(4278848010L), // 0xFF0A0A0A
                transparent,
                ColorKt.Color(4279900698L), // 0xFF1A1A1A
                transparent,

                primary
        );
    }

    public static final void ProvideTheme(ComposableLambda content, Composer composer, int changed) {
        composer.startRestartGroup(1868421106);
        int flags = changed;
        if ((flags & 6) == 0) {
            // Sets bits 1–2 only when the caller left them unset: 4 when the content changed,
            // otherwise 2.
            flags = flags | (composer.changedInstance(content) ? 4 : 2);
        }
        // The call is skipped only when the low two bits equal 2 and the composer is skipping;
        // skipToGroupEnd() runs instead.
        if (((flags & 3) != 2) || !composer.getSkipping()) {
            // Moves bits 1–3 of the flags into bits 10–12 and adds a fixed 6; e.g. flags 4 give
            // 4<<9 = 0x800, so 0x806.
            MaterialThemeKt.MaterialTheme(colors, null, null, (Function2) content, composer, flags << 9 & 0x1c00 | 6, 6);
        }
        else{
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope updateScope = composer.endRestartGroup();
        if (updateScope != null) {
            // Uses the caller's original changed, not the locally updated flags.
            updateScope.updateScope(new StringContent(changed, 2, content));
        }
    }
}

/*
 * Wraps a ServiceBreakCard call, with its captured countdown data, time and title, as a
 * two-argument function that the composer can invoke again to recompose that card.
 */
package app.countdown;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import eu.ralbero.tv.data.CountdownData;

import countdown.ui.CountdownViewKt;

public final class CountdownContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final CountdownData data;
    public final long timeMillis;
    public final String title;
    public final int changedFlags;
    public CountdownContent(CountdownData data, long timeMillis, String title, int changedFlags, int kind) {
        this.kind = kind;
        this.data = data;
        this.timeMillis = timeMillis;
        this.title = title;
        this.changedFlags = changedFlags;
    }
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The kind 0 branch and the fallthrough make the same call, so every kind value renders
        // the same card.
        switch (kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                // Bit 0 is set on the captured flags before they are updated; the changed argument
                // given to invoke is not read.
                int it=RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                CountdownViewKt.ServiceBreakCard(data, timeMillis, title, composer, it);
                return Unit.INSTANCE;
        }
        Composer composer = (Composer) composerArg;
        int it=RecomposeScopeImplKt.updateChangedFlags(changedFlags|1);
        CountdownViewKt.ServiceBreakCard(data, timeMillis, title, composer, it);
        return Unit.INSTANCE;
    }
}

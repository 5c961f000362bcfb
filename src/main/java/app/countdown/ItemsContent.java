/*
 * Captures a list of items and a modifier and replays them into SponsorLogos each time the
 * composer invokes this function, passing flags derived from the captured ones.
 */
package app.countdown;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import androidx.compose.ui.Modifier;

import java.util.List;

import countdown.ui.CountdownViewKt;

public final class ItemsContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final List items;
    public final Modifier modifier;
    public final int changedFlags;
    public ItemsContent(List items, Modifier modifier, int changedFlags, int kind) {
        this.kind = kind;
        this.items = items;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Kind 0 and every other kind call SponsorLogos the same way; the kind only picks which
        // branch runs.
        switch (kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                int it=RecomposeScopeImplKt.updateChangedFlags(changedFlags|1);
                CountdownViewKt.SponsorLogos(items,modifier,composer,it);
                return Unit.INSTANCE;
        }
        Composer composer = (Composer) composerArg;
        // As in the kind 0 branch, bit 0 is forced on in the captured flags and the flags argument
        // of invoke goes unused.
        int it=RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        CountdownViewKt.SponsorLogos(items, modifier, composer, it);
        return Unit.INSTANCE;
    }
}

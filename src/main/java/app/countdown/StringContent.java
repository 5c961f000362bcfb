/*
 * Sends one captured value to one of three composables chosen by kind: a break header, the pairing
 * screen, or the app theme wrapping a composable lambda. The composer invokes it again with the
 * flags captured at construction.
 */
package app.countdown;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import androidx.compose.runtime.internal.ComposableLambda;

import countdown.ui.CountdownViewKt;
import countdown.ui.PairingViewKt;

import app.theme2.AppTheme;

public final class StringContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Object value;
    public final int changedFlags;
    /**
     * value must match the kind: a String for kinds 0 and 1, and a ComposableLambda otherwise. A
     * mismatch throws ClassCastException.
     */
    public StringContent(int changedFlags, int kind, Object value) {
        this.kind = kind;
        this.value = value;
        this.changedFlags = changedFlags;
    }
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Kind 0 shows the value as a break header.
        switch (kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                int it=RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                CountdownViewKt.BreakHeader((String)(value), composer, it);
                return Unit.INSTANCE;
        }
        // Kind 1 reaches this second switch and passes the value as the string for the pairing
        // screen.
        switch (kind) {
            case 1:
                Composer composer = (Composer) composerArg;
                int it=RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                PairingViewKt.PairingScreen((String)(value), composer, it);
                return Unit.INSTANCE;
        }
        // Every kind other than 0 and 1 lands here and hands the value to ProvideTheme as its
        // content.
        Composer composer = (Composer) composerArg;
        int it=RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        AppTheme.ProvideTheme((ComposableLambda)(value), composer, it);
        return Unit.INSTANCE;
    }
}

/*
 * Builds the main screen as composable content. The outer kind wraps itself, rebuilt with kind 0,
 * in the app theme through a remembered composable lambda. Kind 0 collects five view-model flows
 * as state and, based on the pairing state, shows either the pairing screen or the service break
 * card. Reading a state's value during composition makes a later change to that flow recompose
 * this content.
 */
package app.pairing;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import eu.ralbero.tv.MainActivity;
import eu.ralbero.tv.data.CountdownData;

import countdown.ui.CountdownViewKt;
import countdown.ui.PairingViewKt;

import app.theme2.AppTheme;

public final class PairingScreenContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final MainActivity activity;

    public PairingScreenContent(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // When the low two bits equal 2, no parameter changed; only then, and only if the
                // composer allows skipping, is the body skipped. For example, changed = 6 gives 6
                // & 3 = 2, so a composer that is skipping jumps to the group end.
                if (((changed & 3) != 2) || !composer.getSkipping()) {
                    MainActivity activity = this.activity;
                    State state;
                    State deviceCode;
                    State countdown;
                    State error;
                    State time;
                    // The five collectAsState calls run in the same order on every composition,
                    // before any branching, so the composer's slot positions stay aligned between
                    // recompositions.
                    state = SnapshotStateKt.collectAsState(activity.getViewModel().pairingState, null, composer, 0, 1);
                    deviceCode = SnapshotStateKt.collectAsState(activity.getViewModel().deviceCodeFlow, null, composer, 0, 1);
                    countdown = SnapshotStateKt.collectAsState(activity.getViewModel().countdownFlow, null, composer, 0, 1);
                    error = SnapshotStateKt.collectAsState(activity.getViewModel().errorFlow, null, composer, 0, 1);
                    time = SnapshotStateKt.collectAsState(activity.getViewModel().timeFlow, null, composer, 0, 1);
                    // Ordinal 0 is PAIRING and 1 is COUNTDOWN. Any other value closes its group
                    // and then throws NoWhenBranchMatchedException.
                    int i = ((PairingState) (state.getValue())).ordinal();
                    if (i != 0) {
                        if (i != 1) {
                            composer.startReplaceGroup(1737105074);
                            composer.endReplaceGroup();
                            throw new NoWhenBranchMatchedException();
                        } else {
                            // Each branch sits in its own replace group with a distinct key, so a
                            // change of state replaces the previous branch's slots instead of
                            // reusing them.
                            composer.startReplaceGroup(1737109365);
                            // The card gets the latest countdown data, the clock time and the
                            // error string, which it receives as its title argument.
                            CountdownViewKt.ServiceBreakCard(((CountdownData) (countdown.getValue())), ((Number) time.getValue()).longValue(), ((String) (error.getValue())), composer, 0);
                            composer.endReplaceGroup();
                        }
                    } else {
                        composer.startReplaceGroup(1737106606);
                        PairingViewKt.PairingScreen(((String) (deviceCode.getValue())), composer, 0);
                        composer.endReplaceGroup();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
        // Any kind other than 0 renders the themed wrapper.
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if (((changed & 3) != 2) || !composer.getSkipping()) {
            // The new kind 0 instance is remembered under a fixed key, so recompositions reuse the
            // lambda instead of building a new one each time.
            AppTheme.ProvideTheme(ComposableLambdaKt.rememberComposableLambda(-1457745300, true, new PairingScreenContent(this.activity, 0), composer, 54), composer, 6);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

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

/**
 * Kind 0 renders the screen for the current pairing state. Any other kind wraps a new kind-0
 * instance in AppTheme.
 */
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
                // Low bits equal to 2 while the composer is skipping mean nothing changed, so the
                // body is skipped.
                if (((changed & 3) != 2) || !composer.getSkipping()) {
                    MainActivity activity = this.activity;
                    State state;
                    State localVehicleId;
                    State errorMessage;
                    State data;
                    State serviceBreakTitle;
                    // Each observed flow stays subscribed for as long as this scope is composed.
                    state = SnapshotStateKt.collectAsState(activity.getViewModel().pairingState, null, composer, 0, 1);
                    localVehicleId = SnapshotStateKt.collectAsState(activity.getViewModel().vehicleIdFlow, null, composer, 0, 1);
                    // errorMessage observes deviceCodeFlow and is cast to CountdownData. data
                    // observes errorFlow, and serviceBreakTitle observes timeFlow.
                    errorMessage = SnapshotStateKt.collectAsState(activity.getViewModel().deviceCodeFlow, null, composer, 0, 1);
                    data = SnapshotStateKt.collectAsState(activity.getViewModel().errorFlow, null, composer, 0, 1);
                    serviceBreakTitle = SnapshotStateKt.collectAsState(activity.getViewModel().timeFlow, null, composer, 0, 1);
                    // Ordinal 0 is PAIRING and 1 is COUNTDOWN. Any other value closes its group
                    // and then throws UnmatchedBranchException.
                    int i = ((PairingState) (state.getValue())).ordinal();
                    if (i != 0) {
                        if (i != 1) {
                            // Each branch opens a group with its own key, so the composer keeps
                            // branch state apart. Every startGroup must be matched by an endGroup.
                            composer.startReplaceGroup(1737105074);
                            composer.endReplaceGroup();
                            throw new NoWhenBranchMatchedException();
                        } else {
                            composer.startReplaceGroup(1737109365);
                            CountdownViewKt.ServiceBreakCard(((CountdownData) (errorMessage.getValue())), ((Number) serviceBreakTitle.getValue()).longValue(), ((String) (data.getValue())), composer, 0);
                            composer.endReplaceGroup();
                        }
                    } else {
                        composer.startReplaceGroup(1737106606);
                        PairingViewKt.PairingScreen(((String) (localVehicleId.getValue())), composer, 0);
                        composer.endReplaceGroup();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if (((changed & 3) != 2) || !composer.getSkipping()) {
            // Builds a fresh kind-0 instance on each call and hands it to the theme as its content
            // lambda.
            AppTheme.ProvideTheme(ComposableLambdaKt.rememberComposableLambda(-1457745300, true, new PairingScreenContent(this.activity, 0), composer, 54), composer, 6);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

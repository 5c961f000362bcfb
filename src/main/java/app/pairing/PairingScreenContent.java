package app.pairing;

import composition.ComposeSupport;
import composition.Composer;
import composition.StateValue;

import core.UnitValue;
import core.UnmatchedBranchException;

import composables.ComposableLambdas;

import eu.ralbero.tv.MainActivity;
import eu.ralbero.tv.data.CountdownData;

import countdown.ui.CountdownViewKt;
import countdown.ui.PairingViewKt;

import app.theme2.AppTheme;

/**
 * Kind 0 renders the screen for the current pairing state. Any other kind wraps a new kind-0
 * instance in AppTheme.
 */
public final class PairingScreenContent implements functions.TwoArgFunction {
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
                if (((changed & 3) != 2) || !composer.isSkipping()) {
                    MainActivity activity = this.activity;
                    StateValue state;
                    StateValue localVehicleId;
                    StateValue errorMessage;
                    StateValue data;
                    StateValue serviceBreakTitle;
                    // Each observed flow stays subscribed for as long as this scope is composed.
                    state = ComposeSupport.observeAsState(activity.getViewModel().pairingState, composer);
                    localVehicleId = ComposeSupport.observeAsState(activity.getViewModel().vehicleIdFlow, composer);
                    // errorMessage observes deviceCodeFlow and is cast to CountdownData. data
                    // observes errorFlow, and serviceBreakTitle observes timeFlow.
                    errorMessage = ComposeSupport.observeAsState(activity.getViewModel().deviceCodeFlow, composer);
                    data = ComposeSupport.observeAsState(activity.getViewModel().errorFlow, composer);
                    serviceBreakTitle = ComposeSupport.observeAsState(activity.getViewModel().timeFlow, composer);
                    // Ordinal 0 is PAIRING and 1 is COUNTDOWN. Any other value closes its group
                    // and then throws UnmatchedBranchException.
                    int i = ((PairingState) (state.getValue())).ordinal();
                    if (i != 0) {
                        if (i != 1) {
                            // Each branch opens a group with its own key, so the composer keeps
                            // branch state apart. Every startGroup must be matched by an endGroup.
                            composer.startGroup(1737105074);
                            composer.endGroup(false);
                            throw new UnmatchedBranchException();
                        } else {
                            composer.startGroup(1737109365);
                            CountdownViewKt.ServiceBreakCard(((CountdownData) (errorMessage.getValue())), ((Number) serviceBreakTitle.getValue()).longValue(), ((String) (data.getValue())), composer, 0);
                            composer.endGroup(false);
                        }
                    } else {
                        composer.startGroup(1737106606);
                        PairingViewKt.PairingScreen(((String) (localVehicleId.getValue())), composer, 0);
                        composer.endGroup(false);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
        }
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if (((changed & 3) != 2) || !composer.isSkipping()) {
            // Builds a fresh kind-0 instance on each call and hands it to the theme as its content
            // lambda.
            AppTheme.ProvideTheme(ComposableLambdas.create(-1457745300, new PairingScreenContent(this.activity, 0), composer), composer, 6);
        } else {
            composer.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }
}

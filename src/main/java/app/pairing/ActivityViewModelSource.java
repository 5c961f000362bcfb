/*
 * Supplies, on demand, one of three view-model pieces from the activity: its default factory, its
 * store, or its default creation extras.
 */
package app.pairing;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import eu.ralbero.tv.MainActivity;

public final class ActivityViewModelSource extends Lambda implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public ActivityViewModelSource(MainActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }
    @Override public final Object invoke() {
        // Kind 0 returns the factory and kind 1 the store; any other kind returns the creation
        // extras.
        switch (kind) {
            case 0:
                return activity.getDefaultViewModelProviderFactory();
            case 1:
                return activity.getViewModelStore();
            default:
                return activity.getDefaultViewModelCreationExtras();
        }
    }
}

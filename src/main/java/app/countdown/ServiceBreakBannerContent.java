/*
 * Replays one of two composables for a service break, with two captured colors plus a width and
 * height. The kind chosen at construction decides which one the composer runs again on each
 * invoke.
 */
package app.countdown;

import composition.ComposeSupport;
import composition.Composer;

import core.UnitValue;

import eu.ralbero.tv.data.ServiceBreak;

import countdown.ui.CountdownViewKt;

public final class ServiceBreakBannerContent implements functions.TwoArgFunction {
    public final int kind;
    public final ServiceBreak serviceBreak;
    public final long colorA;
    public final long colorB;
    public final float width;
    public final float height;
    public final int changedFlags;
    public ServiceBreakBannerContent(ServiceBreak serviceBreak, long colorA, long colorB, float width, float height, int changedFlags, int kind) {
        this.kind = kind;
        this.serviceBreak = serviceBreak;
        this.colorA = colorA;
        this.colorB = colorB;
        this.width = width;
        this.height = height;
        this.changedFlags = changedFlags;
    }
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Kind 0 renders PlannedCountdown; any other kind value falls through to BreakTimes with
        // the same arguments.
        switch (kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                // Bit 0 is set on the captured flags before they are updated, so the flags
                // argument of invoke plays no part.
                int it=ComposeSupport.updateChangedFlags(changedFlags | 1);
                CountdownViewKt.PlannedCountdown(serviceBreak, colorA, colorB, width, height, composer, it);
                return UnitValue.INSTANCE;
        }
        Composer composer = (Composer) composerArg;
        int it=ComposeSupport.updateChangedFlags(changedFlags|1);
        CountdownViewKt.BreakTimes(serviceBreak, colorA, colorB, width, height, composer, it);
        return UnitValue.INSTANCE;
    }
}

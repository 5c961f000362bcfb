/*
 * Holds a service break, three colors, a width and a height, and replays RunningCountdown with
 * them when invoked as a two-argument composable function. The composer argument must be a
 * Composer, or the cast throws.
 */
package app.countdown;

import composition.ComposeSupport;
import composition.Composer;

import core.UnitValue;

import eu.ralbero.tv.data.ServiceBreak;

import countdown.ui.CountdownViewKt;

public final class ServiceBreakContent implements functions.TwoArgFunction {
    public final ServiceBreak serviceBreak;
    public final long primaryColor;
    public final long secondaryColor;
    public final long accentColor;
    public final float width;
    public final float height;
    public final int changedFlags;
    public ServiceBreakContent(ServiceBreak serviceBreak, long primaryColor, long secondaryColor, long accentColor, float width, float height, int changedFlags) {
        this.serviceBreak = serviceBreak;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.accentColor = accentColor;
        this.width = width;
        this.height = height;
        this.changedFlags = changedFlags;
    }
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Flags come only from the captured value with bit 0 set; the second invoke argument is
        // ignored.
        int it=ComposeSupport.updateChangedFlags(changedFlags | 1);
        CountdownViewKt.RunningCountdown(serviceBreak, primaryColor, secondaryColor, accentColor, width, height, composer, it);
        return UnitValue.INSTANCE;
    }
}

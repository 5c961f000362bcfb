/*
 * Defers a call to CompletedLabel with a captured color and alpha, so the composer can run it
 * again later with the flags it was first given.
 */
package app.countdown;

import composition.ComposeSupport;
import composition.Composer;

import core.UnitValue;

import countdown.ui.CountdownViewKt;

public final class ColoredBoxContent implements functions.TwoArgFunction {
    public final long color;
    public final float alpha;
    public final int changedFlags;
    public ColoredBoxContent(long color, float alpha, int changedFlags) {
        this.color = color;
        this.alpha = alpha;
        this.changedFlags = changedFlags;
    }
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Bit 0 is set on the captured flags before they are updated; the second invoke argument
        // is never read.
        int it=ComposeSupport.updateChangedFlags(changedFlags | 1);
        CountdownViewKt.CompletedLabel(color, alpha, composer, it);
        return UnitValue.INSTANCE;
    }
}

package app.countdown;

import composition.ComposeSupport;
import composition.Composer;

import core.UnitValue;

import layout.UiModifier;

import java.util.List;

import countdown.ui.CountdownViewKt;

/**
 * Both kind paths replay SponsorLogos with the captured items and modifier.
 */
public final class ItemsContent implements functions.TwoArgFunction {
    public final int kind;
    public final List items;
    public final UiModifier modifier;
    public final int changedFlags;
    public ItemsContent(List items, UiModifier modifier, int changedFlags, int kind) {
        this.kind = kind;
        this.items = items;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                // changedArg is ignored. The captured flags get their low bit set.
                int it=ComposeSupport.updateChangedFlags(changedFlags|1);
                CountdownViewKt.SponsorLogos(items,modifier,composer,it);
                return UnitValue.INSTANCE;
        }
        Composer composer = (Composer) composerArg;
        int it=ComposeSupport.updateChangedFlags(changedFlags | 1);
        CountdownViewKt.SponsorLogos(items, modifier, composer, it);
        return UnitValue.INSTANCE;
    }
}

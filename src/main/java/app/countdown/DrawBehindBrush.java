/*
 * Draws a horizontal line in the captured color along the top edge of the drawing area, across its
 * full width.
 */
package app.countdown;

import core.UnitValue;

import drawing.DrawingScope;

import functions.OneArgFunction;

public final class DrawBehindBrush implements OneArgFunction {
    public final long color;
    @Override public final Object invoke(Object scopeArg) {
        DrawingScope scope = (DrawingScope) scopeArg;
        long size = scope.size();
        // Start and end both have y = 0, so for a size 200 wide the line runs from (0,0) to
        // (200,0).
        long start=geometry.Offsets.of(0F,0F);
        long end=geometry.Offsets.of(geometry.SizeValue.width(size),0F);
        float lineWidth= scope.toPx(1);
        scope.drawLine(color,start,end,lineWidth,0,1.0F,3);
        return UnitValue.INSTANCE;
    }

    public DrawBehindBrush(long color) {
        this.color = color;
    }
}

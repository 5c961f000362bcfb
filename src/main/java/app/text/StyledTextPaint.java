/*
 * Extends TextPaint with setters that remember the last color, draw style, shadow and decoration
 * they applied, and skip the platform calls when the new value equals the remembered one. Each
 * setter that takes an object ignores null.
 */
package app.text;

import composition.DerivedState;

import graphics.PaintDelegate;

import lambdas.Checks;

import paint.BrushSpec;
import paint.PaintValues;
import paint.ShadowSpec;

import android.graphics.Paint;
import android.text.TextPaint;

/**
 * [android.graphics.TextPaint] extension to set some stylings as required by text.
 */
public final class StyledTextPaint extends TextPaint {
    public ShadowSpec shadow;
    public drawing.DrawStyleSpec drawStyle;
    public PaintDelegate shaderHolder;
    public DerivedState fontFamily;
    public geometry.SizeValue shader;
    public decoration.TextDecorationSpec textDecorationHolder;
    public int colorValue;
    public final void applyColor(int color) {
        // An equal color returns early; otherwise the paint delegate is created on first use and
        // then reused.
        if (PaintValues.same(color, this.colorValue)) return;
        PaintDelegate holder = this.shaderHolder;
        if (holder == null) {
            holder = new PaintDelegate(this);
            this.shaderHolder = holder;
        }
        holder.set(color);
        this.colorValue = color;
    }
    /**
     * Only clears the shader and the cached font family and shader size; the brush, offset and
     * angle arguments are not read.
     */
    public final void resetBrush(BrushSpec brush, long offset, float angleInDegrees) {
        this.fontFamily = null;
        this.shader = null;
        setShader(null);
    }
    public final void applyDrawStyle(drawing.DrawStyleSpec drawStyle) {
        if (drawStyle == null) return;
        if (!Checks.areEqual(this.drawStyle, drawStyle)) {
            this.drawStyle = drawStyle;
            // Only FILL maps to the fill style; any other draw style becomes a stroke.
            if (drawStyle.equals(drawing.DrawStyleSpec.FILL)) setStyle(Paint.Style.FILL);
            else setStyle(Paint.Style.STROKE);
        }
    }
    public final void applyShadow(ShadowSpec shadow) {
        if (shadow == null) return;
        if (!Checks.areEqual(this.shadow, shadow)) {
            this.shadow = shadow;
            // NONE removes any shadow layer instead of drawing a transparent one.
            if (shadow.equals(ShadowSpec.NONE)) {
                clearShadowLayer();
                return;
            }
            float shadowRadius = this.shadow.blurRadius;
            // A zero blur is raised to Float.MIN_VALUE because the platform removes the shadow
            // layer when the radius is 0, so a shadow with no blur is still drawn.
            float radius = shadowRadius == 0F ? Float.MIN_VALUE : shadowRadius;
            float dx = geometry.OffsetValue.x(this.shadow.offset);
            float dy = geometry.OffsetValue.y(this.shadow.offset);
            int color = PaintValues.toArgb(this.shadow.color);
            setShadowLayer(radius, dx, dy, color);
        }
    }
    public final void applyTextDecoration(decoration.TextDecorationSpec textDecoration) {
        if (textDecoration == null) return;
        if (!Checks.areEqual(this.textDecorationHolder, textDecoration)) {
            this.textDecorationHolder = textDecoration;
            // Decorations are bit flags: 1 underline, 2 strike-through.
            setUnderlineText((textDecoration.mask | 1) == textDecoration.mask);
            setStrikeThruText((this.textDecorationHolder.mask | 2) == this.textDecorationHolder.mask);
        }
    }
    public StyledTextPaint(int flags) {
        super(flags);
    }
}

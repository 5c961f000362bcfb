/*
 * Clamps an alpha fraction to the range 0 to 1 and sets it on the paint as an alpha from 0 to 255.
 */
package app.text;

import composition.FlagHolder;

import android.text.TextPaint;

public abstract class PaintAlpha {
    public static final void setTextAlpha(TextPaint paint, float alpha) {
        if (Float.isNaN(alpha)) return;
        float alphaCoerced = alpha < 0F ? 0F : alpha;
        float alphaCoerced2 = alphaCoerced > 1F ? 1F : alphaCoerced;
        // NaN leaves the paint unchanged; 0.5 becomes round(127.5) = 128, and 1.7 is clamped to
        // 255.
        paint.setAlpha(Math.round(alphaCoerced2 * 255));
    }
    public final static FlagHolder noneState = new FlagHolder(false);
}

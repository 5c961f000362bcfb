/*
 * Pairs a value source with a value box; both fields are fixed at construction and are not checked
 * for null.
 */
package app.text;

import composition.ValueBox;
import composition.ValueSource;

/**
 * Holds a primary value and its fallback.
 */
public final class FontFamilyPair {
    public final ValueSource fontPrimary;
    public final ValueBox fontFallback;
    public FontFamilyPair(ValueSource fontPrimary, ValueBox fontFallback) {
        this.fontPrimary = fontPrimary;
        this.fontFallback = fontFallback;
    }
}

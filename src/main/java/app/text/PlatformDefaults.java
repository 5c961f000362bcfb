/*
 * Creates a default value box once, when the class loads.
 */
package app.text;

import composition.ValueBox;

import support.SupportRegistry;

public abstract class PlatformDefaults {
    public static final ValueBox defaultFont;
    static {
        ValueBox font;
        ValueBox it = new ValueBox(28, (byte) 0);
        // When no support registry instance exists, the value stays null and is not loaded.
        it.value = SupportRegistry.instance != null ? it.load() : null;
        font = it;
        defaultFont = font;
    }
}

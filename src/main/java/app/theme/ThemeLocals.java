/*
 * Holds one shared config local, created with default config values.
 */
package app.theme;

import countdown.ui.ConfigDefaults;
import countdown.ui.ConfigLocal;

public abstract class ThemeLocals {
    public static final ConfigLocal localConfig=new ConfigLocal(new ConfigDefaults());
}

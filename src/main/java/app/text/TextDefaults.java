package app.text;

import coroutines.DispatcherRegistry;

import loading.UiDispatcherLoader;

public abstract class TextDefaults {
    /**
     * Assigned once in the static initializer, when the class first loads.
     */
    public static final dispatchers.UiDispatcher defaultTextStyle;
    static {
        // Touches the registry before reading the UI dispatcher.
        scheduling.DefaultScheduler defaultDispatcher = DispatcherRegistry.defaultDispatcher;
        defaultTextStyle = UiDispatcherLoader.dispatcher;
    }
}

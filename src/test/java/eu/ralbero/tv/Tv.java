package eu.ralbero.tv;

import android.content.Intent;
import org.junit.rules.ExternalResource;
import org.robolectric.android.controller.ActivityController;

/** A test's TV: MainActivity started through Screen, and ended after the test. */
public final class Tv extends ExternalResource {
    public ActivityController<MainActivity> controller;

    public MainActivity start(Intent intent) throws ReflectiveOperationException {
        controller = Screen.start(intent);
        return controller.get();
    }

    @Override
    protected void after() {
        if (controller == null) return;
        controller.close();
        try {
            // Compose's main-thread dispatcher waits on the work it has posted: that work runs now,
            // before Robolectric clears the looper for the next test.
            Screen.runFor(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

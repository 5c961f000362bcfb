package eu.ralbero.tv;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.lifecycle.ViewModelProvider;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/** Reads the texts that the activity's composition shows, in semantics order, and drives the main looper. */
public final class Screen {
    private Screen() {}

    /**
     * Starts MainActivity (intent null: as the launcher does). Frames come at 60 Hz of the main
     * looper's clock, so that the looper goes idle while an animation (the sponsor strip) runs.
     */
    public static ActivityController<MainActivity> start(Intent intent) throws ReflectiveOperationException {
        // AndroidX keeps the first Application in a static factory: a test's view model gets its own.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance");
        factory.setAccessible(true);
        factory.set(null, null);
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** A key pressed and let go on the remote. */
    public static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Back held down: the first down, the repeat that the system marks as a long press, the up. */
    public static void holdBack(Activity activity) {
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
        activity.dispatchKeyEvent(down);
        activity.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, now + 500, 1, KeyEvent.FLAG_LONG_PRESS));
        activity.dispatchKeyEvent(KeyEvent.changeAction(KeyEvent.changeTimeRepeat(down, now + 600, 0), KeyEvent.ACTION_UP));
    }

    /**
     * A power cut and a new start: the activity and its view model end, BOOT_COMPLETED reaches the
     * app, and the activity that the app starts is started.
     */
    public static ActivityController<MainActivity> boot(ActivityController<MainActivity> running)
            throws ReflectiveOperationException {
        Application app = running.get().getApplication();
        running.pause().stop().destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        if (started == null) throw new AssertionError("nothing started on BOOT_COMPLETED");
        return start(started);
    }

    /** Runs the main looper, giving the network threads real time, until the texts match. */
    public static List<String> await(Activity activity, long looperMillis, Predicate<List<String>> condition)
            throws InterruptedException {
        for (long waited = 0; ; waited += 50) {
            List<String> texts = texts(activity);
            if (condition.test(texts)) return texts;
            if (waited > looperMillis) throw new AssertionError("screen after " + waited + " ms: " + texts);
            runFor(50);
        }
    }

    /** Runs the main looper for this long of its clock, giving the network threads real time. */
    public static void runFor(long looperMillis) throws InterruptedException {
        for (long ran = 0; ran < looperMillis; ran += 50) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        for (SemanticsNode node : textNodes(activity)) {
            for (AnnotatedString text : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                out.add(text.getText());
            }
        }
        return out;
    }

    /** The nodes that show text. */
    public static List<SemanticsNode> textNodes(Activity activity) {
        List<SemanticsNode> out = new ArrayList<>();
        ViewRootForTest root = findRoot(activity.getWindow().getDecorView());
        if (root != null) collect(root.getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        return out;
    }

    private static ViewRootForTest findRoot(View view) {
        if (view instanceof ViewRootForTest) return (ViewRootForTest) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewRootForTest root = findRoot(group.getChildAt(i));
                if (root != null) return root;
            }
        }
        return null;
    }

    private static void collect(SemanticsNode node, List<SemanticsNode> out) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) out.add(node);
        for (SemanticsNode child : node.getChildren()) collect(child, out);
    }
}

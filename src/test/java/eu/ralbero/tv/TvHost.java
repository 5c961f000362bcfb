/*
 * Runs as a JUnit test so that Robolectric can host the activity, and main only launches that one
 * test through JUnitCore. A daemon thread puts each trimmed line of standard input on a queue. The
 * test thread is the only one that touches the activity. Every pass of its loop takes at most one
 * command, advances the main looper, prints the screen text if it changed, and then hands the
 * command to a Screen helper or to shot.
 */
package eu.ralbero.tv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): runs MainActivity under Robolectric, the host here, as a 1920×1080
 * television. Prints the screen's text each time it changes; reads commands from standard input.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvHost {
    private static final String COMMANDS = "enter, center, back-long, boot, shot, quit";

    public static void main(String[] args) {
        // Exits with 0 only when the run test succeeds. A quit command returns normally, so it
        // counts as a success.
        System.exit(new JUnitCore().run(TvHost.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        BlockingQueue<String> commands = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) commands.add(line.trim());
            } catch (Exception ignored) {
                // standard input closed
            }
            // Queued after end of input or a read error, so closing standard input ends the loop
            // instead of leaving it polling forever.
            commands.add("quit");
        });
        // A daemon thread, so a reader still blocked in readLine does not keep the JVM alive once
        // the test returns.
        reader.setDaemon(true);
        reader.start();
        System.out.println("commands: " + COMMANDS);
        ActivityController<MainActivity> controller = Screen.start(null);
        boolean finished = false;
        String shown = null;
        int shots = 0;
        while (true) {
            // Waits at most 100 ms. A null result still runs a full pass, so timers and screen
            // changes appear without any input.
            String command = commands.poll(100, TimeUnit.MILLISECONDS);
            // the main looper's clock follows the real one, so delays and polls run in real time
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            String text = "screen: " + String.join(" | ", Screen.texts(controller.get()));
            // Printed only when the text changes; shown starts as null, so the first screen is
            // always printed.
            if (!text.equals(shown)) System.out.println(shown = text);
            // The finished flag makes this print once when finishing starts, not on every pass;
            // after a boot gives a fresh activity, it can print again.
            if (controller.get().isFinishing() && !finished) System.out.println("MainActivity finished");
            finished = controller.get().isFinishing();
            // Blank lines and timeouts stop here, after the screen has already been checked.
            if (command == null || command.isEmpty()) continue;
            switch (command) {
                case "quit":
                    return;
                case "enter":
                    Screen.press(controller.get(), KeyEvent.KEYCODE_ENTER);
                    break;
                case "center":
                    Screen.press(controller.get(), KeyEvent.KEYCODE_DPAD_CENTER);
                    break;
                case "back-long":
                    Screen.holdBack(controller.get());
                    break;
                case "boot":
                    // Later commands and screen checks use the controller that boot returns.
                    controller = Screen.boot(controller);
                    break;
                case "shot":
                    // Numbering restarts at 1 on each run, so a new run overwrites the earlier
                    // shot-1.png, shot-2.png and so on.
                    System.out.println("shot: " + shot(controller.get().getWindow().getDecorView(), ++shots));
                    break;
                default:
                    System.out.println("unknown command: " + command + " (" + COMMANDS + ")");
            }
        }
    }

    private static File shot(View decor, int number) throws Exception {
        // The decor view must already be laid out, because createBitmap rejects a width or height
        // of zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory and is made absolute so that the printed
        // path can be opened from anywhere.
        File png = new File("target/shots/shot-" + number + ".png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}

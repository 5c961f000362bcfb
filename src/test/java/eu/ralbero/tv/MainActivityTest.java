/*
 * Checks the first start when no backend answers. Nothing listens on port 1 of localhost, so after
 * 100 ms of looper time the pairing screen shows only the title and the waiting text.
 */
package eu.ralbero.tv;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final Tv tv = new Tv();

    @Test
    public void firstStartShowsThePairingScreenWhileNoCodeCame() throws Exception {
        System.setProperty("ralbero.base_url", "http://localhost:1"); // no backend answers
        MainActivity activity = tv.start(null);
        Screen.runFor(100);
        assertEquals(Arrays.asList("RalbeRo", "Čekání na párovací kód…"), Screen.texts(activity));
        System.clearProperty("ralbero.base_url");
    }
}

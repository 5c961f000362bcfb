/*
 * Checks SportTypeHelper against the app's real string resources under Robolectric. Each known
 * sport type maps to its own deadline label, and any other value, including null, maps to the
 * default label. mode gives WINDOW for rally_sprint and null, and DEADLINE for hillclimb.
 */
package eu.ralbero.tv.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SportTypeHelperTest {
    private final SportTypeHelper helper = SportTypeHelper.INSTANCE;

    /**
     * Resolves the id through the application context, so the test compares the actual resource
     * text rather than only the id.
     */
    private String label(String sportType) {
        Context context = RuntimeEnvironment.getApplication();
        return context.getString(helper.deadlineLabelRes(sportType));
    }

    @Test
    public void deadlineLabelsResolveToTheAppsStrings() {
        assertEquals("Start jízdy", label("hillclimb"));
        assertEquals("Start rozjížďky", label("karting"));
        assertEquals("Start závodu", label("circuit_moto"));
        assertEquals("Start etapy rallye", label("rally_raid"));
        // unknown, differently cased and null types share the default label
        assertEquals("Odjezd ze servisu", label("Hillclimb"));
        assertEquals("Odjezd ze servisu", label(null));
    }

    @Test
    public void modeIsWindowForRallyTypesAndNull() {
        assertEquals(SportTypeHelper.Mode.WINDOW, helper.mode("rally_sprint"));
        assertEquals(SportTypeHelper.Mode.WINDOW, helper.mode(null));
        assertEquals(SportTypeHelper.Mode.DEADLINE, helper.mode("hillclimb"));
    }
}

/*
 * Robolectric tests of pairing against the StandIn backend. A fresh start shows the issued code,
 * the admin pair call decides what the next status poll brings, and a stored device that is
 * already paired goes straight to the countdown. Each test reads the code from the screen with
 * shownCode, then checks DevicePrefs and the backend's status against it.
 */
package eu.ralbero.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import com.google.gson.JsonObject;
import eu.ralbero.tv.data.DevicePrefs;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    @Rule
    public final StandIn standIn = new StandIn();
    @Rule
    public final Tv tv = new Tv();

    private final Context context = RuntimeEnvironment.getApplication();

    /** The pairing screen once it shows a code: title, code, instruction. */
    private static String shownCode(MainActivity activity) throws InterruptedException {
        // Three texts mean the code state of the pairing screen (title, code, instruction), so
        // index 1 is the code. The waiting state has only two texts.
        return Screen.await(activity, 10000, texts -> texts.size() == 3).get(1);
    }

    @Test
    public void firstStartShowsTheCodeThatTheBackendIssued() throws Exception {
        String code = shownCode(tv.start(null));
        // The body is null, so this is a GET. The status maps the shown code to the device id that
        // the app stored.
        JsonObject status = standIn.call("/api/tv/status?device_code=" + code, null);
        assertEquals(DevicePrefs.INSTANCE.getDeviceId(context), status.get("id").getAsString());
        assertFalse(status.get("paired").getAsBoolean());
    }

    @Test
    public void pairingTheCodeSwitchesToTheVehiclesCountdown() throws Exception {
        MainActivity activity = tv.start(null);
        standIn.pair(shownCode(activity), "veh-1");
        Screen.await(activity, 8000, texts -> texts.contains("Tomáš Dvořák"));
        assertEquals("veh-1", DevicePrefs.INSTANCE.getVehicleId(context));
    }

    @Test
    public void aStatusWithoutVehicleKeepsThePairingScreenAndPollingGoesOn() throws Exception {
        MainActivity activity = tv.start(null);
        String code = shownCode(activity);
        Screen.runFor(3500); // a status poll: not paired
        // The code stays the same across an unpaired poll and across a pairing without a vehicle,
        // and no vehicle id is stored.
        assertEquals(code, Screen.texts(activity).get(1));
        standIn.pair(code, null);
        Screen.runFor(3500); // a status poll: paired, with no vehicle
        assertEquals(code, Screen.texts(activity).get(1));
        assertNull(DevicePrefs.INSTANCE.getVehicleId(context));
        // Pairing the same code again, now with veh-2, switches the screen to that vehicle's
        // countdown.
        standIn.pair(code, "veh-2");
        Screen.await(activity, 8000, texts -> texts.contains("Žádný nadcházející odpočet"));
    }

    @Test
    public void aStoredDeviceThatIsPairedGoesToTheCountdownOnRegistration() throws Exception {
        // Registers outside the app with an empty JSON body, pairs that code and stores only the
        // device id. The app then starts with an id but with no code or vehicle id set by this
        // test.
        JsonObject device = standIn.call("/api/tv/register", "{}");
        standIn.pair(device.get("device_code").getAsString(), "veh-1");
        DevicePrefs.INSTANCE.setDeviceId(context, device.get("id").getAsString());
        Screen.await(tv.start(null), 8000, texts -> texts.contains("Tomáš Dvořák"));
        assertEquals("veh-1", DevicePrefs.INSTANCE.getVehicleId(context));
    }
}

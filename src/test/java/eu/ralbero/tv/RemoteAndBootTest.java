/*
 * Robolectric tests of remote keys and of a restart. Each starts from a TV that @Before registers
 * with StandIn, pairs with veh-1 and stores in DevicePrefs with id, code and vehicle. Enter and
 * D-pad centre force a sync ahead of the poll. A long Back press on the countdown cancels the
 * vehicle job, clears the vehicle id and brings a new code, while on the pairing screen it
 * finishes the activity. The boot test replays BOOT_COMPLETED through Screen.boot.
 */
package eu.ralbero.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import com.google.gson.JsonObject;
import eu.ralbero.tv.data.DevicePrefs;
import kotlinx.coroutines.Job;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteAndBootTest {
    @Rule
    public final StandIn standIn = new StandIn();
    @Rule
    public final Tv tv = new Tv();

    private final Context context = RuntimeEnvironment.getApplication();
    private String code;

    /** A TV that the stand-in knows, paired with veh-1, as stored before this start. */
    @Before
    public void pairedTv() throws Exception {
        JsonObject device = standIn.call("/api/tv/register", "{}");
        code = device.get("device_code").getAsString();
        standIn.pair(code, "veh-1");
        DevicePrefs.INSTANCE.setDeviceId(context, device.get("id").getAsString());
        DevicePrefs.INSTANCE.setDeviceCode(context, code);
        DevicePrefs.INSTANCE.setVehicleId(context, "veh-1");
    }

    @Test
    public void enterOrCenterSyncsAtOnceAndAFailedSyncShows() throws Exception {
        MainActivity activity = tv.start(null);
        Screen.await(activity, 500, texts -> texts.contains("Tomáš Dvořák"));
        standIn.edit(data -> data.getAsJsonObject("vehicles").getAsJsonObject("veh-1").getAsJsonObject("break")
                .addProperty("status", "completed"));
        Screen.press(activity, KeyEvent.KEYCODE_ENTER);
        // shown well before the next poll, 2 s after the first
        Screen.await(activity, 1000, texts -> texts.contains("Dokončeno"));
        // With the backend stopped, the centre key's sync fails with a text starting "Sync failed:
        // ". A failed poll in CountdownTest shows "Sync error: " instead.
        standIn.stop();
        Screen.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Screen.await(activity, 1000, texts -> texts.stream().anyMatch(text -> text.startsWith("Sync failed: ")));
    }

    @Test
    public void holdingBackOnTheCountdownClearsThePairingAndPairingAgainWorks() throws Exception {
        MainActivity activity = tv.start(null);
        Screen.await(activity, 500, texts -> texts.contains("Tomáš Dvořák"));
        // The job is read before the hold, so the check below is made on the job that ran this
        // countdown.
        Job countdown = activity.getViewModel().vehicleJob;
        Screen.holdBack(activity);
        assertTrue(countdown.isCancelled());
        assertNull(DevicePrefs.INSTANCE.getVehicleId(context));
        // Three texts mean the code state, and the backend issues a code that differs from the one
        // paired in @Before.
        String newCode = Screen.await(activity, 5000, texts -> texts.size() == 3).get(1);
        assertNotEquals(code, newCode);
        standIn.pair(newCode, "veh-2");
        Screen.await(activity, 5000, texts -> texts.contains("Žádný nadcházející odpočet"));
        assertEquals("veh-2", DevicePrefs.INSTANCE.getVehicleId(context));
    }

    @Test
    public void holdingBackOnThePairingScreenIsAnOrdinaryBack() throws Exception {
        // Clearing DevicePrefs undoes @Before, so the app registers anew and shows a code.
        DevicePrefs.INSTANCE.clear(context); // a new TV
        MainActivity activity = tv.start(null);
        String shown = Screen.await(activity, 5000, texts -> texts.size() == 3).get(1);
        Screen.holdBack(activity);
        assertTrue(activity.isFinishing());
        // Finishing the activity leaves the shown code stored in DevicePrefs.
        assertEquals(shown, DevicePrefs.INSTANCE.getDeviceCode(context));
    }

    @Test
    public void bootStartsTheStoredVehiclesCountdownAndRefreshesTheCode() throws Exception {
        // A stale code is stored before the start. After the boot, the stored code must become the
        // code from @Before again.
        DevicePrefs.INSTANCE.setDeviceCode(context, "OLD000");
        tv.start(null);
        // Screen.boot destroys this controller and returns the one for the activity that
        // BOOT_COMPLETED started. Storing it in tv.controller makes the rule's after() close that
        // one.
        tv.controller = Screen.boot(tv.controller);
        Screen.await(tv.controller.get(), 500, texts -> texts.contains("Tomáš Dvořák"));
        Screen.await(tv.controller.get(), 5000, texts -> code.equals(DevicePrefs.INSTANCE.getDeviceCode(context)));
    }
}

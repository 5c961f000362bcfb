/*
 * Robolectric tests that start MainActivity on a 960×540 dp landscape TV with veh-1 stored, then
 * read the countdown screen through Screen's semantics texts and through pixels drawn from the
 * decor view with native graphics. The StandIn rule serves a copy of the example data. Each test
 * edits that JSON and then uses Screen.await until a later poll shows the change, so the
 * assertions follow the screen rather than fixed sleeps. Timestamps are formatted in the default
 * time zone, without an offset.
 */
package eu.ralbero.tv

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import com.google.gson.JsonObject
import eu.ralbero.tv.data.DevicePrefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The countdown screen of a stored vehicle, fed by the stand-in's data as it is edited between polls. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CountdownTest {
    @get:Rule
    val standIn = StandIn()

    @get:Rule
    val tv = Tv()

    @Before
    fun storeVehicle() {
        // Runs before each test, so every start reads veh-1 from DevicePrefs unless the test
        // stores another id first.
        DevicePrefs.INSTANCE.setVehicleId(RuntimeEnvironment.getApplication(), "veh-1")
    }

    private fun local(millis: Long, pattern: String) = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

    /**
     * Parses the whole data file, hands vehicles.veh-1 to the block and writes the file back. The
     * app sees the edit only on a later poll.
     */
    private fun editVehicle(edit: JsonObject.() -> Unit) = standIn.edit { it.getAsJsonObject("vehicles").getAsJsonObject("veh-1").edit() }

    private fun editBreak(edit: JsonObject.() -> Unit) = editVehicle { getAsJsonObject("break").edit() }

    /**
     * Sets started_at to now minus the given minutes, to the second. For example, 10.0 minutes is
     * 600 000 ms ago, so with a 30-minute duration about 20:00 is left.
     */
    private fun running(startedMinutesAgo: Double, durationMinutes: Int) = editBreak {
        addProperty("status", "running")
        addProperty("started_at", local(System.currentTimeMillis() - (startedMinutesAgo * 60_000).toLong(), "yyyy-MM-dd'T'HH:mm:ss"))
        addProperty("duration_minutes", durationMinutes)
    }

    /** Whether the text is drawn in this colour: pixels of it inside the text's bounds. */
    private fun drawnIn(activity: MainActivity, text: String, rgb: Int): Boolean {
        val bitmap = render(activity)
        // Takes the first text node whose text list holds exactly this string. Without such a
        // node, first throws NoSuchElementException.
        val bounds = Screen.textNodes(activity).first { node -> node.config[SemanticsProperties.Text].any { it.text == text } }.boundsInWindow
        // More than 20 matching pixels are needed, so a few stray pixels of the colour do not
        // count as the text being drawn in it.
        return count(bitmap, bounds.left.toInt() until bounds.right.toInt(), rgb, bounds.top.toInt() until bounds.bottom.toInt()) > 20
    }

    private fun render(activity: MainActivity): Bitmap {
        val decor = activity.window.decorView
        return Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { decor.draw(Canvas(it)) }
    }

    private fun count(bitmap: Bitmap, x: IntRange, rgb: Int, y: IntRange = 0 until bitmap.height) =
        x.sumOf { px -> y.count { bitmap.getPixel(px, it) and 0xFFFFFF == rgb } }

    @Test
    fun noBreakShowsTheHeaderScreen() {
        // With veh-2 stored instead, the screen shows only the title and one message.
        DevicePrefs.INSTANCE.setVehicleId(RuntimeEnvironment.getApplication(), "veh-2")
        Screen.await(tv.start(null), 3000) { it == listOf("RalbeRo", "Žádný nadcházející odpočet") }
    }

    @Test
    fun aFailedPollShowsTheSyncErrorAndTheNextGoodPollClearsIt() {
        DevicePrefs.INSTANCE.setVehicleId(RuntimeEnvironment.getApplication(), "veh-2")
        val activity = tv.start(null)
        Screen.await(activity, 3000) { it == listOf("RalbeRo", "Žádný nadcházející odpočet") }
        // Stopping the backend makes the next poll fail, which adds a third text. StandIn.start
        // binds a new free port and sets ralbero.base_url again, and the next good poll removes
        // that text.
        standIn.stop()
        Screen.await(activity, 3000) { it.size == 3 && it[2].startsWith("Sync error: ") }
        standIn.start()
        Screen.await(activity, 3000) { it == listOf("RalbeRo", "Žádný nadcházející odpočet") }
    }

    @Test
    fun aPlannedBreakCountsDownToTheStartWithHoursFromOneHourUp() {
        // The start is 90 minutes ahead, but scheduled_time keeps only hours and minutes, dropping
        // up to 59 s. The countdown therefore reads 01:29:xx, or 01:30:xx at the boundary.
        val start = System.currentTimeMillis() + 90 * 60_000
        editBreak {
            addProperty("scheduled_date", local(start, "yyyy-MM-dd"))
            addProperty("scheduled_time", local(start, "HH:mm"))
        }
        val activity = tv.start(null)
        var texts = Screen.await(activity, 3000) { it.contains("Automatický start za") }
        assertTrue(texts[2], texts[2].matches(Regex("01:(29|30):\\d\\d")))
        // Arrival is the scheduled time with :00 appended. The edit sets no duration, so 45min
        // comes from the example data.
        assertEquals(listOf("PŘÍJEZD", local(start, "HH:mm") + ":00", "TRVÁNÍ", "45min", "ODJEZD"), texts.subList(3, 8))
        val soon = System.currentTimeMillis() + 30 * 60_000
        editBreak { addProperty("scheduled_time", local(soon, "HH:mm")); addProperty("scheduled_date", local(soon, "yyyy-MM-dd")) }
        // Moving the start 30 minutes ahead drops the hours field, leaving MM:SS at 29 or 30
        // minutes.
        texts = Screen.await(activity, 3000) { it[2].matches(Regex("(29|30):\\d\\d")) }
        assertEquals("PŘÍJEZD", texts[3])
    }

    @Test
    fun aRunningBreakShowsTheTimeLeftInWarningAndCriticalColours() {
        // This test runs one 30-minute break through three stages. At 10 minutes in, about 20:00
        // is left, drawn in 0xF8FAFC. At 27 minutes, about 03:00 is left in 0xF97316. At 29.5
        // minutes, about 00:30 is left in 0xDC2626.
        running(startedMinutesAgo = 10.0, durationMinutes = 30)
        val activity = tv.start(null)
        var texts = Screen.await(activity, 3000) { it.size > 1 && it[1].matches(Regex("(19|20):\\d\\d")) }
        // Indices 2, 4, 5 and 6 skip the arrival and departure times at 3 and 7, which move with
        // the current clock.
        assertEquals(listOf("PŘÍJEZD", "TRVÁNÍ", "30min", "ODJEZD"), texts.filterIndexed { i, _ -> i in setOf(2, 4, 5, 6) })
        assertTrue(drawnIn(activity, texts[1], 0xF8FAFC))
        running(startedMinutesAgo = 27.0, durationMinutes = 30)
        texts = Screen.await(activity, 3000) { it[1].matches(Regex("0[23]:\\d\\d")) }
        assertTrue(drawnIn(activity, texts[1], 0xF97316))
        running(startedMinutesAgo = 29.5, durationMinutes = 30)
        texts = Screen.await(activity, 3000) { it[1].matches(Regex("00:[23]\\d")) }
        assertTrue(drawnIn(activity, texts[1], 0xDC2626))
    }

    @Test
    fun aCompletedBreakShowsTheCompletedLabelWithoutTimes() {
        editBreak { addProperty("status", "completed") }
        val texts = Screen.await(tv.start(null), 3000) { it.contains("Dokončeno") }
        // Index 0 is the clock, so indices 1 and 2 hold the zeroed time and the completed label.
        assertEquals(listOf("00:00", "Dokončeno"), texts.subList(1, 3))
        assertFalse(texts.contains("PŘÍJEZD"))
    }

    @Test
    fun teamColoursLogoAndTheScrollingSponsorStripAreDrawn() {
        val activity = tv.start(null)
        Screen.await(activity, 3000) { it.contains("Tomáš Dvořák") }
        Screen.runFor(1000) // Coil loads the images from the stand-in
        val first = render(activity)
        // At xhdpi the bitmap is 1920×1080 px, so (200, 800) lies 100 dp from the left and 400 dp
        // down. The test expects the team background colour there.
        assertEquals(0x0B1F3A, first.getPixel(200, 800) and 0xFFFFFF)
        assertTrue(drawnIn(activity, "Tomáš Dvořák", 0xF8FAFC))
        assertTrue("logo", count(first, 0 until 400, 0xF59E0B) > 10_000)
        // The rightmost 150 px (75 dp) are taken as the sponsor strip. Each of the three sponsor
        // colours needs over 1000 pixels there.
        val strip = first.width - 150 until first.width
        for (sponsor in listOf(0x22C55E, 0x38BDF8, 0xD946EF)) assertTrue("sponsor", count(first, strip, sponsor) > 1_000)
        // After 500 ms more of looper time, the pixel column at width − 75 must differ, which only
        // happens if the strip has moved.
        Screen.runFor(500)
        val later = render(activity)
        assertNotEquals("the strip scrolls", (0 until first.height).map { first.getPixel(first.width - 75, it) },
            (0 until later.height).map { later.getPixel(later.width - 75, it) })
        // colours that are not "#" colours keep the defaults: black background, white text
        standIn.edit { all ->
            all.getAsJsonObject("teams").getAsJsonObject("team-1").apply { addProperty("bg_color", "navy"); addProperty("text_color", "#nope") }
        }
        // The wait checks pixels, not text, because only the colour of the name changes after the
        // next poll.
        Screen.await(activity, 3000) { drawnIn(activity, "Tomáš Dvořák", 0xFFFFFF) }
        assertEquals(0x000000, render(activity).getPixel(200, 800) and 0xFFFFFF)
    }

    @Test
    fun theCrewRowShowsOnlyWhatIsSetAndTheClockTicks() {
        val activity = tv.start(null)
        val texts = Screen.await(activity, 3000) { it.contains("Tomáš Dvořák") }
        // The last five texts form the crew row: label, driver name, number, label, navigator
        // name.
        assertEquals(listOf("Řidič: ", "Tomáš Dvořák", "#12", "Spolujezdec: ", "Lukáš Marek"), texts.takeLast(5))
        // Nulling driver and navigator removes both labels and names, which leaves the number as
        // the last text.
        editVehicle { getAsJsonObject("rally_event").apply { add("driver", null); add("navigator", null) } }
        Screen.await(activity, 3000) { it.last() == "#12" && !it.contains("Řidič: ") && !it.contains("Spolujezdec: ") }
        val clock = Screen.texts(activity)[0]
        Screen.await(activity, 10_000) { it[0] != clock } // the clock shows the real time
    }
}

/*
 * Talks to the TV backend over HTTP to register a device, poll its pairing status and fetch
 * countdown data for a vehicle. Each public suspend function builds an OkHttp request against
 * BASE_URL and runs it blocking on Dispatchers.IO. It then parses the whole response body as one
 * JSON object into a result type. Countdown parsing walks a nested tree, break to rally_event to
 * vehicle to racing_team, and a sponsors array is parsed beside it. The only shared state is one
 * OkHttpClient and one JSON media type.
 */
package eu.ralbero.tv.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

object ApiClient {

    // The system property ralbero.base_url points the app at another backend.
    private val BASE_URL: String get() = System.getProperty("ralbero.base_url", "https://backend.example")
    /**
     * A single client serves every request made by this object.
     */
    private val client = OkHttpClient.Builder().build()
    private val jsonType = "application/json".toMediaType()

    /**
     * execute() blocks, which is why the call runs on the IO dispatcher. The HTTP status is not
     * checked, so the body is parsed whatever the status. A body that is not a JSON object makes
     * JSONObject throw, and that exception reaches the caller.
     */
    suspend fun checkStatus(deviceCode: String): DeviceStatus = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url("$BASE_URL/api/tv/status?device_code=$deviceCode")
            .get()
            .build()

        val response = client.newCall(request).execute()
        val json = JSONObject(response.body!!.string())

        DeviceStatus(
            id = json.getString("id"),
            paired = json.getBoolean("paired"),
            vehicleId = if (json.isNull("vehicle_id")) null else json.getString("vehicle_id"),
            vehicleName = if (json.isNull("name")) null else json.getString("name"),
            isActive = json.optBoolean("is_active", true)
        )
    }

    /**
     * When deviceId is null, the request body is the empty object "{}".
     */
    suspend fun registerDevice(deviceId: String? = null): RegisterResult = withContext(Dispatchers.IO) {
        val body = JSONObject().apply {
            if (deviceId != null) put("device_id", deviceId)
        }.toString()

        val request = Request.Builder()
            .url("$BASE_URL/api/tv/register")
            .post(body.toRequestBody(jsonType))
            .build()

        val response = client.newCall(request).execute()
        val json = JSONObject(response.body!!.string())
        RegisterResult(
            id = json.getString("id"),
            deviceCode = json.getString("device_code"),
            paired = json.getBoolean("paired")
        )
    }

    suspend fun fetchCountdown(vehicleId: String): CountdownData = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url("$BASE_URL/api/tv/countdown?vehicle_id=$vehicleId")
            .get()
            .build()

        val response = client.newCall(request).execute()
        val json = JSONObject(response.body!!.string())

        // A missing or null "break" means no service break, and a null is passed into
        // CountdownData.
        val serviceBreak = if (json.isNull("break")) null
        else parseServiceBreak(json.getJSONObject("break"))

        // A missing sponsors array is treated as empty, which gives an empty list rather than an
        // exception.
        val sponsors = parseSponsorLogos(json.optJSONArray("sponsors") ?: JSONArray())
        CountdownData(serviceBreak, sponsors)
    }

    data class RegisterResult(
        val id: String,
        val deviceCode: String,
        val paired: Boolean
    )

    /**
     * The required fields use getString or getInt, which throw on a missing key. The optional
     * fields become null.
     */
    private fun parseServiceBreak(json: JSONObject): ServiceBreak {
        /**
         * optJSONObject returns null when the key is absent or not an object, so rallyEvent,
         * vehicle and racingTeam are then null rather than an error.
         */
        val rallyEventJson = json.optJSONObject("rally_event")
        return ServiceBreak(
            id = json.getString("id"),
            status = json.getString("status"),
            scheduledDate = json.getString("scheduled_date"),
            scheduledTime = json.getString("scheduled_time"),
            durationMinutes = json.getInt("duration_minutes"),
            startedAt = if (json.isNull("started_at")) null else json.getString("started_at"),
            completedAt = if (json.isNull("completed_at")) null else json.getString("completed_at"),
            notes = if (json.isNull("notes")) null else json.getString("notes"),
            rallyEvent = rallyEventJson?.let { parseRallyEvent(it) }
        )
    }

    private fun parseRallyEvent(json: JSONObject): RallyEvent {
        val vehicleJson = json.optJSONObject("vehicle")
        return RallyEvent(
            name = json.getString("name"),
            driver = if (json.isNull("driver")) null else json.getString("driver"),
            navigator = if (json.isNull("navigator")) null else json.getString("navigator"),
            startNumber = if (json.isNull("start_number")) null else json.getString("start_number"),
            vehicleId = json.getString("vehicle_id"),
            vehicle = vehicleJson?.let { parseVehicle(it) }
        )
    }

    private fun parseVehicle(json: JSONObject): Vehicle {
        val teamJson = json.optJSONObject("racing_team")
        return Vehicle(
            brand = json.getString("brand"),
            model = json.getString("model"),
            spz = json.getString("spz"),
            teamId = json.getString("team_id"),
            racingTeam = teamJson?.let { parseRacingTeam(it) }
        )
    }

    private fun parseRacingTeam(json: JSONObject): RacingTeam {
        return RacingTeam(
            name = json.getString("name"),
            logoUrl = if (json.isNull("logo_url")) null else json.getString("logo_url"),
            bgColor = if (json.isNull("bg_color")) null else json.getString("bg_color"),
            textColor = if (json.isNull("text_color")) null else json.getString("text_color")
        )
    }

    private fun parseSponsorLogos(json: JSONArray): List<SponsorLogo> {
        val logos = mutableListOf<SponsorLogo>()
        // Items keep array order. When an item has no position, its index is used, so the third
        // item without one gets position 2.
        for (i in 0 until json.length()) {
            val item = json.getJSONObject(i)
            logos.add(
                SponsorLogo(
                    id = item.getString("id"),
                    imageUrl = item.getString("image_url"),
                    position = item.optInt("position", i)
                )
            )
        }
        return logos
    }
}

/*
 * Keeps the device id, device code and vehicle id as strings in one private SharedPreferences
 * file, reached through the INSTANCE singleton. Each call opens the file from the given context.
 * Getters return null when a key is absent, setters write with apply(), and clear removes every
 * key at once.
 */
package eu.ralbero.tv.data;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistenter Speicher für Geräte-ID, Pairing-Code und zugeordnete Fahrzeug-ID.
 * Speichert in SharedPreferences → Werte überleben App-Neustarts.
 */
public final class DevicePrefs {
    private static final String PREFS_NAME = "ralbero_tv";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_DEVICE_CODE = "device_code";
    private static final String KEY_VEHICLE_ID = "vehicle_id";
    /**
     * The only instance; the private constructor stops further ones.
     */
    public static final DevicePrefs INSTANCE = new DevicePrefs();

    private DevicePrefs() {
    }

    private SharedPreferences prefs(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Throws if the platform returns null, so callers always get a usable preferences object.
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        return sharedPreferences;
    }


    public final String getDeviceId(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "context");
        // Returns null until setDeviceId has stored a value, or after clear.
        return this.prefs(ctx).getString(KEY_DEVICE_ID, null);
    }

    public final void setDeviceId(Context ctx, String id) {
        Intrinsics.checkNotNullParameter(ctx, "context");
        Intrinsics.checkNotNullParameter(id, "id");
        // apply() writes to disk in the background, while a read right after already sees the new
        // value in memory.
        this.prefs(ctx).edit().putString(KEY_DEVICE_ID, id).apply();
    }

    public final String getDeviceCode(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "context");
        return this.prefs(ctx).getString(KEY_DEVICE_CODE, null);
    }

    public final void setDeviceCode(Context ctx, String code) {
        Intrinsics.checkNotNullParameter(ctx, "context");
        Intrinsics.checkNotNullParameter(code, "code");
        this.prefs(ctx).edit().putString(KEY_DEVICE_CODE, code).apply();
    }

    public final String getVehicleId(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "context");
        return this.prefs(ctx).getString(KEY_VEHICLE_ID, null);
    }

    public final void setVehicleId(Context ctx, String vehicleId) {
        Intrinsics.checkNotNullParameter(ctx, "context");
        // Unlike the other setters, vehicleId is not checked for null; a null value removes the
        // key in SharedPreferences.
        this.prefs(ctx).edit().putString(KEY_VEHICLE_ID, vehicleId).apply();
    }

    public final void clear(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "context");
        // Removes all three keys, not only the vehicle id.
        this.prefs(ctx).edit().clear().apply();
    }
}

package eu.ralbero.tv.data;

import O1.j_2;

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
    public static final DevicePrefs INSTANCE = new DevicePrefs();

    private DevicePrefs() {
    }

    /**
     * Mode 0 is MODE_PRIVATE. The literal repeats PREFS_NAME, so both must change together.
     */
    private SharedPreferences prefs(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("ralbero_tv", 0);
        j_2.d("getSharedPreferences(...)", sharedPreferences);
        return sharedPreferences;
    }


    public final String getDeviceId(Context ctx) {
        j_2.e("context", ctx);
        // Returns null until setDeviceId has run, and again after clear().
        return this.prefs(ctx).getString("device_id", (String) null);
    }

    public final void setDeviceId(Context ctx, String id) {
        j_2.e("context", ctx);
        j_2.e("id", id);
        // apply() persists in the background; later reads in this process already see the new
        // value.
        this.prefs(ctx).edit().putString("device_id", id).apply();
    }

    public final String getDeviceCode(Context ctx) {
        j_2.e("context", ctx);
        return this.prefs(ctx).getString("device_code", (String) null);
    }

    public final void setDeviceCode(Context ctx, String code) {
        j_2.e("context", ctx);
        j_2.e("code", code);
        this.prefs(ctx).edit().putString("device_code", code).apply();
    }

    public final String getVehicleId(Context ctx) {
        j_2.e("context", ctx);
        return this.prefs(ctx).getString("vehicle_id", (String) null);
    }

    /**
     * vehicleId is not null-checked here; putString with null removes the key.
     */
    public final void setVehicleId(Context ctx, String vehicleId) {
        j_2.e("context", ctx);
        this.prefs(ctx).edit().putString("vehicle_id", vehicleId).apply();
    }

    /**
     * Removes every key in the file, device id and code included.
     */
    public final void clear(Context ctx) {
        j_2.e("context", ctx);
        this.prefs(ctx).edit().clear().apply();
    }
}

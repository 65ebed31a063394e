/*
 * Stores the last scan time in a private preferences file and formats the battery temperature as
 * display text.
 */
package lib.files.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public final class ScanPrefs {
    private static final String PREFS_NAME = "scan_prefs";
    private static final String KEY_LAST_SCAN_TIME = "last_scan_time";

    private ScanPrefs() {
    }

    /** The battery temperature in degrees Celsius, such as "36.5°C". */
    public static String getTemperatureText(Context context) {
        // One decimal with the default locale's separator; a raw battery reading of 345 gives
        // 34.5°C.
        return String.format(Locale.getDefault(), "%.1f\u00b0C", DeviceUtils.getBatteryTemperature(context));
    }

    public static long getLastScanTime(Context context) {
        // Returns 0 when nothing was saved, and DeviceUtils.isExpired reports 0 as expired.
        return prefs(context).getLong(KEY_LAST_SCAN_TIME, 0L);
    }

    public static void setLastScanTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_SCAN_TIME, time).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}

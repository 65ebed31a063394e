package lib.files.common.utils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;

public final class DeviceUtils {
    /** One span: the notification service's 30-minute repeat. */
    private static final long EXPIRY_MILLIS = AlarmManager.INTERVAL_HALF_HOUR;

    private DeviceUtils() {
    }

    /** Battery temperature in degrees Celsius, from the sticky battery broadcast; 0 when there is none. */
    public static float getBatteryTemperature(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // A null receiver only reads the sticky intent. EXTRA_TEMPERATURE is in tenths of a
        // degree, so 345 gives 34.5.
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }

    /** The used share of RAM, in percent. */
    public static int getMemoryUsagePercent(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // The product stays a long until the cast, so large byte counts do not overflow int. The
        // division truncates: 4 GiB total with 1.5 GiB free gives 62.5, then 62.
        return info.totalMem <= 0 ? 0 : (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /** Measures, lays out and draws the view into a bitmap; null when the view has no size. */
    public static Bitmap createBitmapFromView(View view) {
        // Without a parent, UNSPECIFIED lets the view take its own wanted size. The later layout
        // call sets its bounds before drawing.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static boolean isExpired(long time) {
        // True only after more than 30 minutes. A time of 0 always counts as expired; a future
        // time never does.
        return System.currentTimeMillis() - time > EXPIRY_MILLIS;
    }
}

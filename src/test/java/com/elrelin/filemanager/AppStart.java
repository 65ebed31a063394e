/*
 * Feeds the host a battery reading and memory figures, then runs the service queued by the app's
 * start. It then taps each of the five notification shortcuts and opens the screen each asks for.
 */
package com.elrelin.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrelin.filemanager.service.NotificationUiService;
import com.tormezo.MyBannerView;

import lib.files.common.utils.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app in its host, Robolectric: `mvn -q test -Dtest=AppStart`. Not a test; it asserts nothing.
 * Robolectric creates DocumentsApplication, whose start asks for the notification service; this
 * plays the host's part and prints what the notification and the app's screen show.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // The host's battery broadcast and memory figures.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 345));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        // 4 GiB total and 1.5 GiB free give (4 - 1.5) * 100 / 4, so 62% used after DeviceUtils'
        // integer division.
        memory.availMem = 3L << 29;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);

        // getNextStartedService takes the start request made by DocumentsApplication.onCreate;
        // create and startCommand then run the service's lifecycle so it posts its foreground
        // notification.
        NotificationUiService service = Robolectric.buildService(NotificationUiService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Applying the RemoteViews inflates a real view, so its texts can be read and its
        // shortcuts clicked.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        // The cooler text is the battery temperature, here 345 tenths shown as 34.5°C, and the
        // memory figure is recomputed from the same figures.
        System.out.println("Notification on channel " + notification.getChannelId() + ": cooler "
                + ((TextView) shown.findViewById(R.id.tv_cooler)).getText() + ", boost ring "
                + DeviceUtils.getMemoryUsagePercent(service) + "% memory used");

        for (int id : new int[]{R.id.layout_boost, R.id.layout_cooler, R.id.layout_clean, R.id.layout_battery, R.id.layout_flashlight}) {
            // The click's resulting activity start is recorded by the shadow application, which
            // the next line takes.
            shown.findViewById(id).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            NotifySplashActivity screen = Robolectric.buildActivity(NotifySplashActivity.class, opened).setup().get();
            // Idling the main looper runs the ad load that the banner posted, so the banner holds
            // its ad before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            MyBannerView banner = screen.findViewById(R.id.banner);
            // Child 0 of the ad container is the loaded AdView, a TextView whose text names its ad
            // unit.
            System.out.println("Tap " + app.getResources().getResourceEntryName(id) + " -> "
                    + opened.getComponent().getShortClassName() + " type=" + opened.getIntExtra("type", 0)
                    + ", screen shows \"" + ((TextView) screen.findViewById(R.id.tv_tool)).getText()
                    + "\" and banner \"" + ((TextView) MyBannerView.getAdContainer(banner).getChildAt(0)).getText() + "\"");
        }
    }
}
